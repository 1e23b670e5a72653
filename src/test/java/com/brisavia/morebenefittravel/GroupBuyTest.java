/*
 * Robolectric tests for the group-buy detail page, its join and restart paths, the payment
 * callback and the invite page. The detail page has one action button, txt_btn, whose label
 * follows the user's state: join, pay, invite, view order or restart. tap() returns that label
 * before clicking, so each step checks both. Between steps the server state is changed with
 * markPaid or fail, and back() runs the page back through onResume, which reloads it against that
 * state.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.brisavia.morebenefittravel.activity.EditJoinPindanActivity;
import com.brisavia.morebenefittravel.activity.EditPindanAndAloneOrderActivity;
import com.brisavia.morebenefittravel.activity.InviteFriendsActivity;
import com.brisavia.morebenefittravel.activity.OrderDetialActivity;
import com.brisavia.morebenefittravel.activity.PindanDetialActivity;
import com.brisavia.morebenefittravel.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Group detail and its actions, the invite page opened after paying for a new group. */
public class GroupBuyTest extends TestSupport {

    /** As MyPintuanActivity opens it: extra "id" = group (wholesale list) id. */
    private ActivityController<PindanDetialActivity> open(String id) {
        // setup() runs the whole launch, and settle() lets the detail load answer before any view
        // is read.
        ActivityController<PindanDetialActivity> c = Robolectric.buildActivity(PindanDetialActivity.class, new Intent().putExtra("id", id)).setup();
        settle();
        return c;
    }

    /** Back on the detail page: onResume reloads it. */
    private void back(ActivityController<PindanDetialActivity> c) {
        // Only a full pause-stop-restart cycle brings the page back to onResume here.
        c.pause().stop().restart().start().resume();
        settle();
    }

    private static String tap(ActivityController<PindanDetialActivity> c) {
        // The label is read before the click, because the click may move the page to another
        // state.
        String label = text(c.get(), R.id.txt_btn);
        c.get().findViewById(R.id.txt_btn).performClick();
        return label;
    }

    /** Joins through EditJoinPindanActivity (form prefilled with the default contact); returns the order id it pays. */
    private String join(Intent joinIntent) {
        EditJoinPindanActivity j = Robolectric.buildActivity(EditJoinPindanActivity.class, joinIntent).setup().get();
        settle();
        j.findViewById(R.id.txt_submit).performClick();
        settle();
        Intent pay = shadowOf(j).getNextStartedActivity();
        // Type 2 marks a payment for joining a group; the order id is returned so later steps can
        // match it.
        assertEquals(2, pay.getIntExtra("type", 0));
        return pay.getStringExtra("orderId");
    }

