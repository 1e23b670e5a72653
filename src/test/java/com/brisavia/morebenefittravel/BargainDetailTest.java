/*
 * Drives the bargain detail screen through its owner, helper, expired, floor and paid states
 * against the test server's seeded bargains. It checks the texts, dialogs and started screens that
 * each state leads to. Each case first logs in as a seeded user, or not at all. It then opens the
 * screen through open() or a hand-built intent and calls settle() before reading views. Server
 * state carries across opens within one case, so a friend's cut on bargain 33 is what its owner
 * sees later in the same test.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brisavia.morebenefittravel.activity.KanjiaDetailActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.MiddleActivity;
import com.brisavia.morebenefittravel.activity.OrderDetialActivity;
import com.brisavia.morebenefittravel.activity.PayActivity;
import com.brisavia.morebenefittravel.entity.response.bargain.Data;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** My bargain, helping a friend's bargain (the stand-in cuts when a friend opens it), buying the bargained ticket. */
public class BargainDetailTest extends TestSupport {

    /** Opened as push and MyKanjiaActivity open it: extra "id" = bargain list id. */
    private KanjiaDetailActivity open(String id) {
        // setup() takes the screen through create, start and resume; settle() follows so that
        // callers read the views after the server's answer rather than the loading state.
        KanjiaDetailActivity a = Robolectric.buildActivity(KanjiaDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        settle();
        return a;
    }

    /**
     * Reads the cut text of the most recent dialog; with no dialog shown getLatestDialog() is null
     * and this throws, so call it only where a cut or refusal dialog is expected.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_cut_price)).getText().toString();
    }

    @Test
    public void ownerFollowsBargainAndInvitesHelpers() throws Exception {
        // Traced: the buy price is 90 − 12.5 = 77.5, the amount still to cut is 90 − 60 − 12.5 =
        // 17.5, and the cuts left are 5 − 2 = 3; opening one's own bargain shows no dialog.
        loginAs("13800000001"); // 小王 owns bargain 31: 90 → floor 60, cut 12.5 in 2 of 5 cuts, 小李 helped 4.5
        KanjiaDetailActivity a = open("31");
        assertEquals("价值￥90", text(a, R.id.txt_rack_rate));
        assertEquals("已砍￥12.5元，还剩￥17.5元可砍", text(a, R.id.txt_current_status));
        assertEquals("已砍2刀，还剩3刀可砍", text(a, R.id.txt_status_kanjia));
        assertEquals("不砍了\n￥77.5购买", text(a, R.id.txt_buy_now));
        assertEquals("6", text(a, R.id.txt_day));
        assertTrue(texts(a.findViewById(R.id.lst_kanjiabang)).toString(), texts(a.findViewById(R.id.lst_kanjiabang)).containsAll(Arrays.asList("小李", "-￥4.5")));
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.txt_share).performClick();
        // Only the prefix up to the linkedme parameter is fixed, so the check stops there.
        assertTrue(lastShare(), lastShare().startsWith("https://travel.example/bargainpage?id=31&linkedme="));
    }

    @Test
    public void friendCutsOnceThroughTheSharedLink() {
        login();
        // These control parameters route a deep link to a friend's bargain; MiddleActivity turns
        // them into the detail intent, which is reused below to open the page twice.
        LinkProperties link = new LinkProperties().addControlParameter("to", "invitedFriendKanjia").addControlParameter("id", "31");
        MiddleActivity m = Robolectric.buildActivity(MiddleActivity.class, new Intent().putExtra(LinkedME.LM_LINKPROPERTIES, link)).setup().get();
        Intent detail = shadowOf(m).getNextStartedActivity();
        KanjiaDetailActivity a = Robolectric.buildActivity(KanjiaDetailActivity.class, detail).setup().get();
        settle();
        String status = text(a, R.id.txt_status_kanjia);
        // The amount is cut out of the status between its fixed prefix and the first 元; a status
        // of 您已经帮他砍掉5.0元… gives 5.0, which the thanks dialog must repeat.
        String cut = status.substring("您已经帮他砍掉".length(), status.indexOf("元"));
        assertEquals("谢谢你帮我砍了" + cut + "元", dialogText());
        assertEquals("发起砍价", text(a, R.id.txt_share));
        Dialog first = ShadowDialog.getLatestDialog();
        // A second open of the same link must not cut again: status and totals stay equal, and the
        // latest dialog is still the first, so no new cut dialog was shown.
        KanjiaDetailActivity again = Robolectric.buildActivity(KanjiaDetailActivity.class, detail).setup().get();
        settle();
        assertEquals(status, text(again, R.id.txt_status_kanjia));
        assertEquals(text(a, R.id.txt_current_status), text(again, R.id.txt_current_status));
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void expiredBargainOffersRestartAndMoreBargains() throws Exception {
        loginAs("13800000001"); // bargain 36 ran out 2 days ago
        KanjiaDetailActivity a = open("36");
        // The expired label on the buy button is awaited with waitFor rather than read right after
        // open().
        waitFor(() -> text(a, R.id.txt_buy_now).equals("更多砍价"));
        assertEquals("重新发起", text(a, R.id.txt_share));
        a.findViewById(R.id.txt_buy_now).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.txt_share).performClick();
        Intent restart = shadowOf(a).getNextStartedActivity();
        // Restarting hands over the channel id b3, not the bargain id 36, and the expired page
        // finishes itself.
        assertEquals("b3", restart.getStringExtra("id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void friendsCutHasFloorAndDailyLimit() throws Exception {
        login(); // the demo user has helped twice today (seed h2, h3); bargain 33 is one cut (5.0) from its floor
        KanjiaDetailActivity last = open("33");
        // Two earlier helps plus this one make three for the day; the 5.0 cut is exactly what was
        // left above bargain 33's floor.
        assertEquals("谢谢你帮我砍了5.0元", dialogText());
        assertEquals("您已经帮他砍掉5.0元\n发起自己的砍价吧！", text(last, R.id.txt_status_kanjia));
        KanjiaDetailActivity fourth = open("31");
        // The fourth cut of the day is refused: the limit dialog shows, and bargain 31 keeps 12.5
        // cut and 17.5 left, as its owner saw them.
        assertEquals("您今天已砍3刀，去看看其他的吧", dialogText());
        assertEquals("已砍￥12.5元，还剩￥17.5元可砍", text(fourth, R.id.txt_current_status));
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_share).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(fourth).getNextStartedActivity().getComponent().getClassName());
        // A different user opening 33 after it reached its floor sees the ended state, with the
        // countdown hidden.
        loginAs("13800000001");
        KanjiaDetailActivity late = open("33");
        assertEquals("您来晚了，\nTA参与的本次砍价活动已结束！", text(late, R.id.txt_status_kanjia));
        assertEquals("去看看其他砍价", text(late, R.id.btn_kanjia));
        assertEquals(View.GONE, late.findViewById(R.id.ll_count_down).getVisibility());
    }

    @Test
    public void ownerBuysAtTheCurrentPrice() {
        login(); // the demo user's own bargain 32: 50, cut 10
        KanjiaDetailActivity a = open("32");
        assertEquals("不砍了\n￥40.0购买", text(a, R.id.txt_buy_now));
        a.findViewById(R.id.txt_buy_now).performClick();
        settle();
        Intent pay = shadowOf(a).getNextStartedActivity();
        // Type 3 marks a bargain payment; the same type appears when paying at the floor below.
        assertEquals(3, pay.getIntExtra("type", 0));
        PayActivity p = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        settle();
        assertEquals("总价：40.0元", text(p, R.id.txt_price));
        // The detail page finishes once it has started payment.
        assertTrue(a.isFinishing());
    }

    @Test
    public void atTheFloorOwnerPaysThenSeesTheOrder() throws Exception {
        login();
        // This open is only the demo user's helping cut, which changes server state; its screen is
        // not used.
        open("33"); // the demo user's cut takes 小李's bargain 33 to its floor of 60
        loginAs("13800000002");
        KanjiaDetailActivity a = open("33");
        assertEquals("已砍至最低价", text(a, R.id.txt_status_kanjia));
        a.findViewById(R.id.txt_share).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName() + " 3", pay.getComponent().getClassName() + " " + pay.getIntExtra("type", 0));
        PayActivity p = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        settle();
        assertEquals("总价：60.0元", text(p, R.id.txt_price));
        String orderId = pay.getStringExtra("orderId");
        // markPaid changes the order on the server, so the next open reads the paid state; its
        // button then opens the order detail with the same id under extra oid.
        server.markPaid(orderId);
        KanjiaDetailActivity paid = open("33");
        assertEquals("已支付", text(paid, R.id.txt_status_kanjia));
        paid.findViewById(R.id.txt_share).performClick();
        Intent order = shadowOf(paid).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName() + " " + orderId, order.getComponent().getClassName() + " " + order.getStringExtra("oid"));
    }

    @Test
    public void detailAnsweringAfterLeavingStartsNoCountdown() {
        login();
        // Built step by step instead of with setup() so the screen can be torn down before any
        // answer is processed.
        ActivityController<KanjiaDetailActivity> c = Robolectric.buildActivity(KanjiaDetailActivity.class, new Intent().putExtra("id", "32")).create().start().resume();
        c.pause().stop().destroy();
        settle();   // the detail answers after the page is gone
        // The private field named thread is read by reflection, so renaming it breaks this test;
        // the countdown must not run after a late answer.
        assertFalse(((Thread) ReflectionHelpers.getField(c.get(), "thread")).isAlive());
    }

    @Test
    public void shareInTheStartDialogWaitsForTheDetail() {
        login();
        // find_id fails with 500, so the screen has only the handed-over Data with its id and no
        // loaded detail.
        server.fail("api/bar/bargainList/find_id", 500);
        Data started = new Data();   // as EditKanjiaOrderActivity hands over a new bargain
        started.setId("32");
        Robolectric.buildActivity(KanjiaDetailActivity.class, new Intent().putExtra("bargainInfo", started)).setup();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_share).performClick();
        // Sharing from the start dialog records nothing while the detail is missing.
        assertNull(lastShare());
    }

    @Test
    public void withoutLoginTheServerSaysSoAndButtonsWait() {
        // Without a login the server answers with the expired-login message; later taps only toast
        // a failure and start no screen.
        KanjiaDetailActivity a = open("31");
        assertEquals("登录已过期，请重新登录", toast());
        a.findViewById(R.id.txt_share).performClick();
        assertEquals("获取数据失败，请稍后再试", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
