/*
 * Handles deep links opened through LinkedME. It reads the to and id control parameters, starts
 * the matching screen with the id, and finishes itself whatever the link contains.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

/**
 * 深度链接跳转页：按链接的参数 to/id 打开好友代付、砍价详情或拼单详情，然后关闭
 */
public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkProperties properties = (LinkProperties) getIntent().getSerializableExtra(LinkedME.LM_LINKPROPERTIES);
        // Without link properties, nothing is started before finish.
        if (properties != null) {
            HashMap<String, String> params = properties.getControlParams();
            String to = params.get("to");
            String id = params.get("id");
            Intent intent = null;
            // FriendPayActivity takes the id under orderId, and the two detail screens take it
            // under id. A missing or unknown to value leaves intent null, because the
            // constant-first equals tolerates null.
            if ("friendPay".equals(to)) {
                intent = new Intent(this, FriendPayActivity.class);
                intent.putExtra("orderId", id);
            } else if ("invitedFriendKanjia".equals(to)) {
                intent = new Intent(this, KanjiaDetailActivity.class);
                intent.putExtra("id", id);
            } else if ("invitedFriendPindan".equals(to)) {
                intent = new Intent(this, PindanDetialActivity.class);
                intent.putExtra("id", id);
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
        finish();
    }
}
