/*
 * Drives PayActivity on an existing order: it picks a coupon through CouponActivity, pays by
 * WeChat or Alipay, and then reads the order back to check that it is still unpaid. pickCoupon()
 * replays a start-for-result round trip by hand. It starts the picker from the captured intent,
 * taps a row, and hands the picker's result back to the pay screen only when the picker is
 * finishing. order() fetches the order with a blocking request, so its state can be checked right
 * after a pay attempt.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brisavia.morebenefittravel.activity.CouponActivity;
import com.brisavia.morebenefittravel.activity.EditPindanAndAloneOrderActivity;
import com.brisavia.morebenefittravel.activity.PayActivity;
import com.brisavia.morebenefittravel.entity.response.order.OrderInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Pay an order (WeChat, Alipay, coupon). */
public class PurchasePayTest extends TestSupport {

    private Activity payScreen(String orderId) {
        login();
        // Type 0 opens the screen for an order that already exists, looked up by orderId.
        return start(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderId", orderId).putExtra("type", 0));
    }

    private static OrderInfo order(String id) throws IOException {
        // execute() runs the request on the test thread and returns the order from the response
        // body.
        return Constance.getHttpInterface().getOrderInfo(id).execute().body().getData().getOrder();
    }

    /** Taps the unused coupon at the position in the picker the pay screen opens; returns the picker. */
    private Activity pickCoupon(Activity pay, int position) {
        pay.findViewById(R.id.ll_coupon).performClick();
        // The coupon row starts the picker for a result; the intent is captured so it can be
        // replayed.
        Intent intent = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity picker = start(CouponActivity.class, intent);
        ListView list = picker.findViewById(R.id.lst_coupon);
        // No row view is passed; only the position and id select the coupon.
        list.performItemClick(null, position, position);
        // Only an accepted coupon finishes the picker, so a refused one never sends a result to
        // the pay screen.
        if (picker.isFinishing()) shadowOf(pay).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void weChatPayWithCouponLeavesOrderUnpaid() throws IOException {
        Activity pay = payScreen("1");   // 2 × 金丝峡成人票, 180 yuan
        assertEquals("张数：2张", text(pay, R.id.txt_count));
        pickCoupon(pay, 1);               // 10 off from 150
        assertEquals("已优惠￥10", text(pay, R.id.txt_coupon_price));
        // 180 − 10 = 170.
        assertEquals("170.0", text(pay, R.id.txt_total_price));
        pay.findViewById(R.id.txt_pay).performClick();   // WeChat is not installed here: nothing is shown
        settle();
        // No toast follows the WeChat tap.
        assertNull(toast());
        OrderInfo o = order("1");
        // mark 1 means the order is still waiting for payment.
        assertEquals(1, o.getMark());
        assertEquals(1, o.getTransactionStatus());
        assertEquals("k2", o.getCouponId());   // the coupon the pay request carried
    }

    @Test
    public void couponBelowItsThresholdIsRefused() {
        login();
        Activity form = start(EditPindanAndAloneOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditPindanAndAloneOrderActivity.class).putExtra("id", "t7").putExtra("type", 0));
        form.findViewById(R.id.txt_submit).performClick();   // a 25 yuan order
        settle();
        Activity pay = start(PayActivity.class, shadowOf(form).getNextStartedActivity());
        // Position 0 is a coupon whose threshold the 25 yuan order does not meet.
        Activity picker = pickCoupon(pay, 0);                // needs 100
        assertEquals("当前订单不能使用此优惠券", toast());
        // The refused picker stays open for another choice.
        assertTrue(!picker.isFinishing());
        // The total stays 25.0, because no result was delivered.
        assertEquals("25.0", text(pay, R.id.txt_total_price));
    }

    @Test
    public void alipayAnswerIsShownAndOrderStaysUnpaid() throws IOException {
        Activity pay = payScreen("1");
        // Switches the pay method to Alipay before paying.
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.txt_pay).performClick();
        // The Alipay answer arrives later, so the test polls until a toast shows.
        waitFor(() -> toast() != null);
        // The toast repeats the Alipay result string, which contains resultStatus=5000.
        assertTrue(toast(), toast().contains("resultStatus=5000"));
        OrderInfo o = order("1");
        assertEquals(1, o.getMark());
        // Unlike the WeChat attempt, transactionStatus stays 0 here.
        assertEquals(0, o.getTransactionStatus());
    }
}
