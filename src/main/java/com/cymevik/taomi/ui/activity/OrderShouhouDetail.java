/*
 * Runs an after-sales request screen for one order. findViews wires every listener, sets the
 * labels in Chinese or in the other language according to LanUtils, and then calls getData.
 * getData's callback stores the response in contentBean and lists the order's goods. Both the
 * reason popup and the submit button depend on contentBean: the reason rows are built from its
 * lists, and a submit tap does nothing until it is set. Submitting first shows a confirmation
 * built from contentBean's rate figures, then calls submitAction with the order id, the chosen
 * reason, the description and the service type.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.SHouhouDetailOrderGoodBean;
import com.cymevik.taomi.bean.ShouhouDetailBean;
import com.cymevik.taomi.bean.ShouhouDetailContent;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.NotifyListener;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 售后详情界面
 */
public class OrderShouhouDetail extends BaseActivity implements View.OnClickListener, NotifyListener {

    private MainActivity activity;
    private TextView title;
    /**
     * Order serial read from the "order_sn" extra; getData uses it to query the details.
     */
    private String ordersn;
    /**
     * Auth token, loaded lazily from SharedPreferences by getData and submitAction whenever it is
     * blank.
     */
    private String token;
    private TextView jibenxinxi;
    private TextView tijiaoyuanyin;
    private TextView tijiaoyuanyincontent;
    private TextView huowuzhuangtai;
    private TextView wentimiaoshutitle;
    private Button subitBtn;
    private LinearLayout order_layout;
    private ScrollView rootScrollView;
    private EditText inputEditText;
    private PopupWindow popupWindow;
    private View customView;
    /**
     * Reason list for the current language, reassigned on each tap of the reason label; row click
     * handlers look reasons up in it by position.
     */
    private ArrayList<String> source;
    private Call<ShouhouDetailBean> detailCall;
    private Call<String> submitCall;
    /**
     * Null until a detail response arrives with code 1; the submit button and the reason popup's
     * rows depend on it.
     */
    private ShouhouDetailContent contentBean;
    /**
     * Order id from the "order_id" extra; unlike ordersn, it is what submitAction sends.
     */
    private String order_id;
    /**
     * Null until a reason row is tapped, and sent to the server as it stands.
     */
    private String currentReasonStr;
    private ImageView deleteIcon;
    private TextView titleTextView;
    private View layout;
    /**
     * Holds the reason rows in creation order, so index i here matches index i in source.
     */
    private ArrayList<View> reasonViews;
    private int currentChooseIndex;
    private Button jintuikuan;
    private Button tuihuotuikuan;
    /**
     * 1 means the jintuikuan button (refund only) is chosen, and 2 means tuihuotuikuan; it is sent
     * as the string "1" or "2".
     */
    private int chooseType=1;//初始状态为仅退款

    @Override
    protected void loadContentLayout() {
        // The keyboard stays hidden on entry, and the pan mode shifts the window so a focused
        // input stays visible; the flags are set before setContentView inflates the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_order_shouhou_detail);
    }

