/*
 * Shows the user's saved goods and lets them remove selected entries. getData runs once from
 * findViews and loads the collection into a MyCollectionAdapter using the stored token. Tapping an
 * item opens the goods detail, unless the item's status is "no", which shows a notice dialog
 * instead. The edit button switches the adapter between normal and edit mode and shows or hides
 * the bottom bar. The delete button gathers the collect ids of checked items and sends them in one
 * deleteCollectorLike request; on body code 1 it removes those ids from the adapter.
 */
package com.cymevik.taomi.ui.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.MyCollectionAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.CollectionBean;
import com.cymevik.taomi.bean.CollectionContentBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述: 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RecyclerView recyclerView;
    private MyCollectionAdapter adapter;
    /**
     * Only the list request is stored here for cancellation in onDestroy; delete requests use a
     * local call that is never cancelled.
     */
    private Call<CollectionBean> call;
    private View bg_empty;
    private String token;//登录的token
    /**
     * Tracks edit mode; it is flipped after each edit-button click so the label and bottom bar
     * stay in step with the adapter's mode.
     */
    private boolean isEdit = false;
    private TextView edit;
    private View bottom_layout;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_mycollection);
    }

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.recyclerview);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        bg_empty = findViewById(R.id.bg_empty);
        edit = findViewById(R.id.edit);
        bottom_layout = findViewById(R.id.bottom_layout);
        TextView title = findViewById(R.id.title);
        if(!"cn".equals(LanUtils.getLan())){
            title.setText("مېنىڭ يېغىپ ساقلىغانلىرىم");
        }
        // The collection is fetched once per activity instance and is not reloaded on resume.
        getData();

    }

    private void getData() {
        // showLoading is called before the request, and both onResponse and onFailure dismiss it.
        showLoading();
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService tmService = retrofit.create(TMService.class);
        call = tmService.getCollection(token);
        call.enqueue(new Callback<CollectionBean>() {
            @Override
            public void onResponse(Call<CollectionBean> call, Response<CollectionBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    CollectionBean info = response.body();
                    if (info != null) {
                        int code1 = info.getCode();
                        // Code 2 means nothing is saved, so the list is hidden and the empty
                        // placeholder is shown.
                        if (code1 == 2) {
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        } else if (code1 == 1) {
                            ArrayList<CollectionContentBean> list = info.getContent();
                            // The adapter and its click listener are created on the first
                            // successful response only; later responses pass the new list to
                            // clear(list).
                            if (adapter == null) {
                                adapter = new MyCollectionAdapter(MyCollectionActivity.this, list);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View view) {
                                        CollectionContentBean collectionContentBean = list.get(position);
                                        String goods_status = collectionContentBean.getGoods_status();
                                        // A blank status makes the tap do nothing; "no" shows the
                                        // off-shelf dialog, and any other value opens
                                        // GoodsDetialActivity with the goods id.
                                        if (StringUtils.isNotBlank(goods_status)) {
                                            if (goods_status.equals("no")) {
                                                // The dialog's positive-button callback is empty, so
                                                // pressing it only closes the dialog.
                                                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                                                        .title("提示").positiveText("确定").content("该商品已下架")
                                                        .positiveColor(context.getResources().getColor(R.color.black))
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                            }
                                                        });
                                                dialogBuilder.show();
                                                return;
                                            } else {
                                                GoodsDetialActivity.start(context, collectionContentBean.getGoods_id());
                                            }
                                        }
                                    }

                                    @Override
                                    public boolean OnItemLongClick(int position, View view) {
                                        return false;
                                    }
                                });
                            } else {
                                adapter.clear(list);
                            }

                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<CollectionBean> call, Throwable t) {
                // On network failure only the loading indicator is dismissed, and no message is
                // shown.
                dissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        edit.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.allcheck)).setOnCheckedChangeListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit: {
                // Edit and delete do nothing until the first successful load has created the
                // adapter.
                if (adapter == null) {
                    return;
                }
                // Example: a first click with isEdit false turns edit mode on, shows the
                // cancel-edit label and the bottom bar, then sets isEdit to true; the next click
                // reverses all three.
                if (isEdit) {
                    adapter.edit(false);
                    if("cn".equals(LanUtils.getLan())){
                        edit.setText("编辑");
                    }else{
                        edit.setText("تەھرىرلەش");
                    }

                    bottom_layout.setVisibility(View.GONE);
                } else {
                    adapter.edit(true);
                    if("cn".equals(LanUtils.getLan())){
                        edit.setText("取消编辑");
                    }else{
                        edit.setText("بېكار قېلىش");
                    }
                    bottom_layout.setVisibility(View.VISIBLE);
                }
                isEdit = !isEdit;
            }
            break;
            case R.id.delete: {
                if (adapter == null) {
                    return;
                }
                ArrayList<CollectionContentBean> list = adapter.getList();
                // No request is sent when the adapter holds no items.
                if (list == null || list.size() == 0) {
                    return;
                }
                // The strings field is reused across deletes, and clearing it keeps ids from an
                // earlier delete out of this one.
                if (strings == null) {
                    strings = new ArrayList<>();
                }
                strings.clear();
                // Example: with items whose collect ids are 3, 5 and 8, and only 3 and 8 checked,
                // strings becomes ["3","8"].
                for (CollectionContentBean collectionContentBean : list) {
                    boolean checked = collectionContentBean.isChecked();
                    if (checked) {
                        strings.add(String.valueOf(collectionContentBean.getCollect_id()));
                    }
                }
                // The joined id string is what the server receives; the list itself is passed
                // along so the same ids can be removed locally on success.
                String join = StringUtils.join(",", "", strings);
                delete(join, strings);
            }
            break;
        }
    }

    private void delete(String join, ArrayList<String> delete) {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService tmService = retrofit.create(TMService.class);
        // The token is loaded above if not yet set, and "collect" is passed as the third argument
        // together with the id string.
        Call<String> call = tmService.deleteCollectorLike(token, join, "collect");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is read as a raw String and parsed here as JSON; only a "code" of 1
                // triggers local removal.
                String string = response.body();
                int code = response.code();
                if (code == 200) {
                    if (StringUtils.isNotBlank(string)) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1) {
                                if (adapter != null) {
                                    // Removes the entries whose ids were passed in to delete.
                                    adapter.clearList(delete);
                                }
                            }
                        } catch (JSONException e) {
                            // For a body that is not valid JSON, the stack trace is printed and
                            // the list is left unchanged.
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    // Unlike getData, a 401 here only shows the overtime toast and does not call
                    // Utils.reLogion.
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Buffer of checked collect ids, filled by the delete click and passed to delete().
     */
    private ArrayList<String> strings;

    @Override
    protected void setViews() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The checkbox state goes straight to the adapter, which holds the per-item checked flags
        // that the delete click reads through getList().
        adapter.allCheck(b);
    }
}
