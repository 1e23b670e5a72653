/*
 * Settings screen whose one active control is the exit label: tapping it clears the stored token,
 * opens the mobile login screen and closes this one.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlAboutUs;
    private TextView exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        init();
    }

    //初始化
    private void init() {
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);

        exit = (TextView) findViewById(R.id.txt_exist);

        exit.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Only the exit label is registered with this listener, so no view id check is needed; the
        // token is overwritten with an empty string rather than removed.
        SharedPreferencesUtil.putString("token", "");
        Intent intent = new Intent(this, LoginByMobileActivity.class);
        startActivity(intent);
        finish();
    }
}
