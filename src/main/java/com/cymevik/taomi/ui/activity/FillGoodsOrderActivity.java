/*
 * Drives the order-confirmation screen. On its first resume it asks the server for an order
 * preview through getData and fills in the address, one row per goods item, the price breakdown,
 * the coupon count and an optional add-on ("jiagou") row. The user can change the address, which
 * triggers a price recalculation through calOrder. Choosing a coupon in the dialog calls back into
 * useCoupon, which also recalculates. A server reply saying no address is set forces a trip to
 * address management followed by a full reload. The fields content, address_id, coupon_id, action
 * and isJiaGou are shared by every request builder, and EventBus messages switch the screen
 * between buy-now and cart modes and reload it. Submitting posts the order and opens the payment
 * screen.
 */
package com.cymevik.taomi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.CalOrderBean;
import com.cymevik.taomi.bean.CalOrderContent;
import com.cymevik.taomi.bean.CreatOrderBean;
import com.cymevik.taomi.bean.EventCart;
import com.cymevik.taomi.bean.FillGoodsContent;
import com.cymevik.taomi.bean.AdressListBean;
import com.cymevik.taomi.bean.FillOrderGoodsBean;
import com.cymevik.taomi.bean.FillOrder_GoodsListBean;
import com.cymevik.taomi.bean.FillOrder_PriceInfo;
import com.cymevik.taomi.bean.JiaGouBean;
import com.cymevik.taomi.bean.JiaGouMsg;
import com.cymevik.taomi.bean.JiaGouRulesBean;
import com.cymevik.taomi.dialog.ConponDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.CouponListener;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填写订单页
 */
public class FillGoodsOrderActivity extends BaseActivity implements View.OnClickListener, CouponListener {

    /**
     * Show the delivery contact. They are filled either from the server preview or from the
     * address-manager result.
     */
    private TextView user_name, address,mobile;
    private LinearLayout goodsLayout;
    /**
     * The value -1 means no address is known yet. onResume only loads the preview while it is -1.
     * It is later set from the preview's address_list or from the address manager, and it is sent
     * as address_id in every order, recalculation and reload request.
     */
    private int address_id = -1;
    /**
     * Request mode taken from the intent. "buy_now" adds goods_id and goods_num to requests.
     * getMessage2 switches it to "cart". While it is null, onResume sends no request at all.
     */
    private String action;
    private int goods_id;
    /**
     * Defaults to 1 when the intent has no goods_num extra. goods_id and item_id default to 0, and
     * an item_id of 0 is left out of every request.
     */
    private int goods_num;
    private int item_id;
    /**
     * Read lazily from SharedPreferences under the key "token" whenever it is blank, at the start
     * of each request method.
     */
    private String token;
    /**
     * Holds only the latest preview request, so onDestroy can cancel it. Each getData call
     * replaces it.
     */
    private Call<FillOrderGoodsBean> call;
    private TextView order_discount, shipping_price, total_amount, order_amount, coupon_num,coupon_num_price, coupon_discount;
    /**
     * Content of the last preview that succeeded with code 1. It stays null until then, and clicks
     * on submit, coupon and add-on check it. calOrder does not replace it.
     */
    private FillGoodsContent content;
    /**
     * Built on the first showTip call and reused for later tips.
     */
    private MaterialDialog.Builder builder;

    /**
     * Price token returned with the preview and sent back unchanged as f_price when the order is
     * submitted.
     */
    private String f_price;
    /**
     * 0 means no coupon chosen. In that case submitOrder and the address recalculation leave
     * coupon_id out of the request.
     */
    private int coupon_id = 0;
    /**
     * Defaults to -1 when the intent lacks the extra. Only the value 1 hides the coupon row.
     */
    private int isnotcoupon;//1为不使用优惠券
    /**
     * Created on the first coupon click with the coupon list of the content at that moment. Later
     * reloads do not rebuild it.
     */
    private ConponDialog conponDialog;
    private Call<CalOrderBean> calOrderBeanCall;
    /**
     * Set to true by a "cart" EventCart and to false by the "noselect" message. It decides how
     * much useCoupon sends to calOrder.
     */
    private boolean isJiaGou = false;


