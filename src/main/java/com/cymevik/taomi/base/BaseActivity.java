/*
 * Common base for the app's activities. onCreate registers the activity with ActivityCollector,
 * sets a white light-mode status bar, stores the activity as context and a Glide request manager,
 * then runs the subclass hooks. onDestroy undoes this by unregistering, pausing Glide requests and
 * closing any loading dialog. A single LoadingDialog is created lazily and shared by showLoading
 * and dissLoading.
 */
package com.cymevik.taomi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cymevik.taomi.action.ActivityCollector;
import com.cymevik.taomi.utils.StatusBarUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    private LoadingDialog loadingDialog;
    protected RequestManager glide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, android.R.color.white);
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
        // context and glide are assigned before initView, so the subclass hooks it runs can
        // already use them.
        context=this;
        glide=Glide.with(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Looks up the platform dimension named status_bar_height by name; getIdentifier gives 0 when
     * no such resource exists, and then 0 is returned instead of a pixel size.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        // Pauses in-progress image requests tied to this activity as it is destroyed.
        glide.pauseRequests();
        // Closes the dialog before the activity goes away; does nothing if showLoading was never
        // called.
        dissLoading();
        super.onDestroy();
    }

    public void showLoading(){
        // Built once on first use and reused afterwards; back-press interception is turned off
        // only at creation.
        if (loadingDialog==null){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setInterceptBack(false);
        }
        loadingDialog.setLoadingText("加载中...").show();
    }

    public void dissLoading(){
        if (loadingDialog!=null){
            loadingDialog.close();
        }
    }
    /**
     * Order matters: the content layout is loaded first so findViews can locate its views, then
     * views are configured and listeners attached.
     */
    private void initView(){
        loadContentLayout();
        findViews();
        setViews();
        setListener();
    }
    //Activity 和其他上下文是否可用
    private boolean isValidContext(Context c) {
        Activity a = (Activity) c;
        return !(a.isDestroyed() || a.isFinishing());
    }
    protected abstract void findViews();

    protected abstract void setListener();

    protected abstract void loadContentLayout();

    protected abstract void setViews();;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }


}
