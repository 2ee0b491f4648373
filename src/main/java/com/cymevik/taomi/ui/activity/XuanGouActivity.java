/*
 * Shows a list of add-on goods fetched for the "satage" value passed in the launching Intent, lets
 * the user pick one through the adapter, and posts that single pick to the server as a JSON array.
 * findViews wires the views, reads the extra and starts getData. The adapter then reports
 * selection through change and changeToZero, which store the pick in bean and update the amount
 * text. Submit sends bean's goods id with quantity 1, and a code-1 reply posts an EventCart on the
 * default EventBus before closing, while leaving with nothing picked posts the string "noselect"
 * instead.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.JiaGouAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.EventCart;
import com.cymevik.taomi.bean.JiaGouGoodsBean;
import com.cymevik.taomi.bean.JiaGouGoodsListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.ChangeSelectListener;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XuanGouActivity extends BaseActivity implements View.OnClickListener, ChangeSelectListener {
    private TextView zhifu_num;
    private RecyclerView recyclerView;
    private String token;
    /**
     * Last item reported by the adapter's change callback; submit refuses to send while it is
     * still null.
     */
    JiaGouGoodsListBean bean;
    /**
     * Read from the "satage" Intent extra and sent as a string, so 2f goes out as "2.0" and a
     * missing extra as "-1.0".
     */
    float satage = 0.00f;
    private JiaGouAdapter adapter;
    /**
     * Toast text for a successful add; findViews replaces it with the non-"cn" text when the
     * language is not "cn".
     */
    private String success = "加购成功";
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_xuangou);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        TextView title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        TextView zhifuTxt = findViewById(R.id.zhifu_txt);
        zhifu_num = findViewById(R.id.zhifu_num);
        TextView submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        Intent intent = getIntent();
        // -1f is the fallback when the launching Intent carries no "satage" extra.
        satage = intent.getFloatExtra("satage",-1f);
        getData();
        if ("cn".equals(LanUtils.getLan())) {
            title.setText("选购专区");
            zhifuTxt.setText("需支付金额：");
            submit.setText("确认选购");
        }else {
            title.setText("تاللاپ سېتىۋىلىش رايۇنى");
            zhifuTxt.setText("تۆلەشكە تېگىشلىك پۇل");
            submit.setText("مال تاللاشنى مۇقىملاشتۇرۇش");
            success = "قوشۇپ سېتىۋىلىش مۇۋەپىقىيەتلىك بولدى";
        }
    }

    /**
     * Loads the goods list. The token is read from SharedPreferences only while the field is
     * blank, so later calls reuse it. The adapter and its selection listener are created only on
     * HTTP 200 with a non-null body, so until then adapter stays null and both back handlers skip
     * the "noselect" post.
     */
    private void getData() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        service.markUpGoogds(token,"" + satage).enqueue(new Callback<JiaGouGoodsBean>() {
            @Override
            public void onResponse(Call<JiaGouGoodsBean> call, Response<JiaGouGoodsBean> response) {
                if (response.code() == 200) {
                    JiaGouGoodsBean bean1 = response.body();
                    if (bean1 != null) {
                        List<JiaGouGoodsListBean> list = bean1.getData();
                        adapter = new JiaGouAdapter(context,list);
                        recyclerView.setAdapter(adapter);
                        adapter.setSelectListener(XuanGouActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<JiaGouGoodsBean> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Back and submit share this handler. For back, "noselect" is posted only when the list has
     * loaded and the adapter's current index is -1, meaning no row is picked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            if (adapter != null) {
                if (adapter.getCurrIndex() == -1) {
                    EventBus.getDefault().post("noselect");
                }
            }
            finish();
        } else if (id == R.id.submit) {
            if (bean == null) {
                ToastUtil.showL(context,"请选择商品");
                return;
            }
            // HashMap.toString renders this as "{goods_id=12, goods_num=1}", in whatever order the
            // map iterates. org.json accepts '=' as a key separator and unquoted values, so
            // wrapping it in brackets parses to [{"goods_id":12,"goods_num":1}].
            Map<String, String> params = new HashMap<>();
            params.put("goods_id",String.valueOf(bean.getGoods_id()));
            params.put("goods_num",String.valueOf(1));
            try {
                JSONArray jsonArray = new JSONArray("[" + params.toString() + "]");
                Log.e("tag",jsonArray.toString());
                showLoading();
                // showLoading comes before the call, and both onResponse and onFailure hide it.
                submit(jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the JSON array with the token, loading the token lazily the same way getData does.
     * Only HTTP 200 with a parseable body closes the screen. Code 1 shows the success text and
     * posts EventCart, any other code shows a failure toast, and both cases then finish. A non-200
     * status or a JSONException leaves the screen open without a toast, and a network failure
     * shows the failure toast and also stays.
     */
    private void submit(String json) {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        service.markUpBatchAdd(token,json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                if (response.code() == 200) {
                    String str = response.body();
                    if (str != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                ToastUtil.showL(context,success);
                                EventBus.getDefault().post(new EventCart());
                            }else {
                                ToastUtil.showL(context,"加购失败");
                            }
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
                ToastUtil.showL(context,"加购失败");

            }
        });

    }

    /**
     * Called by the adapter when a row is picked. A null bean is ignored; otherwise it becomes the
     * item to submit and its shop price is shown as the amount to pay.
     */
    @Override
    public void change(JiaGouGoodsListBean bean) {
        if (bean != null) {
            this.bean = bean;
            zhifu_num.setText(bean.getShop_price());
        }
    }

    /**
     * Only index -1 resets the amount text to 0.00; any other index leaves the display as it is.
     */
    @Override
    public void changeToZero(int index) {
        if (index == -1) {
            zhifu_num.setText("0.00");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the hardware back key the same way onClick handles the back view. On ACTION_DOWN it
     * posts "noselect" when the list is loaded and nothing is picked, then finishes and consumes
     * the event; all other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adapter != null) {
                if (adapter.getCurrIndex() == -1) {
                    EventBus.getDefault().post("noselect");
                }
            }
             finish();
             return true;
        }else {
            return super.onKeyDown(keyCode,event);
        }
    }
}
