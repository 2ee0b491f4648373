/*
 * Builds the category screen, which holds a four-column grid of categories, a two-column grid of
 * recommended goods and a search entry. One request fills both grids. initView inflates the
 * layout, sets up both grids, reads the saved token and starts getData. A successful reply
 * installs both adapters and makes a tap on a recommendation open its goods detail. The activity
 * captured in onAttach is the context for the layout managers, adapters and launched screens, so
 * it must be attached before initView runs.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ClassAdapter;
import com.cymevik.taomi.adapter.RecommendAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.ClassFicationBean;
import com.cymevik.taomi.bean.UserGoodsBean;
import com.cymevik.taomi.bean.RecommendBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.ui.activity.GoodsDetialActivity;
import com.cymevik.taomi.ui.activity.SearchActivity;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassFicationFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView class_recycler;
    private RecyclerView recommend_recyler;
    private Intent intent;
    private String token;
    /**
     * Host activity saved in onAttach; it is the Context for the layout managers, adapters and
     * intents in this fragment.
     */
    private Activity activity;

    @Override
    protected void initView(Bundle savedInstanceState) {


        setContentView(R.layout.fragment_classfication);

        class_recycler = (RecyclerView) mContentView.findViewById(R.id.class_recycler);
        class_recycler.setLayoutManager(new GridLayoutManager(activity, 4));

        recommend_recyler = (RecyclerView) mContentView.findViewById(R.id.recommend_recyler);
        recommend_recyler.setLayoutManager(new GridLayoutManager(activity, 2));

        View search = mContentView.findViewById(R.id.search);
        // The token is read once here and reused by getData, so a token saved later is not picked
        // up until initView runs again.
        token = SharedPreferencesUtil.getInstance().getString("token");

        search.setOnClickListener(this);
        getData();

    }


    /**
     * Requests categories and recommendations together. Only an HTTP 200 with a body code of 1
     * fills the grids, and failures are ignored, leaving both lists empty.
     */
    private void getData() {

        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);

        Call<ClassFicationBean> call = tmService.getCate(token);
        call.enqueue(new Callback<ClassFicationBean>() {
            @Override
            public void onResponse(Call<ClassFicationBean> call, Response<ClassFicationBean> response) {
                int code = response.code();
                if (code == 200) {
                    ClassFicationBean body = response.body();
                    if (body != null && body.getCode() == 1) {
                        ArrayList<UserGoodsBean> cate = body.getCate();
                        class_recycler.setAdapter(new ClassAdapter(activity, cate));

                        // Declared final so the click listener below can look up the tapped item
                        // by its adapter position.
                        final ArrayList<RecommendBean> recommendBeanArrayList = body.getRecommend();
                        final RecommendAdapter recommendAdapter = new RecommendAdapter(activity, recommendBeanArrayList);
                        recommend_recyler.setAdapter(recommendAdapter);

                        recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void OnItemClick(int postion, View v) {
                                RecommendBean recommendBean = recommendBeanArrayList.get(postion);
                                // Opens the detail screen for the goods id of the recommendation
                                // at the tapped position; for example, a tap on the third card
                                // reads index 2.
                                GoodsDetialActivity.start(activity,recommendBean.getGoods_id());
                            }

                            @Override
                            public boolean OnItemLongClick(int postion, View v) {
                                // Returning false leaves long presses unconsumed.
                                return false;
                            }
                        });

                    }
                }

            }

            @Override
            public void onFailure(Call<ClassFicationBean> call, Throwable t) {

            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        // Only the search view is registered with this listener, in initView.
        if (v.getId() == R.id.search) {
            startActivity(new Intent(activity, SearchActivity.class));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
