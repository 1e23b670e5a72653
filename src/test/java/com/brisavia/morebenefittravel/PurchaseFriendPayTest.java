/*
 * Drives FriendPayActivity as it is opened for someone else's order. open() returns the
 * ActivityController so tests can move the screen through pause, stop and restart and watch its
 * countdown keep ticking. Each test that leaves a screen running with its countdown pauses and
 * stops it before returning. The pay button's text and enabled state depend on the order's state:
 * unpaid, a paid share of a group, or ended.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brisavia.morebenefittravel.activity.FriendPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pay for a friend's order: FriendPayActivity{orderId}, as the deep-link landing page opens it. */
public class PurchaseFriendPayTest extends TestSupport {

    private ActivityController<FriendPayActivity> open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendPayActivity.class).putExtra("orderId", orderId);
        // setup() runs create, start and resume, and settle() then lets the order request answer.
        ActivityController<FriendPayActivity> c = Robolectric.buildActivity(FriendPayActivity.class, intent).setup();
        settle();
        return c;
    }

    @Test
    public void friendPaysTheSharedOrder() {
        ActivityController<FriendPayActivity> c = open("1");   // 示例用户's unpaid order
        Activity a = c.get();
        assertEquals("示例用户", text(a, R.id.txt_nick_name));
        // The price has no 元 suffix on this screen.
        assertEquals("总价：180.0", text(a, R.id.txt_price));
        waitFor(() -> text(a, R.id.txt_day).equals("4"));     // play day + 48 h, counted down
        a.findViewById(R.id.txt_pay).performClick();
        settle();
        // The tap posts ordinary_pay_tw, but the order stays unpaid.
        assertNotNull(lastRequest("POST api/bscen/scenery/ordinary_pay_tw"));
        // Stops the first screen before a second one is opened for the same order.
        c.pause().stop();
        c = open("1");                                         // not paid by that request
        // Reloading shows the pay button still enabled.
        assertTrue(c.get().findViewById(R.id.txt_pay).isEnabled());
        c.pause().stop();
    }

    @Test
    public void countdownGoesOnAfterReturning() {
        ActivityController<FriendPayActivity> c = open("1");
        c.pause().stop().restart().start().resume();   // back from the home screen
        ((TextView) c.get().findViewById(R.id.txt_second)).setText("");
        waitFor(() -> !text(c.get(), R.id.txt_second).isEmpty());   // the next tick redraws it
        c.pause().stop();
    }

    @Test
    public void paidOrEndedOrderCannotBePaid() {
        Activity paid = open("6").get();    // a paid share of a group still forming
        // A paid share shows 已支付 and disables the button.
        assertEquals("已支付", text(paid, R.id.txt_pay));
        assertFalse(paid.findViewById(R.id.txt_pay).isEnabled());
        Activity ended = open("3").get();   // used up
        // An ended order shows 已结束 and disables the button too.
        assertEquals("已结束", text(ended, R.id.txt_pay));
        assertFalse(ended.findViewById(R.id.txt_pay).isEnabled());
    }
}