    @Test
    public void followGroupJoinPayAndInvite() {
        login();
        ActivityController<PindanDetialActivity> c = open("21");
        Activity a = c.get();
        assertEquals(View.GONE, a.findViewById(R.id.rl_people2).getVisibility());   // one member so far
        // Five fields are joined for one assertion: a three-person group with one member still
        // needs two more.
        assertEquals("3人拼 75 已拼成12张 还差2人即可成团 2天后结束", text(a, R.id.txt_pindan_count) + " " + text(a, R.id.txt_single_price) + " "
                + text(a, R.id.txt_success_count) + " " + text(a, R.id.txt_status) + " " + text(a, R.id.txt_surplus_time));
        assertEquals("参与拼单", tap(c));
        Intent joinIntent = shadowOf(a).getNextStartedActivity();
        // The join form gets the product id w1 and the group id 21 as "listId".
        assertEquals("w1 21", joinIntent.getStringExtra("id") + " " + joinIntent.getStringExtra("listId"));
        String orderId = join(joinIntent);
        back(c);
        // Joined but unpaid: the button now offers payment for the same order.
        assertEquals("去支付", tap(c));
        assertEquals(orderId, shadowOf(a).getNextStartedActivity().getStringExtra("orderId"));
        server.markPaid(orderId);
        back(c);
        // Once the order is paid, the count still needed drops from 2 to 1 and the second member
        // slot appears.
        assertEquals("还差1人即可成团", text(a, R.id.txt_status));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_people2).getVisibility());
        assertEquals("邀请好友", tap(c));
        assertTrue(lastShare(), lastShare().startsWith("https://travel.example/singlepage?id=21&linkedme="));
    }

    @Test
    public void paidMemberCompletesGroupAndOutsiderRestartsIt() throws Exception {
        loginAs("13800000001");
        ActivityController<PindanDetialActivity> c = open("22");
        assertEquals("参与拼单", tap(c));
        String orderId = join(shadowOf(c.get()).getNextStartedActivity());
        server.markPaid(orderId);
        back(c);
        // Group 22 lacked only this member, so paying completes it.
        assertEquals("拼单成功", text(c.get(), R.id.txt_status));
        assertEquals("查看订单", tap(c));
        Intent order = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName() + " " + orderId, order.getComponent().getClassName() + " " + order.getStringExtra("oid"));

        loginAs("13800000002");
        ActivityController<PindanDetialActivity> outsider = open("22");
        // A second account sees the finished group and can only restart it; the dialog offers just
        // the two-person type.
        assertEquals("重新发起", tap(outsider));
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        GridView types = (GridView) d.findViewById(R.id.gv_pindan_type);
        assertEquals("[2人拼]", texts(types.getAdapter().getView(0, null, types)).toString());
        assertEquals("省￥25/人 已拼301张", text(d, R.id.txt_info));
        // A null view is enough to select position 0; submit then opens the order form for w3 with
        // type 1.
        types.performItemClick(null, 0, 0);
        d.findViewById(R.id.txt_submit).performClick();
        Intent restart = shadowOf(outsider.get()).getNextStartedActivity();
        assertEquals(EditPindanAndAloneOrderActivity.class.getName() + " w3 1", restart.getComponent().getClassName() + " "
                + restart.getStringExtra("id") + " " + restart.getIntExtra("type", 0));
    }

    @Test
    public void detailAnsweringAfterLeavingStartsNoCountdown() {
        ActivityController<PindanDetialActivity> c = Robolectric.buildActivity(PindanDetialActivity.class, new Intent().putExtra("id", "21")).create().start().resume();
        // Destroyed before settle(), so the detail answers after the page is gone, and the
        // countdown thread must not be running.
        c.pause().stop().destroy();
        settle();   // the detail answers after the page is gone
        assertFalse(c.get().thread.isAlive());
    }

    @Test
    public void invitePageWithoutItsDataStillCloses() {
        login();
        // With the group data failing, the share button shares nothing, and back finishes at once;
        // the dialog step at 528 is not needed.
        server.fail("api/who/wholesaleList/find_id", 500);
        InviteFriendsActivity a = Robolectric.buildActivity(InviteFriendsActivity.class, new Intent().putExtra("id", "22")).setup().get();
        settle();
        a.findViewById(R.id.txt_invited_friend).performClick();
        assertNull(lastShare());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownGroupShowsServerMessageAndButtonsWait() {
        ActivityController<PindanDetialActivity> c = open("wl404");
        assertEquals("数据不存在：wl404", toast());
        // Without data the button only toasts the generic failure.
        tap(c);
        assertEquals("获取数据失败，请稍后再试", toast());
    }

    @Test
    public void paidNewGroupOpensInvitePage() {
        login();
        WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A successful payment for group 22, as the share link below confirms, starts the invite
        // page.
        resp.extData = "1-22";
        w.onResp(resp);
        Intent invite = shadowOf(w).getNextStartedActivity();
        InviteFriendsActivity a = Robolectric.buildActivity(InviteFriendsActivity.class, invite).setup().get();
        settle();
        assertEquals("示例用户 张数：1 总价：95 还差1张，赶快邀请好友拼单吧", text(a, R.id.txt_nick_name) + " " + text(a, R.id.txt_count) + " "
                + text(a, R.id.txt_price) + " " + text(a, R.id.txt_surplus_count));
        assertTrue(text(a, R.id.txt_surplus_time).endsWith("后结束"));
        a.findViewById(R.id.txt_invited_friend).performClick();
        assertTrue(lastShare(), lastShare().startsWith("https://travel.example/singlepage?id=22&linkedme="));
        a.onBackPressed();
        // Back first asks about sharing, and declining closes the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_no_share).performClick();
        assertTrue(a.isFinishing());

        // Clears the queue so the assertNull below concerns only the friend's payment.
        shadowOf(w).clearNextStartedActivities();
        resp.extData = "-1-friendPay";   // a friend's payment: only the toast
        w.onResp(resp);
        assertEquals("支付成功", toast());
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    /**
     * Reads a TextView's text inside a dialog rather than an activity.
     */
    private static String text(Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }
}
