/*
 * Centered dialog that shows the app version and a bundled logo loaded through Glide; tapping the
 * dimiss view closes it. The version line is written only when setVersionName gets a non-blank
 * name.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cymevik.taomi.R;
import com.cymevik.taomi.utils.StringUtils;

/**
 * 版本信息
 */

public class VersionDialog extends Dialog {
    private Context context;
    private TextView version;

    /**
     * version is assigned in initView, which the constructor runs, so this works any time after
     * construction. For example, "1.2" shows as "版本:V1.2", while a blank name leaves the layout's
     * text as it is.
     */
    public void setVersionName(String verName) {
        if (StringUtils.isNotBlank(verName)) {
            version.setText("版本:V" + verName);
        }
    }

    public VersionDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_version);
        this.context = context;
        initView();
    }

    private void initView() {
        version = findViewById(R.id.version);
        findViewById(R.id.dimiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //加载内置图片
        ImageView gif = findViewById(R.id.gif);
        // AUTOMATIC lets Glide choose what to keep in its disk cache for this bundled drawable.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(context).load(R.drawable.lmkj_logo).listener(new RequestListener<Drawable>() {
            // Both callbacks return false, so Glide carries on with its default handling: it puts
            // the image into the view, or runs its own error handling on failure.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(options).into(gif);


        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Only gravity changes here. The attributes are read and written back without a size, so
        // the window keeps its layout size.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);

    }
}
