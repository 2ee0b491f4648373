/*
 * Builds a shareable product card and lets the user share or save it as an image. The activity
 * reads either an int goods id or a string package id from its intent, and `getData` fetches the
 * product, the sharing user and a Base64 QR image with Retrofit. The response fills the card views
 * with localized labels and prices. The share button opens `ShareDialog`, which calls back
 * `share(int)` to send a snapshot of `layout` through OnekeyShare. A long press on the activity
 * opens an action sheet that asks for storage permission and saves the same snapshot, but only
 * after a response with body code 1 has created `handler`.
 */
package com.cymevik.taomi.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.PackageQRCode;
import com.cymevik.taomi.bean.QRBean;
import com.cymevik.taomi.bean.QRDataBean;
import com.cymevik.taomi.bean.QRGoodsBean;
import com.cymevik.taomi.bean.QRUserBean;
import com.cymevik.taomi.dialog.ActionSheetDialog;
import com.cymevik.taomi.dialog.ShareDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.ShareListener;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.ImageUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is both the `ShareListener` for its own `ShareDialog` and the click listener for
 * the back and share views.
 */
public class GoodsQRCodeActivity extends BaseActivity implements ShareListener, View.OnClickListener {
    private ImageView goods_img;
    private TextView goods_name;
    private TextView shop_price, market_price;
    private ImageView qrImage;
    private ShareDialog shareDialog;
    /**
     * Holds -1 when the intent carries no "goods_id"; `findViews` treats that as invalid only for
     * type 1.
     */
    private int goods_id;
    private LinearLayout layout;
    /**
     * In the price block, `richangjiaInfo` shows the market price struck through, `dacujiaInfo`
     * shows the shop price, and `lishengInfo` shows market minus shop.
     */
    private TextView richangjiaTitle,dacujiaTitle,lishengTitle,richangjiaInfo,dacujiaInfo,lishengInfo,nameLabel;
    private TextView name,share_title;
    private ImageView avator;

