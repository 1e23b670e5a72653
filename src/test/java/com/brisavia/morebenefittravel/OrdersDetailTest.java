/*
 * Tests the order detail screen and the refund screen, each opened through open() with an "oid"
 * extra, for the demo account's seeded orders 1 to 3. Results are checked on screen, in the last
 * request sent and through orders(), which lists one page of order ids straight from the HTTP
 * interface. The stepper tests compare drawable resource ids to show when the add and minus
 * buttons reach their limits.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.brisavia.morebenefittravel.activity.OrderDetialActivity;
import com.brisavia.morebenefittravel.activity.RefundActivity;
import com.brisavia.morebenefittravel.entity.response.order.OrderInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Order detail and delete order, refund tickets. */
public class OrdersDetailTest extends TestSupport {

    /**
     * Builds the activity from an explicit component in the app's package with the order id extra,
     * then settles so the order has loaded.
     */
    private <T extends Activity> T open(Class<T> type, String oid) {
        T a = Robolectric.buildActivity(type, new Intent().setClassName("com.brisavia.morebenefittravel", type.getName()).putExtra("oid", oid)).setup().get();
        settle();
        return a;
    }

    /** The ids of the demo account's orders with this mark (0: all), as the stand-in now lists them. */
    private List<String> orders(int mark) throws IOException {
        List<String> ids = new ArrayList<>();
        for (OrderInfo o : (mark == 0 ? Constance.getHttpInterface().getAllOrders(1) : Constance.getHttpInterface().getOrders(1, mark))
                .execute().body().getData().getList()) ids.add(o.getId());
        return ids;
    }

    private static int image(Activity a, int id) {
        // getCreatedFromResId returns the resource the drawable was inflated from, so it can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void orderDetailAndDelete() throws IOException {
        login();
        OrderDetialActivity a = open(OrderDetialActivity.class, "2");
        // Order 2: paid by WeChat, one unused ticket at 45.0; List.toString joins the seven texts
        // for one comparison.
        assertEquals("[金丝峡, 45.0, 已使用0张, 未使用1张, 已退票0张, 2, 微信]", List.of(text(a, R.id.txt_scenic_name), text(a, R.id.txt_price),
                text(a, R.id.txt_used), text(a, R.id.txt_unused), text(a, R.id.txt_returned), text(a, R.id.txt_order_id), text(a, R.id.txt_pay_way)).toString());
        // Only the entry code's length, 8 characters, is fixed.
        assertEquals(8, text(a, R.id.txt_enter_code).length());

        // The refund entry passes the same order id on to RefundActivity.
        a.findViewById(R.id.txt_return).performClick();
        Intent refund = shadowOf(a).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("2", refund.getStringExtra("oid"));

        // Delete sends a GET with the id, toasts, finishes the screen, and the order disappears
        // from the full list.
        a.findViewById(R.id.txt_delete).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("GET api/ord/order/delete_by_id?id=2", lastRequest("GET api/ord/order/delete_by_id"));
        assertFalse(orders(0).contains("2"));
    }

    @Test
    public void refundEntryHiddenForUnpaidAndUsedOrders() {
        login();
        // Order 1 is unpaid and order 3 has both tickets used; in both cases the refund entry is
        // hidden.
        OrderDetialActivity unpaid = open(OrderDetialActivity.class, "1");
        assertEquals(View.GONE, unpaid.findViewById(R.id.txt_return).getVisibility());
        assertEquals("未支付", text(unpaid, R.id.txt_pay_way));
        OrderDetialActivity used = open(OrderDetialActivity.class, "3");
        assertEquals("已使用2张", text(used, R.id.txt_used));
        assertEquals(View.GONE, used.findViewById(R.id.txt_return).getVisibility());
    }

    @Test
    public void refundTickets() throws IOException {
        login();
        // Marking order 1 paid makes it refundable: two unused tickets, 90元 in all.
        server.markPaid("1");
        RefundActivity a = open(RefundActivity.class, "1");
        assertEquals("[金丝峡, 张三, 13800000000, 90元]", List.of(text(a, R.id.txt_scenic_name), text(a, R.id.txt_book_name),
                text(a, R.id.txt_mobile), text(a, R.id.txt_price)).toString());
        // The count starts at 1, so one add makes 2, sent as refundQuantity=2.
        a.findViewById(R.id.img_add).performClick();
        a.findViewById(R.id.btn_refund).performClick();
        settle();
        assertEquals("GET api/ord/order/apply_order?id=1&refundQuantity=2", lastRequest("GET api/ord/order/apply_order"));
        assertEquals("提交成功", toast());
        assertTrue(a.isFinishing());
        // After applying, order 1 is listed under mark 5.
        assertTrue(orders(5).contains("1"));
    }

    @Test
    public void refundCountStaysWithinUnusedTickets() {
        login();
        server.markPaid("1");
        RefundActivity a = open(RefundActivity.class, "1");
        // Minus at 1 keeps the count at 1 and shows the pressed minus icon, which marks the lower
        // end.
        a.findViewById(R.id.img_minus).performClick();
        assertEquals("1", text(a, R.id.txt_count));
        assertEquals(R.mipmap.no_bg_pressed_minus, image(a, R.id.img_minus));
        // The second add is refused at 2, the number of unused tickets, and the add icon switches
        // to its pressed form.
        a.findViewById(R.id.img_add).performClick();
        a.findViewById(R.id.img_add).performClick();
        assertEquals("2", text(a, R.id.txt_count));
        assertEquals(R.mipmap.no_bg_pressed_add, image(a, R.id.img_add));
        assertEquals(R.mipmap.no_bg_normal_minus, image(a, R.id.img_minus));
        // Stepping back to 1 puts minus at its end again and restores the normal add icon.
        a.findViewById(R.id.img_minus).performClick();
        assertEquals("1", text(a, R.id.txt_count));
        assertEquals(R.mipmap.no_bg_pressed_minus, image(a, R.id.img_minus));
        assertEquals(R.mipmap.no_bg_nomal_add, image(a, R.id.img_add));

        // one ticket left: add is at its end from the start
        RefundActivity single = open(RefundActivity.class, "2");
        assertEquals(R.mipmap.no_bg_pressed_add, image(single, R.id.img_add));
        single.findViewById(R.id.img_add).performClick();
        assertEquals("1", text(single, R.id.txt_count));
    }
}
