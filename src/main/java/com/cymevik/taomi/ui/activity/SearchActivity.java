/*
 * Offers product search. On open it shows a spinner and fetches suggested keywords, and each
 * keyword becomes a clickable chip in a FlexboxLayout. Tapping a chip, tapping the search icon or
 * pressing the keyboard search action hides the keyword panel, shows the results grid and calls
 * searchData. searchData fetches matching goods into a two-column RecyclerView backed by one
 * reused SeachAdapter, and tapping an item opens GoodsDetialActivity with that item's goods id.
 * Both requests are kept in fields so onDestroy can cancel them.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.SeachAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.GoodsList_Bean;
import com.cymevik.taomi.bean.Goods_Bean;
import com.cymevik.taomi.bean.KeyWordBean;
import com.cymevik.taomi.bean.KeyWordListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText editText;
    private FlexboxLayout flexboxLayout;
    /**
     * Pixel value of 6dp from ScreenUtils.dip2px, computed once and used for chip horizontal
     * padding and chip margins.
     */
    private int magin6;
    /**
     * Pixel value of 4dp, used for chip vertical padding.
     */
    private int magin4;
    private View layout;
    private RecyclerView recyclerView;
    private SeachAdapter seachAdapter;
    private String token;
    /**
     * Keyword-suggestion request, kept so onDestroy can cancel it.
     */
    private Call<KeyWordBean> call;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_search);
        magin6 = ScreenUtils.dip2px(context, 6.0f);
        magin4 = ScreenUtils.dip2px(context, 4.0f);
        // The spinner shown here is dismissed in both the success and the failure callback of
        // getkey_words.
        showLoading();
        getkey_words();

    }

    /**
     * Chips are built only for HTTP 200 with body code 1. HTTP 401 calls Utils.reLogion and HTTP
     * 500 shows a toast. Any other outcome leaves the flexbox without chips.
     */
    private void getkey_words() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        call = HttpUtils.getRetrofit().create(TMService.class).getKeyWord(token);
        call.enqueue(new Callback<KeyWordBean>() {
            @Override
            public void onResponse(Call<KeyWordBean> call, Response<KeyWordBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    KeyWordBean body = response.body();
                    if (body != null) {
                        int i = body.getCode();
                        if (i == 1) {
                            ArrayList<KeyWordListBean> list = body.getContent();
                            creatView(list);
                        }
                    }


                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<KeyWordBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    /**
     * Adds one TextView per keyword to the flexbox, in list order, each styled with the c999 text
     * colour, the shape_f4 background and 6dp/4dp padding.
     */
    private void creatView(ArrayList<KeyWordListBean> list) {
        // bean is final so each chip's click listener can read its own keyword.
        for (final KeyWordListBean bean : list) {
            TextView textView = new TextView(context);
            textView.setText(bean.getKey_words());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(getResources().getColor(R.color.c999));
            textView.setBackgroundResource(R.drawable.shape_f4);
            textView.setPadding(magin6, magin4, magin6, magin4);
            flexboxLayout.addView(textView);
            // The params are read after addView because the flexbox assigns default layout params
            // when a view is added without any, which is why the cast to
            // FlexboxLayout.LayoutParams holds. setMargins then changes that object in place,
            // giving each chip 6dp of space to its left and top.
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.setMargins(magin6, magin6, 0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen keyword is put in the box, so a later icon tap searches for it
                    // again.
                    editText.setText(bean.getKey_words());
                    // The switch from the keyword panel to the results grid happens only once;
                    // later searches find the panel already gone.
                    if (layout.getVisibility() == View.VISIBLE) {
                        layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    searchData(bean.getKey_words());
                }
            });

        }
    }

    @Override
    protected void findViews() {
        editText = findViewById(R.id.search);
        editText.setOnEditorActionListener(this);
        flexboxLayout = findViewById(R.id.flexbox);
        layout = findViewById(R.id.layout);
        recyclerView = findViewById(R.id.recyclerview);
        // Two-column grid for search results.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // When LanUtils.getLan() is anything other than "cn", the title and the R.id.remen label
        // are replaced with fixed text instead of the layout's own strings.
        if (!"cn".equals(LanUtils.getLan())) {
            TextView title = findViewById(R.id.title);
            title.setText("ئىزدەش");
            TextView remen = findViewById(R.id.remen);
            remen.setText("كۆپ ئىزدەش مەزمۇنى");
        }
    }

    @Override
    protected void setViews() {


    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_image:
                // A blank box is ignored; otherwise the results grid is shown and the search runs.
                String search = editText.getText().toString();
                if (StringUtils.isNotBlank(search)) {
                    if (layout.getVisibility() == View.VISIBLE) {
                        layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    searchData(search);
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideKeyboard(editText);
            // The keyboard path switches to the results grid before checking the text, so a blank
            // keyboard search still hides the keyword panel, while the icon path does not.
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            String key = editText.getText().toString();
            if (StringUtils.isNotBlank(key)) {
                searchData(key);
            }
        }

        // Returning false lets the default editor-action handling run as well.
        return false;
    }

    /**
     * Latest product search. Each new search replaces it, so onDestroy cancels only the last one.
     */
    private Call<GoodsList_Bean> searchCall;

    /**
     * Every search shows the loading indicator; it is dismissed in onResponse and in onFailure.
     */
    private void searchData(String search) {
        showLoading();
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // The token is loaded from SharedPreferences only if this screen has not loaded it yet,
        // and is shared with getkey_words.
        searchCall = HttpUtils.getRetrofit().create(TMService.class).search(token, search);
        searchCall.enqueue(new Callback<GoodsList_Bean>() {
            @Override
            public void onResponse(Call<GoodsList_Bean> call, Response<GoodsList_Bean> response) {
                dissLoading();
                int code = response.code();
                // HTTP 200 with body code 1 shows results, and body code 2 empties the list. HTTP
                // 401 here shows only the R.string.overtime toast, HTTP 500 shows the server-error
                // toast, and other statuses change nothing.
                if (code == 200) {
                    GoodsList_Bean body = response.body();
                    if (body != null) {
                        int i = body.getCode();
                        if (i == 1) {
                            final ArrayList<Goods_Bean> list = body.getContent();
                            // The first result set creates the adapter and its click listener.
                            // Later result sets go through clear(list) on the same adapter.
                            if (seachAdapter == null) {
                                seachAdapter = new SeachAdapter(SearchActivity.this, list);
                                recyclerView.setAdapter(seachAdapter);
                                seachAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View view) {
                                        Goods_Bean bean = list.get(position);
                                        GoodsDetialActivity.start(context, bean.getGoods_id());
                                    }

                                    @Override
                                    public boolean OnItemLongClick(int position, View view) {
                                        return false;
                                    }
                                });
                            } else {
                                seachAdapter.clear(list);
                            }
                        } else if (i == 2) {
                            // Before the first successful search there is no adapter, so a code-2
                            // reply then changes nothing.
                            if (seachAdapter != null) {
                                seachAdapter.clear();
                            }
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<GoodsList_Bean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the search and the keyword request are cancelled if they were started, so no
        // callback touches the views after the screen is gone.
        if (searchCall != null) {
            if (searchCall.isExecuted()) {
                searchCall.cancel();
            }
        }
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
    }
}
