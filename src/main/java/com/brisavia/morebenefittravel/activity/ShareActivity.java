/*
 * Shows an invite screen whose share button calls WxUtil's shareH5 and whose back button closes
 * the screen. Both buttons go through one onClick switch on the view id.
 */
package com.brisavia.morebenefittravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.util.WxUtil;

/**
 * 邀请好友：把应用分享给微信好友
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("邀请好友");

        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(this);

        findViewById(R.id.txt_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bar_back:
                finish();
                break;
            case R.id.txt_share:
                // shareH5 takes no arguments, so this screen supplies nothing for the shared
                // content.
                WxUtil.getWXAPI(this).shareH5();
                break;
        }
    }
}