    /**
     * Selects the request and the response bean in `getData`: 1 means an ordinary product fetched
     * by the int `goods_id`, 2 means a package fetched by `goods_id_package`. It defaults to 1
     * when the intent lacks "type".
     */
    private int type;
    /**
     * Read only by the type 2 request.
     */
    private String goods_id_package;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_goodsqrcode);
    }

    @Override
    protected void findViews() {
        // Both the share and back views route to `onClick`, which switches on the view id.
        findViewById(R.id.share).setOnClickListener(this);
        name = findViewById(R.id.name);
        goods_img = findViewById(R.id.goods_img);
        goods_name = findViewById(R.id.goods_name);
        shop_price = findViewById(R.id.shop_price);
        market_price = findViewById(R.id.market_price);
        qrImage = findViewById(R.id.qrimage);
        layout = findViewById(R.id.layout);
        //添加删除线
        richangjiaTitle = findViewById(R.id.richangjia_title);
        richangjiaInfo = findViewById(R.id.richangjia_info);
        // The market price is shown struck through so it reads as the old price next to the shop
        // price.
        richangjiaInfo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        dacujiaTitle = findViewById(R.id.dacujia_title);
        dacujiaInfo = findViewById(R.id.dacujia_info);
        lishengTitle = findViewById(R.id.lisheng_title);
        lishengInfo = findViewById(R.id.lisheng_info);
        nameLabel = findViewById(R.id.nameLabel);
        avator = findViewById(R.id.avator);
        share_title = findViewById(R.id.share_title);

        findViewById(R.id.back).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        TextView tips = findViewById(R.id.tips);
        // Only the exact value "cn" selects the Chinese labels; any other language value, null
        // included, takes the Uyghur branch.
        if ("cn".equals(LanUtils.getLan())) {
            title.setText("商品分享");
            tips.setText("长按识别或扫码进入商品");
            richangjiaTitle.setText("日常价");
            dacujiaTitle.setText("大促价");
            lishengTitle.setText("立省");
            share_title.setText("给您分享了一款商品");
        } else {
            richangjiaTitle.setText("كۈندىلىك باھاسى");
            dacujiaTitle.setText("چوڭ سېتىش");
            lishengTitle.setText("ئۆلكە");
            share_title.setText("سىز بىلەن بىر مەھسۇلاتنى ئورتاقلاشتى");
            title.setText("بەھىرلىنىش");
            tips.setText("ئۇزۇنراق بىسىپ تونىتىش ئۇسۇلى ياكى  سىكانىرلاش ئۇسۇلى ئارقىلىق كېرىپ مەھسۇلاتنى كۆرۈپ بېقىڭ");
        }
        // Intent extras are read after the labels are set, so the labels appear even when the
        // activity closes right away below.
        goods_id = getIntent().getIntExtra("goods_id", -1);
        type = getIntent().getIntExtra("type", 1);//(1 普通商品)(2 大包商品)
        goods_id_package = getIntent().getStringExtra("goods_id_package");//大包商品id

        // A type 2 launch passes this check without a goods id, because it uses the package id
        // instead; the package id itself is not checked for null here.
        if (goods_id == -1 && type == 1) {
            ToastUtil.showL(context, "商品信息无效");
            finish();
            return;
        }
        // The loading indicator is shown before the request, and each callback path of both
        // requests hides it first.
        showLoading();
        getData();
    }
    /**
     * Stays null until a response with body code 1 arrives, and `onTouchEvent` ignores presses
     * while it is null. This means long-press saving is only possible once the card has data.
     */
    private Handler handler;

    /**
     * Issues one request chosen by `type`. A type other than 1 or 2 sends nothing, so the loading
     * indicator shown in `findViews` is never hidden.
     */
    private void getData() {
        // The token and the user_id from shared preferences go with every request.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        if (type == 1) {
            HttpUtils.getRetrofit().create(TMService.class).getGoodsQRCode(token, SharedPreferencesUtil.getInstance().getString("user_id"), goods_id).enqueue(new Callback<QRBean>() {
                @Override
                public void onResponse(Call<QRBean> call, Response<QRBean> response) {
                    dissLoading();
                    // The HTTP status is checked before the body. 200 goes on to the body code,
                    // 401 sends the user to log in again, 500 shows a server error toast, and any
                    // other status only hides the loading indicator.
                    int code = response.code();
                    if (code == 200) {
                        QRBean body = response.body();
                        if (body != null) {
                            int code1 = body.getCode();
                            // Body code 1 fills the card, and code 2 shows the server message and
                            // closes the activity. Any other code leaves the card empty.
                            if (code1 == 1) {
                                // Retrofit on Android runs `enqueue` callbacks on the main thread,
                                // so this `Handler` posts the long-press runnable to the UI
                                // thread.
                                handler = new Handler();
                                QRDataBean data = body.getData();
                                if (data != null) {
                                    QRUserBean user = data.getUser();
                                    if (user != null) {
                                        if ("cn".equals(LanUtils.getLan())) {
                                            name.setText(user.getNickname() + " 为您分享了一个商品");
                                        } else {
                                            name.setText(user.getNickname() + " سىز ئۈچۈن بىر تاۋارنى ھەمبەھىرلىدۇق");
                                        }
                                    }

                                    QRGoodsBean goods = data.getGoods();
                                    // The user is read again so that the nickname label and avatar
                                    // are filled independently of the sharing sentence above.
                                    QRUserBean user1 = data.getUser();
                                    if (user1 != null) {
                                        nameLabel.setText(user1.getNickname());
                                    }
                                    // The avatar is loaded, circle-cropped, only for a non-empty
                                    // URL; otherwise the layout's default image stays.
                                    if (user1 != null && user1.getHead_pic() != null && user1.getHead_pic().length() > 0) {
                                        GlideUtils.glideCircleCrop(GoodsQRCodeActivity.this, user1.getHead_pic(), avator);
                                    }
                                    if (goods != null) {
                                        GlideUtils.glideLoad(GoodsQRCodeActivity.this, goods.getOriginal_img(), goods_img);
                                        shop_price.setText("¥ " + goods.getShop_price());//活动价格
                                        dacujiaInfo.setText(goods.getShop_price());
                                        richangjiaInfo.setText(goods.getMarket_price());
                                        // The saving is computed from the two price strings. For
                                        // example, market "99.0" and shop "79.0" give 20.0, which
                                        // `String.valueOf` shows as "20.0".
                                        double v1 = Double.valueOf(goods.getMarket_price());
                                        double v2 = Double.valueOf(goods.getShop_price());
                                        lishengInfo.setText(String.valueOf(v1-v2));
                                        if ("cn".equals(LanUtils.getLan())) {
                                            goods_name.setText(goods.getGoods_name());
                                            market_price.setText("原价" + goods.getMarket_price());
                                        } else {
                                            goods_name.setText(goods.getGoods_name_wy());
                                            market_price.setText("ئەسلى باھا" + goods.getMarket_price());
                                        }
                                    }
                                    // The QR image arrives as Base64 text and is decoded to bytes,
                                    // then to a `Bitmap`. A blank string leaves `qrImage`
                                    // unchanged, while bytes that are not an image make
                                    // `decodeByteArray` return null, which clears the view.
                                    String qcode = data.getQcode();
                                    if (StringUtils.isNotBlank(qcode)) {
                                        byte[] decode = Base64.decode(qcode, Base64.DEFAULT);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                        qrImage.setImageBitmap(bitmap);
                                    }
                                }
                            } else if (code1 == 2) {
                                ToastUtil.showL(context, body.getMsg());
                                finish();
                            }
                        }
                    } else if (code == 401) {
                        Utils.reLogion(context);
                    } else if (code == 500) {
                        ToastUtil.showL(context, getString(R.string.servererror));
                    }
                }

                @Override
                public void onFailure(Call<QRBean> call, Throwable t) {
                    dissLoading();
                }
            });//大包
        } else if (type == 2) {
            // The package branch mirrors type 1 with the nested `PackageQRCode` beans. The picture
            // comes from `getPic` and the names from `getName` or `getName_wy`, and this branch
            // sets neither the nickname label nor the avatar.
            HttpUtils.getRetrofit().create(TMService.class).getGoodsQRCodeBigP(token, SharedPreferencesUtil.getInstance().getString("user_id"), goods_id_package).enqueue(new Callback<PackageQRCode>() {
                @Override
                public void onResponse(Call<PackageQRCode> call, Response<PackageQRCode> response) {
                    dissLoading();
                    int code = response.code();
                    if (code == 200) {
                        PackageQRCode body = response.body();
                        if (body != null) {
                            int code1 = body.getCode();
                            if (code1 == 1) {
                                handler = new Handler();
                                PackageQRCode.DataBean data = body.getData();
                                if (data != null) {
                                    PackageQRCode.DataBean.UserBean user = data.getUser();
                                    if (user != null) {
                                        if ("cn".equals(LanUtils.getLan())) {
                                            name.setText(user.getNickname() + " 为您分享了一个商品");
                                        } else {
                                            name.setText(user.getNickname() + " سىز ئۈچۈن بىر تاۋارنى ھەمبەھىرلىدۇق");
                                        }
                                    }
                                    PackageQRCode.DataBean.GoodsBean goods = data.getGoods();
                                    if (goods != null) {
                                        GlideUtils.glideLoad(GoodsQRCodeActivity.this, goods.getPic(), goods_img);
                                        shop_price.setText("¥ " + goods.getShop_price());//活动价格
                                        dacujiaInfo.setText(goods.getShop_price());
                                        richangjiaInfo.setText(goods.getMarket_price());
                                        double v1 = Double.valueOf(goods.getMarket_price());
                                        double v2 = Double.valueOf(goods.getShop_price());
                                        // The same market-minus-shop saving as in the type 1
                                        // branch.
                                        lishengInfo.setText(String.valueOf(v1-v2));
                                        if ("cn".equals(LanUtils.getLan())) {
                                            goods_name.setText(goods.getName());
                                            market_price.setText("原价" + goods.getMarket_price());
                                        } else {
                                            goods_name.setText(goods.getName_wy());
                                            market_price.setText("ئەسلى باھا" + goods.getMarket_price());
                                        }
                                    }
                                    String qcode = data.getQcode();
                                    if (StringUtils.isNotBlank(qcode)) {
                                        byte[] decode = Base64.decode(qcode, Base64.DEFAULT);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                        qrImage.setImageBitmap(bitmap);
                                    }
                                }
                            } else if (code1 == 2) {
                                ToastUtil.showL(context, body.getMsg());
                                finish();
                            }
                        }
                    } else if (code == 401) {
                        Utils.reLogion(context);
                    } else if (code == 500) {
                        ToastUtil.showL(context, getString(R.string.servererror));
                    }
                }

                @Override
                public void onFailure(Call<PackageQRCode> call, Throwable t) {
                    dissLoading();
                }
            });
        }

    }

    /**
     * Left empty because `findViews` does all the view setup and starts loading.
     */
    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    // 分享
    private void showShare(String platform) {
        // Builds a OnekeyShare request whose only content is a snapshot of the card layout. A null
        // platform leaves the platform choice to OnekeyShare, though `share` always passes one.
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();//关闭sso授权
        // The drawing cache is enabled only long enough to copy it. `createBitmap` makes the copy,
        // so the shared image survives the cache being released when it is disabled again.
        layout.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(layout.getDrawingCache());
        layout.setDrawingCacheEnabled(false);
        oks.setImageData(bmp);
        oks.show(this);// 启动分享GUI
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//重写onTouchEvent方法，决定触发时间
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (handler != null) {
                handler.postDelayed(mLongPressed, 600);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (handler != null) {
                handler.removeCallbacks(mLongPressed);
            }
        }
        return true;
    }


    /**
     * Kept as a single final instance so that `removeCallbacks` cancels exactly the runnable that
     * `postDelayed` queued.
     */
    final Runnable mLongPressed = new Runnable() {
        @Override
        public void run() {
            // Shows a cancelable sheet with one save item; picking it starts the storage
            // permission request.
            new ActionSheetDialog(context).builder().
                    setCancelable(true).
                    setCanceledOnTouchOutside(true)
                    .addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    requestPermission();
                                }
                            }).show();
        }
    };

    private void requestPermission() {
        // Asks at runtime for external storage write permission. When granted, it snapshots
        // `layout` the same way `showShare` does and saves it with `ImageUtils.saveImg`, then
        // toasts success or failure. When denied, it toasts that saving the QR code needs the
        // permission.
        AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                layout.setDrawingCacheEnabled(true);
                Bitmap bmp = Bitmap.createBitmap(layout.getDrawingCache());
                layout.setDrawingCacheEnabled(false);
                if (ImageUtils.saveImg(bmp, context)) {
                    ToastUtil.showL(context, "保存成功");//保存图片成功
                } else {
                    ToastUtil.showL(context, "保存失败");
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                //保存二维码需要该权限
                ToastUtil.showL(context, "保存二维码需要该权限");
            }
        }).start();
    }

    // 1 微信好友, 2 朋友圈
    @Override
    public void share(int type) {
        // Type values other than 1 and 2 are ignored.
        if (type == 1) {
            showShare(Wechat.NAME);
        } else if (type == 2) {
            showShare(WechatMoments.NAME);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                // The dialog is created and given this activity as its listener once, on the first
                // tap, then reused for every later tap.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(context);
                    shareDialog.setListener(this);
                }
                shareDialog.show();
                break;
        }
    }

}
