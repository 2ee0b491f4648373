/*
 * Base fragment that builds its view once and reuses it. The first onCreateView runs initView,
 * setListener and processLogic. Later calls detach the cached view from its old parent and return
 * it again. Subclasses call setContentView inside initView to fill mContentView, and getViewById
 * looks up children in it. onUserVisible runs each time the fragment is marked visible to the
 * user.
 */
package com.cymevik.taomi.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected View mContentView;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onUserVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must call setContentView; otherwise mContentView stays null and null is
        // returned as the view.
        if (mContentView == null) {
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            // A view can have only one parent, so the cached view is removed from its previous
            // container before it is handed back for reuse.
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    protected void setContentView(int layoutResID) {
        mContentView = LayoutInflater.from(getContext()).inflate(layoutResID,null);
    }

    /**
     * 根据id来寻找控件
     */
    protected  <VT extends View> VT getViewById(int id) {
        return mContentView.findViewById(id);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void onUserVisible();
}