    @Override
    protected void findViews() {
        jintuikuan = (Button) findViewById(R.id.jintuikuan);
        tuihuotuikuan = (Button) findViewById(R.id.tuihuotuikuan);
        // The two buttons behave as a radio pair: each click sets chooseType and swaps the red and
        // black styles, so only the chosen button is red.
        jintuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType = 1;
                jintuikuan.setTextColor(Color.RED);
                jintuikuan.setBackground(getDrawable(R.drawable.red_shape_btn));
                tuihuotuikuan.setTextColor(Color.BLACK);
                tuihuotuikuan.setBackground(getDrawable(R.drawable.black_shape_btn));

            }
        });
        tuihuotuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType = 2;
                jintuikuan.setTextColor(Color.BLACK);
                jintuikuan.setBackground(getDrawable(R.drawable.black_shape_btn));
                tuihuotuikuan.setTextColor(Color.RED);
                tuihuotuikuan.setBackground(getDrawable(R.drawable.red_shape_btn));
            }
        });
        // Created before any listener can fire, because the reason label's handler checks its size
        // to decide whether to build the rows.
        reasonViews = new ArrayList<>();//理由item布局数组
        ordersn = getIntent().getStringExtra("order_sn");
        order_id = getIntent().getStringExtra("order_id");
        findViewById(R.id.back).setOnClickListener(this);
        rootScrollView = (ScrollView) findViewById(R.id.rootscrollview);
        inputEditText = (EditText) findViewById(R.id.input);
        // A tap on the scroll view hides the keyboard by using the edit text's window token.
        rootScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        order_layout = (LinearLayout) findViewById(R.id.order_layout);
        title = (TextView) findViewById(R.id.title);
        jibenxinxi = (TextView) findViewById(R.id.jibenxinxi);
        tijiaoyuanyin = (TextView) findViewById(R.id.tijiaoyuanyin);
        tijiaoyuanyincontent = (TextView) findViewById(R.id.tijiaoyuanyincontent);
        huowuzhuangtai = (TextView) findViewById(R.id.huowuzhuangtai);
        wentimiaoshutitle = (TextView) findViewById(R.id.wentimiaoshutitle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent and reused as the popup content, so the reason rows added
        // to it stay between openings.
        customView = inflater.inflate(R.layout.tuidan_fahuo, null);
        deleteIcon = customView.findViewById(R.id.deleteIcon);
        titleTextView = customView.findViewById(R.id.title);
        if (!"cn".equals(LanUtils.getLan())) {
            titleTextView.setText("سەۋەبىنى يوللاڭ");
        } else {
            titleTextView.setText("提交原因");
        }
        // The window's own decor view serves as the anchor view passed to showAtLocation.
        layout = getWindow().getDecorView();
        // The popup fills the screen, and the close icon below dismisses it.
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Once details are loaded, this handler picks the reason list for the current language and
        // builds the rows only when none exist yet. Rows are not rebuilt on later opens even if
        // the language changes. The popup opens whether or not rows exist, so before data arrives
        // it shows no reasons.
        tijiaoyuanyincontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentBean != null) {
                    if (!"cn".equals(LanUtils.getLan())) {
                        source = contentBean.getReason_list_wy();
                    } else {
                        source = contentBean.getReason_list();
                    }
                    if (reasonViews == null || reasonViews.size() == 0) {
                        int index = 0;
                        for (String string : source) {
                            View decorView = LayoutInflater.from(context).inflate(R.layout.shouhou_detail_reason_item, null);
                            // The tag is the row's position (0, 1, 2, …), and the click handler
                            // matches it against each stored row.
                            decorView.setTag(index);
                            decorView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each row is checked against the tapped view's tag: the match
                                    // gets the selected icon and the others get the unselected
                                    // one. For a tap on the third row (tag 2), i = 2 is marked,
                                    // currentChooseIndex becomes 2, currentReasonStr becomes
                                    // source.get(2) and the label shows that text; then the popup
                                    // closes.
                                    for (int i = 0; i < reasonViews.size(); i++) {
                                        View view = reasonViews.get(i);
                                        if (v.getTag() == view.getTag()) {//选中
                                            ImageView imageView = view.findViewById(R.id.imageview);
                                            imageView.setImageDrawable(getDrawable(R.mipmap.reason_select));
                                            currentChooseIndex = i;
                                            currentReasonStr = source.get(i);
                                            if (source != null && source.size() > 0) {
                                                tijiaoyuanyincontent.setText(source.get(i));
                                            }
                                        } else {//未选中
                                            ImageView imageView = view.findViewById(R.id.imageview);
                                            imageView.setImageDrawable(getDrawable(R.mipmap.reason_unselecet));
                                        }
                                    }
                                    popupWindow.dismiss();
                                }
                            });
                            ImageView iconView = decorView.findViewById(R.id.imageview);//勾或空
                            TextView tv = decorView.findViewById(R.id.titleLabel);
                            tv.setText(string);
                            reasonViews.add(decorView);
                            // The container's height is set to half the physical screen height,
                            // for example 960 px on a 1920 px display; every iteration sets the
                            // same value before adding the row.
                            LinearLayout rootlaobi = (LinearLayout) customView.findViewById(R.id.rootlaobi);
                            ViewGroup.LayoutParams layoutParams = rootlaobi.getLayoutParams();
                            layoutParams.height = Resources.getSystem().getDisplayMetrics().heightPixels / 2;
                            rootlaobi.setLayoutParams(layoutParams);
                            rootlaobi.addView(decorView);//添加到容器
                            index++;
                        }
                    }


                }
                // The decor view anchors the popup at the bottom with no offset.
                popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
            }
        });
        subitBtn = findViewById(R.id.subitBtn);
        subitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until getData has stored a detail response.
                if (contentBean == null) {
                    return;
                }
                // The confirmation text joins the three rate_info values: fee, freight and
                // refunded amount. If rate is 2, freight 5 and act_refund 93, the message quotes
                // those three figures in that order. Only the positive button goes on to
                // submitAction.
                new MaterialDialog.Builder(context)
                        .title("重要提示")
                        .positiveText("确定")
                        .negativeText("取消")
                        .content("此订单退款预计收取" + contentBean.getRate_info().getRate() + "元手续费，" + contentBean.getRate_info().getFreight() + "元运费，剩余" + contentBean.getRate_info().getAct_refund() + "元将退回。确定要继续提交吗？")
                        .negativeColor(getResources().getColor(R.color.black))
                        .positiveColor(getResources().getColor(R.color.black))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                submitAction();
                            }
                        })
                        .show();


            }
        });
        // Any language value other than "cn" gets the non-Chinese label set.
        if (!"cn".equals(LanUtils.getLan())) {
            title.setText("سېتىشتىن كېيىن ئىلتىماس قىلىڭ");
            jibenxinxi.setText("مۇلازىمەت تىپى");
            tijiaoyuanyin.setText("سەۋەبىنى يوللاڭ");
            subitBtn.setText("تاپشۇرۇش");
            huowuzhuangtai.setText("يۈك ھالىتى");
            wentimiaoshutitle.setText("مەسىلە چۈشەندۈرۈشى (ئىختىيارىي)");
            // Placeholder advice shown in the reason label until a reason row replaces it.
            tijiaoyuanyincontent.setText("النى ياخشى ساقلاشقا دىققەت قىلىڭ ، ئالدى بىلەن ساتقۇچى بىلەن ئالاقىلىشىشىڭىز تەۋسىيە قىلىنىدۇ");
        } else {
            title.setText("申请售后");
            jibenxinxi.setText("服务类型");
            tijiaoyuanyin.setText("提交原因");
            subitBtn.setText("提交");
            huowuzhuangtai.setText("货物状态");
            wentimiaoshutitle.setText("问题描述(选填)");
            tijiaoyuanyincontent.setText("注意保持商品的完好,建议您先与卖家沟通");
        }
        getData();
    }

    /**
     * Posts the after-sales request and handles the reply in the same two layers as getData: the
     * HTTP status first, then the JSON "code" field in the body.
     */
    private void submitAction() {
        showLoading();
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        String inputStr = inputEditText.getText().toString();
        if (inputStr == null) {
            inputStr = "";
        }
        Log.e("tag", "--" + ordersn);
        // Arguments go in this order: token, order id, reason (possibly null), description
        // (possibly empty), and chooseType as a string.
        submitCall = HttpUtils.getRetrofit().create(TMService.class).submitShouhou(token, order_id, currentReasonStr, inputStr,String.valueOf(chooseType));
        submitCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String bodyString = response.body();
                    if (StringUtils.isNotBlank(bodyString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(bodyString);
                            int errcode = jsonObject.getInt("code");
                            // A body code of 1 means success: a toast is shown and MainActivity is
                            // started on top of this activity, which is not finished. Any other
                            // code shows the server's "msg" text.
                            if (errcode == 1) {
                                ToastUtil.showL(context, "提交成功");
                                Intent intent = new Intent(OrderShouhouDetail.this,MainActivity.class);
                                startActivity(intent);
                            } else  {
                                ToastUtil.showL(context, jsonObject.get("msg").toString());
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or lacks "code", is only logged, and
                            // the user sees no message.
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the loading indicator is hidden and no message is shown.
                dissLoading();
            }
        });
    }

    /**
     * Loads the after-sales details for ordersn; the callback fills order_layout and sets
     * contentBean, which the reason popup and the submit button read.
     */
    private void getData() {
        showLoading();
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Log.e("tag", "--" + ordersn);
        detailCall = HttpUtils.getRetrofit().create(TMService.class).getShouhouDetail(token, ordersn);
        detailCall.enqueue(new Callback<ShouhouDetailBean>() {
            @Override
            public void onResponse(Call<ShouhouDetailBean> call, Response<ShouhouDetailBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    ShouhouDetailBean datas = response.body();
                    if (datas != null) {
                        int code1 = datas.getCode();
                        // contentBean is assigned whenever the body code is 1, even when the data
                        // inside is null, in which case no goods rows are added.
                        if (code1 == 1) {
                            ShouhouDetailContent data = datas.getData();
                            contentBean = data;
                            if (data != null) {
                                data.getOrder();
                                data.getRate_info();
                                List<SHouhouDetailOrderGoodBean> lists = data.getOrder_goods();
                                // Each good gets its own inflated item_orderlist row with image,
                                // name, count and price, appended to order_layout in list order.
                                for (SHouhouDetailOrderGoodBean bean : lists) {
                                    View decorView = LayoutInflater.from(context).inflate(R.layout.item_orderlist, null);
                                    ImageView goodsImage = (ImageView) decorView.findViewById(R.id.image);
                                    TextView goodsnameview = (TextView) decorView.findViewById(R.id.goodsname);
                                    TextView sonorder_sum = (TextView) decorView.findViewById(R.id.sonorder_sum);
                                    TextView goods_price = (TextView) decorView.findViewById(R.id.goods_price);
                                    GlideUtils.glideLoad(OrderShouhouDetail.this, bean.getOriginal_img(),goodsImage);
                                    goodsnameview.setText(bean.getGoods_name());
                                    // For example, goods_num 3 shows as "共 3 件", and a member
                                    // price of 59.00 shows as "¥ 59.00".
                                    sonorder_sum.setText("共 " + bean.getGoods_num() + " 件");
                                    goods_price.setText("¥ " + bean.getMember_goods_price());
                                    order_layout.addView(decorView);

                                }
                            }
                        } else if (code1 == 2) {
                            ToastUtil.showL(context, "暂无数据");
                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<ShouhouDetailBean> call, Throwable t) {
                dissLoading();
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }


    /**
     * Only the back view is registered to this listener in the shown code, and it closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;


        }
    }

    @Override
    public void notifyDo() {

    }
}
