/*
 * Drives both group-buy paths. The first starts a new group from EditPindanAndAloneOrderActivity
 * with type 1. The second joins a running group from ScenicDetialActivity's list through
 * EditJoinPindanActivity. submitAndPay() submits with the contact already on the form, checks that
 * PayActivity is started with the expected type, and starts it: 1 when starting a group, 2 when
 * joining one. joinFrom() logs in, opens the scenic detail, taps 参与 on a freshly built first row,
 * and starts the screen that tap launched. The last two tests check that a join form whose group
 * failed to load, or whose group is led by the account itself, sends no pay request.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brisavia.morebenefittravel.activity.EditJoinPindanActivity;
import com.brisavia.morebenefittravel.activity.EditPindanAndAloneOrderActivity;
import com.brisavia.morebenefittravel.activity.PayActivity;
import com.brisavia.morebenefittravel.activity.ScenicDetialActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Start a new group buy, join an existing group. */
public class PurchaseGroupTest extends TestSupport {

    /** Submits the form as filled in by the default contact and opens the pay screen it starts. */
    private Activity submitAndPay(Activity form, int payType) {
        form.findViewById(R.id.txt_submit).performClick();
        settle();
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Pay type is 1 when starting a group and 2 when joining one; the -1 default catches a
        // missing extra.
        assertEquals(payType, pay.getIntExtra("type", -1));
        return start(PayActivity.class, pay);
    }

    /** Taps "参与" on the first running group listed under a scenic spot's first ticket. */
    private Activity joinFrom(String scenicId) {
        login();
        Activity detail = start(ScenicDetialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScenicDetialActivity.class).putExtra("id", scenicId));
        ListView groups = detail.findViewById(R.id.lst_pindan);
        // A fresh view for position 0 carries the 参与 listener bound to the first group.
        View row = groups.getAdapter().getView(0, null, groups);
        row.findViewById(R.id.txt_pindan).performClick();
        // The join form is built from the exact intent the tap started.
        return start(EditJoinPindanActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void startGroupBuyOrdersAtGroupPrice() {
        login();
        Activity form = start(EditPindanAndAloneOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditPindanAndAloneOrderActivity.class).putExtra("id", "w1").putExtra("type", 1));
        assertEquals("3人团", text(form, R.id.txt_pindan_count));
        // The price caption switches to the group price label when type is 1.
        assertEquals("拼单价￥", text(form, R.id.txt_price_info));
        Activity pay = submitAndPay(form, 1);
        assertEquals("总价：75.0元", text(pay, R.id.txt_price));
        // A started group is paid through the frwxpay endpoint.
        assertNotNull(lastRequest("POST api/who/wholesaleDetail/frwxpay"));
    }

    @Test
    public void joinGroupOrdersTicketsOfThatGroup() {
        Activity form = joinFrom("s1");   // 小王's 3-person group of 金丝峡成人票
        assertEquals("金丝峡成人票 3人拼", text(form, R.id.txt_title_kanjia));
        form.findViewById(R.id.img_add).performClick();
        // With the count raised to 2, the total reads 150, which is 2 × 75, the group price.
        assertEquals("150", text(form, R.id.txt_total_price));
        Activity pay = submitAndPay(form, 2);
        assertEquals("张数：2张", text(pay, R.id.txt_count));
        assertEquals("总价：150.0元", text(pay, R.id.txt_price));
        // The pay screen shows the same play date the join form showed.
        assertEquals("游玩时间：" + text(form, R.id.txt_use_time), text(pay, R.id.txt_play_time));
        // Joining also saves the contact through save_linkman.
        assertNotNull(lastRequest("POST api/acc/linkman/save_linkman"));
    }

    @Test
    public void joinFormWaitsForTheGroupInfo() {
        login();
        // Every request whose path holds the api/who/wholesale/ prefix answers 500, so the group
        // info never loads.
        server.fail("api/who/wholesale/", 500);
        Activity form = start(EditJoinPindanActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditJoinPindanActivity.class)
                .putExtra("id", "w1").putExtra("listId", "21"));
        // Tapping notes and submit on an empty form must not throw.
        form.findViewById(R.id.txt_buy_notes).performClick();
        form.findViewById(R.id.txt_submit).performClick();
        settle();
        // With no group info, submit sends no pay request.
        assertNull(lastRequest("POST api/who/wholesaleDetail/frwxpay"));
    }

    @Test
    public void joiningMyOwnGroupIsRefused() {
        Activity form = joinFrom("s5");   // the demo account leads this group already
        form.findViewById(R.id.txt_submit).performClick();
        settle();
        // The join is refused with a toast and no pay screen is started.
        assertEquals("您已参与该拼单", toast());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
