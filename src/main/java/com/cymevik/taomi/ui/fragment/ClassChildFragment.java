/*
 * Shows the goods of one category in a two-column grid whose first cell spans the whole row as the
 * category banner. setListener reads the category id from the fragment arguments and calls
 * getData. getData requests the goods with the stored token. The first successful reply builds the
 * adapter and attaches the grid layout manager; later replies leave the existing adapter
 * untouched.
 */
package com.cymevik.taomi.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ClassChildFragmentAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.CateChildFragmentBean;
import com.cymevik.taomi.bean.CateGoodsContentBean;
import com.cymevik.taomi.bean.CateGoodsListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassChildFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private ClassChildFragmentAdapter adapter;


    /**
     * Category id sent with the request; it stays 0 when there are no arguments or no "id" key,
     * because Bundle.getInt defaults to 0.
     */
    private int id;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_classchild);

    }

    @Override
    protected void setListener() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        // Reads views from mContentView, so the content view set in initView must already exist
        // here.
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);
        // Two spans per row; the span lookup added after the first reply widens position 0 to both
        // spans.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        getData();
    }

    /**
     * Nothing is shown until the reply arrives, and the list stays empty if the call fails, the
     * HTTP status is not 200, or the body code is not 1.
     */
    private void getData() {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmservice = HttpUtils.getRetrofit().create(TMService.class);
        retrofit2.Call<CateChildFragmentBean> call = tmservice.getNewCateGoodsById(token,id);
        call.enqueue(new Callback<CateChildFragmentBean>() {
            @Override
            public void onResponse(retrofit2.Call<CateChildFragmentBean> call, Response<CateChildFragmentBean> response) {
                int code = response.code();
                if (code == 200) {
                    CateChildFragmentBean body = response.body();
                    if (body != null && body.getCode() == 1) {

                        CateGoodsContentBean content = body.getContent();
                        String cateBanner = content.getCateBanner();

                        List<CateGoodsListBean> goodsList = content.getGoodsList();
                        // Keeps a repeated reply from replacing the adapter or registering the
                        // span lookup a second time.
                        if (adapter == null) {

                            adapter = new ClassChildFragmentAdapter(getActivity(),goodsList,cateBanner);
                            recyclerView.setAdapter(adapter);

                            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int pos) {
                                    //判断是否为头部
                                    if (pos == 0) {
                                        //如果是头部占据整行
                                        return gridLayoutManager.getSpanCount();
                                    }
                                    //否则就占据1
                                    return 1;

                                }
                            });
                            // The layout manager is attached only after the adapter and span
                            // lookup are in place, so the first layout pass already gives the
                            // header the full row.
                            recyclerView.setLayoutManager(gridLayoutManager);
                        }
                    }
                }

            }

            @Override
            public void onFailure(retrofit2.Call<CateChildFragmentBean> call, Throwable t) {

            }
        });
        }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

}
