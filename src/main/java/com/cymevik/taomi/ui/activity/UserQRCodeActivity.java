/*
 * Shows a user's QR code, avatar and nickname, fetched by getQRCode for the user_id passed in the
 * intent. A long press on the screen offers to save or share an image of the layout. The
 * long-press Handler is created only after a reply with body code 1, so touches before then do
 * nothing. Holding a touch for 600ms runs mLongPressed, which opens an action sheet. Choosing save
 * asks for storage permission and writes a snapshot of layout. Choosing share opens ShareDialog,
 * whose callback share(int) maps 1 and 2 to the WeChat targets and sends a snapshot through
 * OnekeyShare.
 */
package com.cymevik.taomi.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.QRBean;
import com.cymevik.taomi.bean.QRDataBean;
import com.cymevik.taomi.bean.QRUserBean;
import com.cymevik.taomi.dialog.ActionSheetDialog;
import com.cymevik.taomi.dialog.ShareDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.ShareListener;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.ImageUtils;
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

public class UserQRCodeActivity extends BaseActivity implements ShareListener {
    private TextView name;
    private ImageView qrImage;
    private ImageView headImage;
    private FrameLayout layout;
    /**
     * Stays null until the QR reply succeeds with code 1, which keeps onTouchEvent from scheduling
     * the long-press menu earlier.
     */
    private Handler handler;
    /**
     * Built the first time share is chosen and reused afterwards, with this activity as its
     * ShareListener.
     */
    private ShareDialog shareDialog;
   /**
    * Posted on ACTION_DOWN and removed on ACTION_UP, so it runs only when a touch is held for
    * 600ms.
    */
   final Runnable mLongPressed = new Runnable() {
        public void run() {
            new ActionSheetDialog(context).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    requestPermission();
                                }
                            }).addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (shareDialog == null) {
                                shareDialog = new ShareDialog(context);
                                shareDialog.setListener(UserQRCodeActivity.this);
                            }
                            shareDialog.show();
                        }
                    }).show();
        }
    };
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_userqrcode);
    }
    @Override
    protected void setViews() {

    }
    @Override
    protected void setListener() {

    }

    @Override
    protected void findViews() {
        name = findViewById(R.id.name);
        qrImage = findViewById(R.id.qrimage);
        headImage = findViewById(R.id.headimg);
        layout = findViewById(R.id.layout);

        String user_id = getIntent().getStringExtra("user_id");
        showLoading();
        getdata(user_id);
    }

    private void getdata(String user_id) {
        // The token is read from SharedPreferences on each call; no copy is kept in a field.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).getQRCode(token,user_id).enqueue(new Callback<QRBean>() {
            @Override
            public void onResponse(Call<QRBean> call, Response<QRBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    QRBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            // Creating the Handler here is what enables the long-press menu. A
                            // later successful reply would replace it with a new one.
                            handler = new Handler();
                            QRDataBean data = body.getData();
                            if (data != null) {
                                QRUserBean user = data.getUser();
                                if (user != null) {
                                    GlideUtils.glideCircleCrop(UserQRCodeActivity.this, user.getHead_pic(), headImage);
                                    name.setText(user.getNickname());
                                }
                                if (StringUtils.isNotBlank(data.getQcode())) {
                                    // qcode is Base64-encoded image bytes, decoded into a Bitmap
                                    // for qrImage. BitmapFactory.decodeByteArray returns null for
                                    // bytes it cannot decode, which leaves the image view empty.
                                    byte[] decode = Base64.decode(data.getQcode(), Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                    qrImage.setImageBitmap(bitmap);
                                }
                            }
                        } else if (code1 == 2) {
                            // Body code 2 shows the server's message and closes the screen.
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
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN schedules the long-press runnable, and ACTION_UP cancels it. Releasing
        // before 600ms therefore opens nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (handler != null) {
                handler.postDelayed(mLongPressed, 600);
            }
        }
        if ((event.getAction() == MotionEvent.ACTION_UP)) {
            if (handler != null) {
                handler.removeCallbacks(mLongPressed);
            }
        }
        // Returning true claims the whole gesture, so the later ACTION_UP is delivered here and
        // can cancel the pending runnable.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes any pending long-press before the activity is destroyed, so the action sheet
        // cannot open on a finished screen.
        if (handler != null) {
            handler.removeCallbacks(mLongPressed);
        }
        super.onDestroy();
    }

    private void requestPermission() {
        // The snapshot is taken only inside onGranted. If permission is denied, a toast explains
        // why it is needed and nothing is saved.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        layout.setDrawingCacheEnabled(true);
                        // createBitmap copies the drawing cache before the cache is disabled on
                        // the next line, so the copy stays usable after the view releases its
                        // cache.
                        Bitmap bmp = Bitmap.createBitmap(layout.getDrawingCache());
                        layout.setDrawingCacheEnabled(false);
                        // ImageUtils.saveImg reports success as a boolean, which picks the toast
                        // shown.
                        boolean isSuccess = ImageUtils.saveImg(bmp, context);
                        if (isSuccess) {
                            ToastUtil.showL(context, "保存成功");
                        } else {
                            ToastUtil.showL(context, "保存失败");
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showL(context, "保存二维码需要该权限");
                    }
                })
                .start();
    }

    @Override
    public void share(int platform) {
        // Platform 1 maps to Wechat and 2 to WechatMoments. Any other value does nothing.
        if (platform == 1) {
            showShare(Wechat.NAME);
        } else if (platform == 2) {
            showShare(WechatMoments.NAME);
        }
    }
    private void showShare(String platform) {
        final OnekeyShare oks = new OnekeyShare();
        // share always passes a NAME constant, so a platform is set and OnekeyShare targets it
        // directly.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The same layout snapshot used for saving is taken here and passed as bitmap data rather
        // than as a file path.
        layout.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(layout.getDrawingCache());
        layout.setDrawingCacheEnabled(false);

        oks.setImageData(bmp);
        // 启动分享GUI
        oks.show(this);
    }
}
