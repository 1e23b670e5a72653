/*
 * Drives MyOrderActivity under Robolectric and checks three things: the order query each status
 * tab sends, the action label each row shows for its order's mark, and the screen or request that
 * each label starts. Tests call open() or build the activity from a captured intent, then call
 * settle() before reading rows, so the page request has answered first. The row helpers build each
 * row through the adapter, so a read never depends on what the ListView has laid out. drag() fakes
 * a four-event vertical gesture that pull() and the paging tests use to load the next page or to
 * refresh.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brisavia.morebenefittravel.activity.EditEvaluateActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.MyOrderActivity;
import com.brisavia.morebenefittravel.activity.OrderDetialActivity;
import com.brisavia.morebenefittravel.activity.RefundActivity;
import com.brisavia.morebenefittravel.adapter.OrderListAdapter;
import com.brisavia.morebenefittravel.entity.response.order.OrderInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** My orders by status, with the quick pay / refund / evaluate labels. */
public class OrdersListTest extends TestSupport {

    /**
     * Builds the activity with an explicit component and the "status" extra, runs it through
     * setup(), then settles, so the first page is already bound when this returns.
     */
    private MyOrderActivity open(int status) {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().setClassName("com.brisavia.morebenefittravel", MyOrderActivity.class.getName()).putExtra("status", status)).setup().get();
        settle();
        return a;
    }

    /** Rows of the type from JSON, as the server sends them. */
    static <T> List<T> rows(String json, Class<T> type) {
        // getParameterized builds List<T> at runtime because Class<T> alone loses the element
        // type; with a raw List Gson would fill the list with maps rather than OrderInfo objects.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /** Binds row i into the view that row j was bound to, as a scrolling list recycles it. */
    static View recycled(BaseAdapter adapter, int j, int i) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The inner call inflates row j from scratch, and the outer call gets that view as
        // convertView, so the adapter must reset everything row j set on it when it binds row i.
        return adapter.getView(i, adapter.getView(j, null, parent), parent);
    }

    static View row(ListView lv, int i) {
        // A null convertView makes the adapter inflate a new row each call, so a click on the
        // result goes to listeners bound to that position's data at call time.
        return lv.getAdapter().getView(i, null, lv);
    }

    static void pullUp(View v) {
        // y moves 600 → 300 → 100, so the finger travels up the screen: the load-more direction.
        drag(v, 600, 300, 100);
    }

    static void pullDown(View v) {
        // y moves 100 → 300 → 500, so the finger travels down the screen: the refresh direction.
        drag(v, 100, 300, 500);
    }

    private static void drag(View v, int... ys) {
        long t = SystemClock.uptimeMillis();
        // Each pair is {action, y}. UP repeats the last move's y so the gesture ends where the
        // finger stopped, and all events share time t.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, ys[0]}, {MotionEvent.ACTION_MOVE, ys[1]}, {MotionEvent.ACTION_MOVE, ys[2]}, {MotionEvent.ACTION_UP, ys[2]}}) {
            // obtain(downTime, eventTime, action, x = 100, y, metaState = 0).
            MotionEvent m = MotionEvent.obtain(t, t, e[0], 100, e[1], 0);
            v.dispatchTouchEvent(m);
            // Returns the event to the pool once the view has handled it.
            m.recycle();
        }
    }

    /** Scrolls the orders to their end (up) or top, pulls them that way and lets the answers in. */
    private void pull(MyOrderActivity a, boolean up) {
        ListView lv = a.findViewById(R.id.lv_order);
        // For up the selection is the last row (count − 1); otherwise it is the first row.
        lv.setSelection(up ? lv.getCount() - 1 : 0);
        // Runs the queued layout work so the selection is applied before the gesture is
        // dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        if (up) {
            pullUp(a.findViewById(R.id.sv_orders));
        } else {
            pullDown(a.findViewById(R.id.sv_orders));
        }
        // Lets the request that the pull started answer before counts are read.
        settle();
    }

    private List<String> labels(ListView lv) {
        List<String> out = new ArrayList<>();
        // Reads each position's txt_order_status from a fresh row, in adapter order.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(text(row(lv, i), R.id.txt_order_status));
        return out;
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersByStatusFromMyTab() {
        login();
        MainActivity main = myTab();
        // The wait-use entry on the My tab must start MyOrderActivity, not open the list in place.
        main.findViewById(R.id.ll_wait_use).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing it.
        assertEquals(3, intent.getIntExtra("status", 0));

        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        settle();
        // Status 3 becomes mark=3 in the query, and the first load always asks for pageNum=1.
        assertEquals("GET api/ord/order/find_page?&pageNum=1&mark=3", lastRequest("GET api/ord/order/find_page"));
        ListView lv = a.findViewById(R.id.lv_order);
        assertEquals(1, lv.getAdapter().getCount());
        // Reads title, count, price, group label and status label, in that order.
        assertEquals("[金丝峡, 张数:1张, 总价:45.0, 特惠购买, 退款]", pick(row(lv, 0)).toString());

        // The only row is order 2, so the detail intent must carry oid "2".
        lv.performItemClick(row(lv, 0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("oid"));
    }

    private static List<String> pick(View row) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.txt_order_title, R.id.txt_order_count, R.id.txt_order_price, R.id.txt_pintuan_count, R.id.txt_order_status})
            out.add(text(row, id));
        return out;
    }

    @Test
    public void statusLabelsActByMark() {
        login();
        // 999 matches no tab, so the query has no mark and returns every order.
        MyOrderActivity a = open(999);
        assertEquals("GET api/ord/order/find_page?&pageNum=1", lastRequest("GET api/ord/order/find_page"));
        ListView lv = a.findViewById(R.id.lv_order);
        // orders 6..1: marks 2, 6, 5, 4, 3, 1
        assertEquals("[退款, 已退款, 退款中, 评价, 退款, 付款]", labels(lv).toString());
        // Row 0 is order 6 with mark 2, and its group field reads 拼单.
        assertEquals("拼单", text(row(lv, 0), R.id.txt_pintuan_count));

        // The 退款 label on mark 2 opens RefundActivity with that order's id.
        row(lv, 0).findViewById(R.id.txt_order_status).performClick();
        Intent refund = shadowOf(a).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("6", refund.getStringExtra("oid"));

        // Row 3 is order 3 with mark 4; 评价 passes the ticket id and scenic name to the evaluate
        // screen.
        row(lv, 3).findViewById(R.id.txt_order_status).performClick();
        Intent evaluate = shadowOf(a).getNextStartedActivity();
        assertEquals(EditEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("t6", evaluate.getStringExtra("tid"));
        assertEquals("秦岭野生动物园", evaluate.getStringExtra("name"));

        // Row 5 is order 1 with mark 1; 付款 posts ordinary_pay_tw.
        row(lv, 5).findViewById(R.id.txt_order_status).performClick();
        settle();
        assertNotNull(lastRequest("POST api/bscen/scenery/ordinary_pay_tw"));
        // the stand-in answers unpaid: order 1 still waits for payment
        a.findViewById(R.id.ll_wait_pay).performClick();
        settle();
        assertEquals("[付款]", labels(lv).toString());
    }

    @Test
    public void recycledRowAfterAFreeBargainShowsItsLabel() {
        // Two mark-1 rows: type "2" with feesCount 0, then type "1" with feesCount 90.
        OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(),
                rows("[{\"type\":\"2\",\"feesCount\":0,\"mark\":1},{\"type\":\"1\",\"feesCount\":90,\"mark\":1}]", OrderInfo.class));
        // Whatever binding row 0 does to the shared view must not leave row 1's status label
        // hidden.
        assertEquals(View.VISIBLE, recycled(adapter, 0, 1).findViewById(R.id.txt_order_status).getVisibility());
    }

    @Test
    public void tabsReloadAndLastPage() {
        login();
        MyOrderActivity a = open(3);
        ListView lv = a.findViewById(R.id.lv_order);
        // tapping the shown tab again shows its cached first page once
        a.findViewById(R.id.ll_wait_use).performClick();
        settle();
        assertEquals("[退款]", labels(lv).toString());
        // Switching to the evaluate tab must send a fresh request with mark=4.
        a.findViewById(R.id.ll_wait_evaluate).performClick();
        settle();
        assertEquals("GET api/ord/order/find_page?&pageNum=1&mark=4", lastRequest("GET api/ord/order/find_page"));
        assertEquals("[评价]", labels(lv).toString());
        a.findViewById(R.id.ll_after_sale).performClick();
        settle();
        assertEquals("[退款中]", labels(lv).toString());

        // No settle() follows, so the toast must appear during the gesture itself, without waiting
        // for any request.
        pullUp(a.findViewById(R.id.sv_orders));
        assertEquals("已经是最后一页了", toast());
    }

    @Test
    public void serverErrorsAndTabSwitchesKeepEachTabsOrders() {
        login();
        // Every find_page call answers 500 until server.reset().
        server.fail("api/ord/order/find_page", 500);
        MyOrderActivity a = open(3);
        ListView lv = a.findViewById(R.id.lv_order);
        a.findViewById(R.id.ll_all).performClick();
        settle();
        // A failed load must leave an empty adapter rather than crash the tab.
        assertEquals(0, lv.getAdapter().getCount());

        server.reset();
        login();
        a = open(3);
        lv = a.findViewById(R.id.lv_order);
        a.findViewById(R.id.ll_all).performClick();       // all orders still loading
        a.findViewById(R.id.ll_wait_use).performClick();   // back to the cached tab
        // One settle() after both taps: the late all-orders answer must not replace the wait-use
        // rows.
        settle();
        assertEquals("[退款]", labels(lv).toString());
    }

    @Test
    public void refreshRestartsPagingAtPageOne() throws Exception {
        login();
        MessageCentreTest.buyAlone();   // a 7th order: all orders take two pages
        MyOrderActivity a = open(999);
        ListView lv = a.findViewById(R.id.lv_order);
        // Page 1 holds 6 orders, so pulling up loads page 2 and the count grows to 6 + 1 = 7.
        pull(a, true);
        assertEquals(7, lv.getAdapter().getCount());
        // Refresh drops page 2 and shows only the 6 orders of page 1.
        pull(a, false);
        assertEquals(6, lv.getAdapter().getCount());
        pull(a, true);
        // The next load-more asks for pageNum=2 again, which shows the page counter was reset to 1
        // by the refresh.
        assertEquals("GET api/ord/order/find_page?&pageNum=2", lastRequest("GET api/ord/order/find_page"));
        assertEquals(7, lv.getAdapter().getCount());
    }
}