    /**
     * findViews, setViews and setListener are left empty. All view binding happens in
     * loadContentLayout.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_fillgoodsorder);
        // Registered here and unregistered in onDestroy, so both subscriber methods receive events
        // only while this activity exists.
        EventBus.getDefault().register(this);

        user_name = (TextView) findViewById(R.id.user_name);
        address = (TextView) findViewById(R.id.address);
        findViewById(R.id.adress_layout).setOnClickListener(this);
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        mobile = (TextView) findViewById(R.id.mobile);
        findViewById(R.id.back).setOnClickListener(this);
        goodsLayout = (LinearLayout) findViewById(R.id.goodslayout);
        View couponLayout = findViewById(R.id.coupon_layout);
        couponLayout.setOnClickListener(this);
        findViewById(R.id.order_discount_layout);
        order_discount = (TextView) findViewById(R.id.order_discount);
        findViewById(R.id.coupon_discount_layout);
        coupon_discount = (TextView) findViewById(R.id.coupon_discount);
        shipping_price = (TextView) findViewById(R.id.shipping_price);
        total_amount = (TextView) findViewById(R.id.total_amount);
        order_amount = (TextView) findViewById(R.id.order_amount);
        coupon_num = (TextView) findViewById(R.id.coupon_num);
        coupon_num_price = (TextView) findViewById(R.id.coupon_num_price);
        // Intent extras with their defaults: action null, goods_id 0, goods_num 1, isnotcoupon -1,
        // item_id 0.
        action = getIntent().getStringExtra("action");
        goods_id = getIntent().getIntExtra("goods_id", 0);
        goods_num = getIntent().getIntExtra("goods_num", 1);
        isnotcoupon = getIntent().getIntExtra("isnotcoupon", -1);
        item_id = getIntent().getIntExtra("item_id", 0);
        if (isnotcoupon == 1) {
            couponLayout.setVisibility(View.GONE);
        }


        // The Chinese labels come from the layout. For any other language setting they are
        // replaced here with fixed strings, and the submit button text is replaced as well.
        if (!"cn".equals(LanUtils.getLan())) {
            ((TextView) findViewById(R.id.titile)).setText("زاكاس تالۇن تولدۇرۇش");
            ((TextView) findViewById(R.id.kaisupeisong)).setText("\u064a\u06d5\u062a\u0643\u06c8\u0632\u06c8\u0634\u062a\u06d0\u0632 \u0633\u06c8\u0631\u0626\u06d5\u062a\u062a\u06d5");
            ((TextView) findViewById(R.id.gongzuori)).setText("\u0646\u0648\u0631\u0645\u0627\u0644 \u062e\u0649\u0632\u0645\u06d5\u062a \u00a0 \u0643\u06c8\u0646\u0644\u0649\u0631\u0649 \u060c\u0646\u0648\u0631\u0645\u0627\u0644 \u0626\u0627\u0631\u0627\u0645 \u0643\u06c8\u0646\u0644\u0649\u0631\u0649 \u0634\u06c7\u0646\u062f\u0627\u0642\u0644\u0627 \u0628\u0627\u064a\u0631\u0627\u0645\u0644\u0649\u0642\u00a0 \u0642\u0648\u0634 \u00a0 \u062f\u06d5\u0645 \u00a0 \u0626\u06d0\u0644\u0649\u0634 \u00a0 \u0643\u06c8\u0646\u0644\u0649\u0631\u0649 \u0626\u0648\u062e\u0634\u0627\u0634\u0644\u0627 \u0645\u0627\u0644 \u064a\u06d5\u062a\u0643\u06c8\u0632\u06c8\u0644\u062f\u06c7");
            ((TextView) findViewById(R.id.youhuiquan)).setText("\u0626\u06d0\u062a\u0649\u0628\u0627\u0631 \u0628\u06d0\u0631\u0649\u0634 \u0686\u06d0\u0643\u0649");
            ((EditText) findViewById(R.id.remarks)).setHint("\u062a\u0627\u0644\u0644\u0627\u067e \u062a\u0648\u0644\u062f\u06c7\u0631\u06c7\u0634");
            ((TextView) findViewById(R.id.shangpinjine)).setText("تاۋار سوممىسى");
            ((TextView) findViewById(R.id.peisongfeiyong)).setText("يەتكۈزۈش ھەققى");
            ((TextView) findViewById(R.id.keyongyouhuiquanshang)).setText("\u0626\u0649\u0634\u0644\u0649\u062a\u0649\u0634\u0643\u06d5 \u0628\u0648\u0644\u0649\u062f\u0649\u063a\u0627\u0646 \u0626\u06d0\u062a\u0649\u0628\u0627\u0631 \u0628\u06d0\u0631\u0649\u0634 \u062a\u0627\u06cb\u0627\u0631 \u0633\u0648\u0645\u0645\u0649\u0633\u0649");
            ((TextView) findViewById(R.id.youhuiquanzhekou)).setText("\u0626\u06d0\u062a\u0649\u0628\u0627\u0631 \u0628\u06d0\u0631\u0649\u0634 \u0686\u06d0\u0643\u0649\u0646\u0649 \u062a\u0648\u063a\u0631\u0649\u0644\u0627\u067e \u0686\u0649\u0642\u0649\u0631\u0649\u06cb\u06d0\u062a\u0649\u0634");
            ((TextView) findViewById(R.id.yingfujine)).setText("تۆلەشكە تېگىشلىك ئومۇمىي سومما");
            ((TextView) findViewById(R.id.dingdanyouhui)).setText("مال زاكاس ئېتىبارى");
            ((TextView) findViewById(R.id.yonghubeizhu)).setText("خېرىدار ئىزاھاتى");
            submit.setText("\u0632\u0627\u0643\u0627\u0633 \u062a\u0627\u0644\u06c7\u0646\u0646\u0649 \u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u0634");
        }

    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void onResume() {
        // The loading indicator is only shown when a request starts here, because only a request
        // callback dismisses it.
        // Once an address id is known, returning to this screen does not reload the order. Address
        // changes are handled in onActivityResult instead.
        if (address_id == -1) {
            HashMap<String, String> map = new HashMap<>();

            // With no action, nothing is requested, so the loading indicator is never shown.
            if (action != null) {
                map.put("action", action);
                if (action.equals("buy_now")) {
                    map.put("goods_id", String.valueOf(goods_id));
                    map.put("goods_num", String.valueOf(goods_num));

                }

                if (address_id != -1) {
                    map.put("address_id", String.valueOf(address_id));
                }
                if (item_id != 0) {
                    map.put("item_id", String.valueOf(item_id));
                }
                // Paired with the dissLoading call at the top of both getData callbacks.
                showLoading();
                getData(map);
            }
        }
        super.onResume();
    }

    /**
     * Sends the given parameters to fillGoodsOrder and renders the reply. It is called from
     * onResume, from onActivityResult for request 101 and from both EventBus subscribers. Only the
     * onResume path shows the loading indicator first.
     */
    private void getData(HashMap<String, String> map) {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        // Overwrites the stored call. A request still in flight from an earlier call is no longer
        // referenced for cancellation.
        call = HttpUtils.getRetrofit().create(TMService.class).fillGoodsOrder(token, map);
        call.enqueue(new Callback<FillOrderGoodsBean>() {
            @Override
            public void onResponse(Call<FillOrderGoodsBean> call, Response<FillOrderGoodsBean> response) {
                dissLoading();
                int code = response.code();

                // The HTTP status is checked first. A 200 reply is parsed, 401 shows the overtime
                // message, 500 shows the server-error message, and any other status is silently
                // ignored.
                switch (code) {

                    case 200:

                        FillOrderGoodsBean bean = response.body();
                        if (bean != null) {

                            int code1 = bean.getCode();
                            // The business code inside a 200 body decides the outcome. 1 renders
                            // the preview, 0 shows the server message, 2 means no usable address
                            // and opens the tip dialog. Other values do nothing.
                            switch (code1) {
                                case 1:
                                    content = bean.getContent();
                                    //收货地址信息
                                    AdressListBean address_list = content.getAddress_list();
                                    if (address_list != null) {
                                        user_name.setText(address_list.getName());
                                        address.setText(address_list.getAddress());
                                        mobile.setText(address_list.getMobile());
                                        // Once set, this also stops later onResume calls from
                                        // reloading the preview.
                                        address_id = address_list.getAddress_id();
                                    }

                                    //商品信息
                                    ArrayList<FillOrder_GoodsListBean> goods_list = content.getGoods_list();
                                    // Rebuilds the goods rows from scratch, so a reload replaces
                                    // the old rows instead of adding to them.
                                    creatView(goods_list);

                                    //价格
                                    FillOrder_PriceInfo price_info = content.getPrice_info();
                                    if (price_info != null) {
                                        // Server price values are shown unformatted between a "¥ "
                                        // prefix and a "元" suffix. For example, 12.5 is shown as
                                        // "¥ 12.5元".
                                        order_discount.setText("¥ " + price_info.getPrivilege_price() + "元");
                                        total_amount.setText("¥ " + price_info.getGoods_price() + "元");
                                        shipping_price.setText("¥ " + price_info.getShipping_price() + "元");
                                        coupon_discount.setText("¥ " + price_info.getCoupon_price() + "元");
                                        order_amount.setText("¥ " + price_info.getOrder_amount() + "元");
                                        coupon_num_price.setText("¥ "+price_info.getCoupon_num()+"元");
                                    }
                                    // Kept for submitOrder, which sends it back with the order.
                                    f_price = content.getF_price();
                                    if ("cn".equals(LanUtils.getLan())) {
                                        coupon_num.setText(content.getCoupon_num() + "张可用");
                                    } else {
                                        coupon_num.setText(content.getCoupon_num() + "ئىشلىتىشكە بولىدىغان");
                                    }

                                    //加购设置
                                    JiaGouBean jiagou = content.getJiagou();
                                    // The add-on row is made visible and clickable only when the
                                    // preview carries rules. Before such a reply, the row has no
                                    // click listener set here.
                                    if (jiagou != null) {
                                        JiaGouRulesBean jg_rules = jiagou.getJg_rules();
                                        if (jg_rules != null) {
                                            View viewById = findViewById(R.id.jiagou_layout);
                                            viewById.setVisibility(View.VISIBLE);
                                            viewById.setOnClickListener(FillGoodsOrderActivity.this);
                                            TextView jiamsg = (TextView) findViewById(R.id.jia_msg);
                                            JiaGouMsg jg_msg = jg_rules.getJg_msg();
                                            if (jg_msg != null) {
                                                if (!"cn".equals(LanUtils.getLan())) {
                                                    // Non-cn language settings show the getWn message
                                                    // text, and cn shows getCn.
                                                    jiamsg.setText(jg_msg.getWn());
                                                } else {
                                                    jiamsg.setText(jg_msg.getCn());
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 0:
                                    ToastUtil.showL(context, bean.getMsg());
                                    break;
                                case 2:
                                    showTip();
                                    break;
                            }

                        }

                        break;
                    case 401:
                        ToastUtil.showL(context, getString(R.string.overtime));
                        break;
                    case 500:
                        ToastUtil.showL(context, getString(R.string.servererror));
                        break;
                }

            }

            @Override
            public void onFailure(Call<FillOrderGoodsBean> call, Throwable t) {
                dissLoading();
                t.getMessage();

            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled with back or an outside tap. Both of its buttons
     * lead to address management, so the user can only leave it by going there.
     */
    private void showTip() {

        if (builder == null) {
            builder = new MaterialDialog.Builder(context)
                    .title("提示")
                    .positiveText("确定")
                    .negativeText("取消")
                    .content("请前往地址管理页填写地址或设置默认地址")
                    .negativeColor(context.getResources().getColor(R.color.black))
                    .positiveColor(context.getResources().getColor(R.color.black))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            goAddress();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            goAddress();
                        }
                    })
            ;

        }
        // Set on every show, so the reused builder always produces a non-cancelable dialog.
        builder.cancelable(false);
        builder.show();

    }

    /**
     * 去地址设置
     */
    private void goAddress() {
        // Request code 101 makes onActivityResult reload the whole preview with the chosen
        // address. The address-row click uses 100, which only recalculates prices.
        Intent intent = new Intent(context, AdressManageActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 101);
    }


    @SuppressLint("SetTextI18n")
    private void creatView(ArrayList<FillOrder_GoodsListBean> goods_list) {

        // Clears earlier rows so that repeated loads do not pile up duplicate goods.
        if (goodsLayout.getChildCount() > 0) {
            goodsLayout.removeAllViews();
        }

        for (FillOrder_GoodsListBean bean : goods_list) {
            // Inflated with a null parent, so the item root's layout_ attributes are dropped. The
            // row only gets LinearLayout params once addView supplies defaults, which is why the
            // height is fixed after addView.
            View view = LayoutInflater.from(FillGoodsOrderActivity.this).inflate(R.layout.item_goods
                    , null);

            ImageView goodsImage = (ImageView) view.findViewById(R.id.image);
            TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
            TextView shopPrice = (TextView) view.findViewById(R.id.shop_price);
            TextView goodsNum = (TextView) view.findViewById(R.id.goods_num);
            TextView spec = (TextView) view.findViewById(R.id.spec);
            GlideUtils.glideLoad(this, bean.getOriginal_img(), goodsImage);
            goodsName.setText(bean.getGoods_name());
            shopPrice.setText("¥ " + bean.getMember_goods_price());
            goodsNum.setText("x" + bean.getGoods_num());
            spec.setText(bean.getSpec_key_name());

            goodsLayout.addView(view);

            //重新设置高度
            ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
            // The cast only holds because addView has already attached LinearLayout params to the
            // view.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutParams1;
            // Forces every goods row to 75 dp, converted to pixels for the current screen.
            int height = ScreenUtils.dip2px(this, 75);
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }

    }


    /**
     * Dispatches clicks for back, the address row, submit, the coupon row and the add-on row.
     * Clicks on any other view fall through the switch with no effect.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.adress_layout:

                intent = new Intent(this, AdressManageActivity.class);
                intent.putExtra("type", 1);
                // Request code 100 means the address was switched. onActivityResult answers it
                // with a recalculation through calOrder rather than a full reload.
                startActivityForResult(intent, 100);


                break;
            case R.id.submit://提交订单
                // Until a preview has loaded successfully, the submit click does nothing.
                if (content != null) {
                    submitOrder();
                }
                break;

            case R.id.coupon_layout:
                if (content != null) {
                    // With zero coupons the user only sees a toast. Otherwise the dialog is built
                    // once from the current coupon list and reused on later clicks.
                    if (content.getCoupon_num() == 0) {
                        ToastUtil.showL(context, "暂无可用优惠券");
                    } else {
                        if (conponDialog == null) {

                            conponDialog = new ConponDialog(context, this, content.getCoupon_list());

                        }
                        conponDialog.show();
                    }
                }
                break;
            case R.id.jiagou_layout:
                // All three levels must exist because both add-on requests read the stage from
                // these rules.
                if (content == null || content.getJiagou() == null || content.getJiagou().getJg_rules() == null) {
                    ToastUtil.showL(context, "参数错误");
                    return;
                }
                // Shown before choosing the branch. The fallback branch dismisses it again because
                // no request follows.
                showLoading();
                // Buy-now mode posts the current goods together with the rule stage. Cart mode
                // first clears earlier add-ons. Any other action is rejected.
                if ("buy_now".equals(action)) {
                    getSatagePost();
                } else if ("cart".equals(action)) {
                    getSatageGet();
                } else {
                    ToastUtil.showL(context, "加购参数错误");
                    dissLoading();
                    return;
                }

                break;
        }
    }

    /**
     * 清空加购后进入选购页
     */
    private void getSatageGet() {
        // Calls markUpClear with only the token. When the reply code is 1, it opens
        // XuanGouActivity with the rule stage as the "satage" extra.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit().create(TMService.class).markUpClear(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                // Non-200 statuses and codes other than 1 show the same failure toast. A malformed
                // body is only logged, without a toast.
                if (code == 200) {
                    String body = response.body();
                    int code1 = 0;
                    try {

                        // The body is parsed as raw JSON text, and only its integer field "code"
                        // is read.
                        JSONObject jsonObject = new JSONObject(body);
                        code1 = jsonObject.getInt("code");

                        if (code1 == 1) {
                            Intent intent = new Intent(context, XuanGouActivity.class);
                            intent.putExtra("satage", content.getJiagou().getJg_rules().getStage());
                            // Opened for result with code 102. onActivityResult handles only 100
                            // and 101, so that result changes nothing here.
                            startActivityForResult(intent, 102);
                        } else {
                            ToastUtil.showL(context, "getSatageGet请求失败");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showL(context, "getSatageGet请求失败");
                }
            }

            // Network failures dismiss the loading indicator and show a message.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
                ToastUtil.showL(context, "getSatageGet请求失败");
            }
        });
    }

    /**
     * 提交加购后进入选购页
     */
    private void getSatagePost() {
        // Posts the current buy-now goods to markUpCartPost with the rule stage in "rules". When
        // the reply code is 1, it opens XuanGouActivity.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HashMap<String, String> map = new HashMap<>();
        // Only reached when action is "buy_now", because that is what onClick checks first.
        map.put("action", action);
        map.put("goods_id", String.valueOf(goods_id));
        map.put("goods_num", String.valueOf(goods_num));
        if (item_id != 0) {
            map.put("item_id", String.valueOf(item_id));
        }

        JiaGouRulesBean jg_rules = content.getJiagou().getJg_rules();
        if (jg_rules != null) {
            map.put("rules", String.valueOf(jg_rules.getStage()));
        }

        HttpUtils.getRetrofit().create(TMService.class).markUpCartPost(token, map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    int code1 = 0;
                    try {

                        JSONObject jsonObject = new JSONObject(body);
                        code1 = jsonObject.getInt("code");
                        if (code1 == 1) {
                            Intent intent = new Intent(context, XuanGouActivity.class);
                            // The row's click only sends the request when rules are present.
                            intent.putExtra("satage", jg_rules.getStage());
                            // Started without a request code, so no result comes back to
                            // onActivityResult.
                            startActivity(intent);
                        } else {
                            ToastUtil.showL(context, "satagePost请求失败");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showL(context, "satagePost请求失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
                ToastUtil.showL(context, "satagePost请求失败");
            }
        });
    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        // Builds the order request from the shared state and posts it. A blank action sends
        // nothing and shows no loading indicator.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        if (StringUtils.isNotBlank(action)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", action);
            map.put("f_price", f_price);
            if (coupon_id != 0) {
                map.put("coupon_id", String.valueOf(coupon_id));
            }
            // Sent even when it is still -1, because no address check comes before this.
            map.put("address_id", String.valueOf(address_id));
            if (action.equals("buy_now")) {
                map.put("goods_id", String.valueOf(goods_id));
                map.put("goods_num", String.valueOf(goods_num));
            }
            if (item_id != 0) {
                map.put("item_id", String.valueOf(item_id));
            }

            showLoading();
            HttpUtils.getRetrofit().create(TMService.class).postOrder(token, map).enqueue(new Callback<CreatOrderBean>() {
                @Override
                public void onResponse(Call<CreatOrderBean> call, Response<CreatOrderBean> response) {
                    dissLoading();
                    int code = response.code();

                    switch (code) {
                        case 200:
                            CreatOrderBean bean = response.body();
                            if (bean != null) {

                                int code1 = bean.getCode();
                                // Code 1 opens the payment screen with the new order_sn and type
                                // 1. Code 0 shows the server message in a dialog whose buttons
                                // only close it. Other codes do nothing.
                                switch (code1) {
                                    case 1:

                                        //正常创建，进入收银台
                                        String order_sn = bean.getResult().getOrder_sn();
                                        Intent intent = new Intent(context, OrderPayActivity.class);
                                        intent.putExtra("order_sn", order_sn);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);

                                        break;
                                    case 0:
                                        new MaterialDialog.Builder(context)
                                                .title("提示")
                                                .positiveText("确定")
                                                .negativeText("取消")
                                                .content(bean.getMsg())
                                                .negativeColor(context.getResources().getColor(R.color.black))
                                                .positiveColor(context.getResources().getColor(R.color.black))
                                                .show();
                                        break;
                                }

                            }
                            break;
                        case 401:
                            ToastUtil.showL(context, getString(R.string.overtime));
                            break;
                        case 500:
                            ToastUtil.showL(context, getString(R.string.servererror));
                            break;
                    }


                }

                @Override
                public void onFailure(Call<CreatOrderBean> call, Throwable t) {
                    // A network failure only dismisses the indicator, without a message.
                    dissLoading();
                }
            });


        }


    }

    /**
     * Results that come back without data are dropped, and so is any result that is not RESULT_OK.
     * onActivityResult runs before onResume, so an address_id set here keeps onResume from
     * reloading on top of it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                //切换地址
                address_id = data.getIntExtra("address_id", -1);
                String name = data.getStringExtra("name");
                String mobile1 = data.getStringExtra("mobile");
                String address1 = data.getStringExtra("address");

                user_name.setText(name);
                mobile.setText(mobile1);
                address.setText(address1);
                //重新计算订单金额
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "cal");
                map.put("goods_id", String.valueOf(goods_id));
                map.put("goods_num", String.valueOf(goods_num));
                if (coupon_id != 0) {
                    map.put("coupon_id", String.valueOf(coupon_id));
                }
                map.put("address_id", String.valueOf(address_id));
                if (item_id != 0) {
                    map.put("item_id", String.valueOf(item_id));
                }
                // No loading indicator is shown for this recalculation, and only the four total
                // labels are refreshed.
                calOrder(map);
            } else if (requestCode == 101) {
                // Reached after the no-address tip. The preview is reloaded with the new address
                // so the goods, prices and add-on data all refresh.
                address_id = data.getIntExtra("address_id", -1);

                HashMap<String, String> map = new HashMap<>();

                if (action != null) {
                    map.put("action", action);
                    if (action.equals("buy_now")) {
                        map.put("goods_id", String.valueOf(goods_id));
                        map.put("goods_num", String.valueOf(goods_num));

                    }
                    map.put("address_id", String.valueOf(address_id));
                    if (item_id != 0) {
                        map.put("item_id", String.valueOf(item_id));
                    }
                    getData(map);

                }
            }

        }
    }

    /**
     * An EventCart whose msg is "cart" puts the screen into cart mode and marks the add-on flag.
     * It then reloads without goods_id or goods_num, since a cart preview does not use them. The
     * handler runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage2(EventCart eventCart) {
        if (eventCart != null) {
            if ("cart".equals(eventCart.msg)) {
                isJiaGou = true;
                action = "cart";
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "cart");
                if (address_id != -1) {
                    map.put("address_id", String.valueOf(address_id));
                }
                if (item_id != 0) {
                    map.put("item_id", String.valueOf(item_id));
                }
                getData(map);
            }
        }
    }

    /**
     * Any String posted on the EventBus reaches this method, but only "noselect" acts. It clears
     * the add-on flag and reloads with the current action, which may already be "cart" after
     * getMessage2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(String str) {
        if ("noselect".equals(str)) {
            isJiaGou = false;
            HashMap<String, String> map = new HashMap<>();

            if (action != null) {
                map.put("action", action);
                if (action.equals("buy_now")) {
                    map.put("goods_id", String.valueOf(goods_id));
                    map.put("goods_num", String.valueOf(goods_num));

                }

                if (address_id != -1) {
                    map.put("address_id", String.valueOf(address_id));
                }

                if (item_id != 0) {
                    map.put("item_id", String.valueOf(item_id));
                }
                getData(map);

            }
        }
    }

    /**
     * Unregisters from the EventBus and cancels the latest preview and recalculation calls if they
     * were started. The add-on and submit requests are not stored, so they are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        if (calOrderBeanCall != null) {
            if (calOrderBeanCall.isExecuted()) {
                calOrderBeanCall.cancel();
            }
        }
    }

    /**
     * CouponListener callback with the chosen coupon id, which is stored for submitOrder. Outside
     * add-on mode it sends goods_id and goods_num when they are nonzero, plus item_id. In add-on
     * mode only the coupon and address are sent.
     */
    @Override
    public void useCoupon(int id) {
        if (!isJiaGou) {
            coupon_id = id;
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "cal");
            if (goods_id != 0) {
                map.put("goods_id", String.valueOf(goods_id));
            }
            if (goods_num != 0) {
                map.put("goods_num", String.valueOf(goods_num));
            }

            map.put("coupon_id", String.valueOf(coupon_id));
            map.put("address_id", String.valueOf(address_id));
            showLoading();
            if (item_id != 0) {
                map.put("item_id", String.valueOf(item_id));
            }
            calOrder(map);

        } else {
            coupon_id = id;
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "cal");
            map.put("coupon_id", String.valueOf(coupon_id));
            map.put("address_id", String.valueOf(address_id));
            showLoading();
            calOrder(map);
        }

    }

