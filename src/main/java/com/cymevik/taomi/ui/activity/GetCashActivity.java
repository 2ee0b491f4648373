/*
 * Shows a cash withdrawal form with fixed Chinese instructions, an amount field and bank card
 * text, and routes button clicks through onClick. The withdraw button makes no request: it hides
 * the form layout and shows a failure layout with advice text instead. Other buttons open the
 * withdrawal history screen or close this one.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.NewGetCashBean;

import retrofit2.Call;

public class GetCashActivity extends BaseActivity implements View.OnClickListener {
    private TextView tips;
    private TextView cash_num;
    private EditText cashMoney;
    private TextView bankCard;
    private View getCash_layout;
    private View failed_layout;
    private String token;
    private Call<NewGetCashBean> call;


    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_getcash);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        tips = (TextView) findViewById(R.id.tips);
        // Html.fromHtml renders each <p> as its own paragraph, so the rules appear as separate
        // lines; the text is fixed and set once when views are found.
        tips.setText(Html.fromHtml("<p>说明:</p>\n" +
                "<p>1.最低提现金额50元起。</p>\n" +
                "<p>2.为保障到账准确性，请输入您的真实信息，验证信息无误后方可提现。</p>\n" +
                "<p>3.每日限提现1次，工作日24小时内到账。</p>"));
        findViewById(R.id.detailed).setOnClickListener(this);
        cash_num = (TextView) findViewById(R.id.cash_num);
        cashMoney = (EditText) findViewById(R.id.cash_money);
        findViewById(R.id.allcash).setOnClickListener(this);
        findViewById(R.id.getcash).setOnClickListener(this);
        bankCard = (TextView) findViewById(R.id.bankcard);
        findViewById(R.id.changebankcard).setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);

        getCash_layout = findViewById(R.id.getcash_layout);
        failed_layout = findViewById(R.id.faild_layout);
        findViewById(R.id.back2).setOnClickListener(this);

    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detailed:
                // No "type" extra is added here, so GetCashListActivity reads its default of -1.
                startActivity(new Intent(this, GetCashListActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.getcash://提现
                // The form is swapped for the failure layout directly; nothing in this handler
                // sends the entered amount anywhere.
                getCash_layout.setVisibility(View.GONE);
                failed_layout.setVisibility(View.VISIBLE);
                // tips2 is looked up on each click rather than in findViews, and its advice text
                // is set again every time.
                TextView tips2 = (TextView) findViewById(R.id.tips2);
                tips2.setText(Html.fromHtml("<p>请您检查提现金额是否超出余额；网络是否正常</p>\n" +
                        "<p>建议您重试1次，若仍未提现成功</p>\n" +
                        "<p>请于客服人员及时联系</p>"));
                break;
            case R.id.back2:
                finish();
                break;
        }
    }

}
