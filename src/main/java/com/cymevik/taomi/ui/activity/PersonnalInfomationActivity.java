/*
 * An activity that fills its views from the launching Intent's extras (avatar, nickname, user id,
 * leader, mobile, wx) and opens other screens when rows are tapped. Only the nickname view is kept
 * in a field, because it is the one value that comes back from a started screen. The nickname row
 * starts ChangeNickNameActivity for a result, and onActivityResult writes the returned name into
 * that view. The phone and settings rows start their screens without waiting for a result, so a
 * changed number does not appear here until this activity is opened again.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.utils.GlideUtils;

/**
 * 个人信息: shows the profile that the Mine tab hands over, and leads to changing the nickname
 * and the phone number, and to the settings.
 */
public class PersonnalInfomationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This request code pairs the startActivityForResult call with its answer in onActivityResult.
     */
    private static final int CHANGE_NICKNAME = 1;

    private TextView nickname;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_personnalinfomation);
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        GlideUtils.glideCircleCrop(this, intent.getStringExtra("headimg"), (ImageView) findViewById(R.id.headimg));
        nickname = findViewById(R.id.nickname);
        nickname.setText(intent.getStringExtra("nickname"));
        ((TextView) findViewById(R.id.userid)).setText(String.valueOf(intent.getIntExtra("userid", 0)));
        ((TextView) findViewById(R.id.leader)).setText(intent.getStringExtra("leader"));
        ((TextView) findViewById(R.id.mobile)).setText(intent.getStringExtra("mobile"));
        ((TextView) findViewById(R.id.wx)).setText(intent.getStringExtra("wx"));
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.nickname_layout).setOnClickListener(this);
        findViewById(R.id.mobile_layout).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.nickname_layout:
                Intent intent = new Intent(context, ChangeNickNameActivity.class);
                // The current text is handed to the next screen. It may already hold a name that
                // onActivityResult set earlier.
                intent.putExtra("nickname", nickname.getText().toString());
                startActivityForResult(intent, CHANGE_NICKNAME);
                break;
            case R.id.mobile_layout:
                startActivity(new Intent(context, ChangePhone1Activity.class));
                break;
            case R.id.setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only for this request, and only when the other screen set RESULT_OK
        // and returned data. A back press leaves RESULT_CANCELED, so the old name stays.
        if (requestCode == CHANGE_NICKNAME && resultCode == RESULT_OK && data != null) {
            nickname.setText(data.getStringExtra("nickname"));
        }
    }
}
