/*
 * Shows the member's level, the dates of each level stage and the performance totals, which come
 * from one getMemberLevel request made with getRetrofitV2. findViews does all setup: it binds the
 * views, sets the click listeners, writes a language-dependent HTML note and then starts the
 * request. The response decides whether the three query buttons are shown, and onClick routes them
 * to the query screens. setViews and setListener are empty.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.Member_LevelBean;
import com.cymevik.taomi.bean.Member_LevelContentBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VIPGradeActivity extends BaseActivity implements View.OnClickListener{
    private TextView level;
    private TextView vip_time;
    private TextView vip_perform;
    private TextView pla_time;
    private TextView pla_perform;
    private TextView dia_time;
    private TextView total_perform;
    private Call<Member_LevelBean> call;
    private TextView travel_query;
    private TextView fund_query;
    private TextView group_query;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_vipgrade);

    }

    @Override
    protected void findViews() {
        // tips is kept in a local variable because it is set only once, here.
        TextView tips = (TextView) findViewById(R.id.tips);
        travel_query = (TextView) findViewById(R.id.travel_query);
        fund_query = (TextView) findViewById(R.id.fund_query);
        group_query = (TextView) findViewById(R.id.group_query);
        travel_query.setOnClickListener(this);
        fund_query.setOnClickListener(this);
        group_query.setOnClickListener(this);

        // A language of "cn" gets the Chinese note, and any other language gets the second text.
        // Html.fromHtml renders each <p> as a paragraph and treats the embedded newline characters
        // as plain whitespace.
        if ("cn".equals(LanUtils.getLan())) {
            tips.setText(Html.fromHtml("<p>说明:</p>\n" +
                    "<p>1.“团购会员期间业绩总额”为您成为团购会员时到升为经销商期间的业绩总额。</p>\n" +
                    "<p>2.“经销商期间业绩总额”为您成经销商时到升为高级经销商期间的业绩总额。</p>" +
                    "<p>3.“高级经销商期间业绩总额”为您成为高级经销商期间的个人团队业绩总额</p>\n"));
        }else{
            tips.setText(Html.fromHtml("<p>چۈشەندۈرۈش:</p>\n" +
                    "<p>1.“«كوللېكتىپ سېتىۋېلىش ئەزاسى مەزگىلىدىكى نەتىجە ئومۇمىي سوممىسى» سىز \"كوللېكتىپ سېتىۋېلىش ئەزاسى بولغان ۋاقىتتىن تارتىپ سودىگەر بولغان مەزگىلىگىچە بولغان نەتىجىنى كۆرسىتىدۇ \n" +
                    " \n" +
                    " 。</p>\n" +
                    "<p>2.“«سودىگەر مەزگىلىدىكى نەتىجە ئومۇمىي سوممىسى» سىز سودىگەر بولغان\" ۋاقىتتىن تارتىپ يۇقىرى دەرىجىلىك سودىگەر بولغان مەزگىلىگىچە بولغان نەتىجە ئومۇمىي سوممىسىنى كۆرسىتىدۇ \n" +
                    "。</p>" +
                    "<p>3.“\"«يۇقىرى دەرىجىلىك سودىگەر مەزگىلىدىكى نەتىجە\" ئومۇمىي قىممىتى» سىز يۇقىرى دەرىجىلىك سودىگەر بولغان مەزگىلدىكى شەخسىي كوللېكتىپ نەتىجىسىنى كۆرسىتىدۇ\n" +
                    "</p>\n"));
        }

        // The back listener is set here rather than in setListener, which is empty.
        findViewById(R.id.back).setOnClickListener(this);
        level = (TextView) findViewById(R.id.level);
        vip_time = (TextView) findViewById(R.id.vip_time);
        vip_perform = (TextView) findViewById(R.id.vip_perform);
        pla_time = (TextView) findViewById(R.id.is_pla_time);
        pla_perform = (TextView) findViewById(R.id.pla_perform);
        dia_time = (TextView) findViewById(R.id.is_dia_time);
        total_perform = (TextView) findViewById(R.id.total_perform);

        // The request starts only after every TextView field is bound, because the callback writes
        // into all of them.
        getData();

    }

    private void getData() {
        // The token is read from preferences on every call rather than cached in a field.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        call = HttpUtils.getRetrofitV2().create(TMService.class).getMemberLevel(token);
        call.enqueue(new Callback<Member_LevelBean>() {
            @Override
            public void onResponse(Call<Member_LevelBean> call, Response<Member_LevelBean> response) {
                int code = response.code();
                if (code == 200){
                    Member_LevelBean body = response.body();
                    if (body != null && body.getCode() == 1){
                        Member_LevelContentBean content = body.getContent();
                        if (content != null){
                            int level_code = content.getLevel_code();
                            // The query buttons are shown only above level code 1. For example, a
                            // level_code of 2 shows all three buttons, while 1 or 0 hides them
                            // with GONE so they take no space.
                            if (level_code > 1){
                                travel_query.setVisibility(View.VISIBLE);
                                group_query.setVisibility(View.VISIBLE);
                                fund_query.setVisibility(View.VISIBLE);
                            }
                            else{
                                travel_query.setVisibility(View.GONE);
                                group_query.setVisibility(View.GONE);
                                fund_query.setVisibility(View.GONE);
                            }


                            level.setText(content.getLevel());
                            vip_time.setText(content.getIs_vip_time());
                            vip_perform.setText(content.getVip_perform());
                            pla_time.setText(content.getIs_pla_time());
                            pla_perform.setText(content.getPla_perform());
                            dia_time.setText(content.getIs_dia_time());
                            // String.valueOf turns the value into text; if the value is a number,
                            // passing it straight to setText(int) would look it up as a string
                            // resource id.
                            total_perform.setText(String.valueOf(content.getTotal_perform()));
                        }
                    }

                }
                else if (code == 401){
                    // A 401 status hands off to Utils.reLogion, and other non-200 statuses are
                    // ignored.
                    Utils.reLogion(context);
                }
            }

            @Override
            public void onFailure(Call<Member_LevelBean> call, Throwable t) {

            }
        });

    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null){
            // The call is cancelled only once it has been enqueued, so an activity destroyed
            // before getData ran skips this.
            if (call.isExecuted()) call.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Travel and fund open the same AchievementQueryActivity and differ only by the "query"
        // extra ("travel" or "fund") and a fixed Chinese title. Group opens GroupQueryActivity
        // with no extras.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.travel_query){
            Intent intent = new Intent(this, AchievementQueryActivity.class);
            intent.putExtra("query", "travel");
            intent.putExtra("title", "旅游业绩查询");
            startActivity(intent);
        }
        else if (id == R.id.fund_query){
            Intent intent = new Intent(this, AchievementQueryActivity.class);
            intent.putExtra("query", "fund");
            intent.putExtra("title", "感恩基金查询");
            startActivity(intent);
        }
        else if (id == R.id.group_query){
            Intent intent = new Intent(this, GroupQueryActivity.class);
            startActivity(intent);
        }
    }
}