    /**
     * Posts the given parameters to calGoodsOrder. On a 200 reply with code 1, it refreshes the
     * goods, shipping, coupon and order-amount labels. The order discount and coupon-price labels,
     * f_price and content keep their values from the last getData.
     */
    private void calOrder(HashMap<String, String> map) {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        calOrderBeanCall = HttpUtils.getRetrofit().create(TMService.class).calGoodsOrder(token, map);
        calOrderBeanCall.enqueue(new Callback<CalOrderBean>() {
            @Override
            public void onResponse(Call<CalOrderBean> call, Response<CalOrderBean> response) {
                dissLoading();
                int code = response.code();
                switch (code) {

                    case 200:

                        CalOrderBean calOrderBean = response.body();
                        if (calOrderBean != null) {
                            int code1 = calOrderBean.getCode();
                            if (code1 == 1) {
                                // This local shadows the content field, so the stored preview is
                                // left unchanged.
                                CalOrderContent content = calOrderBean.getContent();

                                total_amount.setText("¥ " + content.getGoods_price() + "元");
                                shipping_price.setText("¥ " + content.getShipping_price() + "元");
                                coupon_discount.setText("¥ " + content.getCoupon_price() + "元");
                                order_amount.setText("¥ " + content.getOrder_amount() + "元");

                            }
                        }


                        break;
                    case 401:
                        ToastUtil.showL(context, getString(R.string.overtime));
                        break;
                    case 500:
                        ToastUtil.showL(context, getString(R.string.servererror));
                        break;
                }

            }

            @Override
            public void onFailure(Call<CalOrderBean> call, Throwable t) {
                dissLoading();
            }
        });
    }
}
