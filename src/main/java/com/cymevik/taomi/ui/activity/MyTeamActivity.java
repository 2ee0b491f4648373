/*
 * Shows the user's team as a list with two counts and lets the user switch between two lists and
 * two sort orders. Every change of tab or sort sends a new getMyTeamV2 request that carries the
 * sort flag. Each response holds both lists, and the type field picks which one the adapter shows.
 * The pending request is kept so onDestroy can cancel it.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.MyTeamAdapterV2;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.MyTeamBeanV2;
import com.cymevik.taomi.bean.MyTeamContentBeanV2;
import com.cymevik.taomi.bean.MyTeamContentListBeanV2;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    private TextView allConsultation;
    private TextView myConsultatiom;
    private TextView allmember;
    private TextView member;
    private RecyclerView recyclerView;
    private MyTeamAdapterV2 adapter;
    /**
     * Sort flag sent with every request; the sort button flips it between 0 and 1.
     */
    private int sort = 0;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_myteam);
    }

    @Override
    protected void findViews() {
        allConsultation = (TextView) findViewById(R.id.allconsultation);
        myConsultatiom = (TextView) findViewById(R.id.myconsultation);
        allmember = (TextView) findViewById(R.id.allmember);
        member = (TextView) findViewById(R.id.member);
        // The starting tab state matches the default type 0, so a tap on the already selected All
        // tab does not reload.
        allConsultation.setSelected(true);
        myConsultatiom.setSelected(false);
        allConsultation.setOnClickListener(this);
        myConsultatiom.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sort).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The first request goes out as soon as the views are found; adapter is still null then,
        // so its response creates the adapter.
        getData();
    }

    /**
     * Read from preferences on the first request only, then reused for every refresh.
     */
    private String token;
    /**
     * Holds the latest request so onDestroy can cancel it; each getData call replaces it.
     */
    private Call<MyTeamBeanV2> call;

    private void getData() {
        // The loading indicator is shown before every request, and both callbacks dismiss it.
        showLoading();

        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        TMService service = HttpUtils.getRetrofitV2().create(TMService.class);

        // Only sort is sent; type is not part of the request, because the client picks the list
        // after the response arrives.
        call = service.getMyTeamV2(token, sort);
        call.enqueue(new Callback<MyTeamBeanV2>() {
            @Override
            public void onResponse(Call<MyTeamBeanV2> call, Response<MyTeamBeanV2> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    MyTeamBeanV2 bean = response.body();
                    if (null != bean) {
                        if (bean.getCode() == 1) {
                            MyTeamContentBeanV2 content = bean.getContent();

                            // Both counts are shown whichever tab is active.
                            allmember.setText(String.valueOf(content.getTotal_count()));
                            member.setText(String.valueOf(content.getPerson_count()));
                            List<MyTeamContentListBeanV2> total_list = content.getTotal_list();
                            List<MyTeamContentListBeanV2> person_list = content.getPerson_list();
                            // The first successful response always shows total_list. Later
                            // responses pass the list for the current type to adapter.clear and
                            // scroll back to the first row.
                            if (adapter == null) {
                                adapter = new MyTeamAdapterV2(MyTeamActivity.this, total_list);
                                recyclerView.setAdapter(adapter);
                            } else {
                                if (type == 0) {
                                    adapter.clear(total_list);
                                } else {
                                    adapter.clear(person_list);
                                }
                                recyclerView.scrollToPosition(0);
                            }
                        }
                    }
                }else if (code==401){
                    Utils.reLogion(context);
                }
            }

            @Override
            public void onFailure(Call<MyTeamBeanV2> call, Throwable e) {
                // On failure only the loading indicator is removed, and the current list stays.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the latest request stops its callback from updating views after the activity
        // is destroyed.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.allconsultation:
                // Tapping the selected tab does nothing. Otherwise the tab look and type are set
                // before getData, so the response branch reads the new type.
                if (!allConsultation.isSelected()) {
                    chooseAllConsultation();
                    type = 0;
                    getData();
                }
                break;
            case R.id.myconsultation:
                if (!myConsultatiom.isSelected()) {
                    chooseMyConsultation();
                    type = 1;
                    getData();
                }
                break;
            case R.id.sort:
                // Example: sort 0 becomes 1 and a later tap makes it 0 again. Each tap reloads and
                // keeps the current tab.
                if (sort == 0) {
                    sort = 1;
                } else {
                    sort = 0;
                }
                getData();
                break;
        }
    }

    private int type = 0;//0为所有人，1为个人

    /**
     * Sets the selected state that onClick checks, and colours the chosen tab yellow and the other
     * black.
     */
    public void chooseAllConsultation() {
        allConsultation.setSelected(true);
        myConsultatiom.setSelected(false);
        allConsultation.setTextColor(this.getResources().getColor(R.color.yellow));
        myConsultatiom.setTextColor(this.getResources().getColor(R.color.black));
    }

    /**
     * Mirror of chooseAllConsultation for the personal tab.
     */
    public void chooseMyConsultation() {
        allConsultation.setSelected(false);
        myConsultatiom.setSelected(true);
        allConsultation.setTextColor(this.getResources().getColor(R.color.black));
        myConsultatiom.setTextColor(this.getResources().getColor(R.color.yellow));
    }

}
