/*
 * Exercises the message centre tab of MainActivity and the screens it opens: official messages,
 * shown in a web view, and the per-type message lists with long-press delete and paging. centre()
 * switches to the message tab and returns its category list; row() and tap() build and click rows
 * through the adapter, so rows need no layout pass. Changes such as reading or deleting messages
 * are checked against the screen after a pause/resume of MainActivity, which reloads the centre,
 * and against the HTTP interface directly. pull() simulates SpringView drags for paging.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.MessageActivity;
import com.brisavia.morebenefittravel.activity.OfficialMsgActivity;
import com.brisavia.morebenefittravel.activity.WebViewActivity;
import com.brisavia.morebenefittravel.entity.request.BuyAlonePayReq;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.liaoinstan.springview.widget.SpringView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** Message centre, official messages, bargain/group/order messages. */
public class MessageCentreTest extends TestSupport {

    @Test
    public void centreListsCategoriesAndOpensThem() {
        login();
        // The logged-in account has bargain and order messages; without login the list still shows
        // the official row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = centre(main);
        // texts() lists a row's texts in view order: in row 1 the first two entries are "1" and
        // the category title, and entry 3 is the latest message summary.
        assertEquals(Arrays.asList("1", "砍价消息"), texts(row(list, 1)).subList(0, 2));
        assertEquals("您已发起砍价，已砍10.0元", texts(row(list, 1)).get(3));
        assertEquals(Arrays.asList("订单消息", "您的订单已支付成功"), Arrays.asList(texts(row(list, 3)).get(0), texts(row(list, 3)).get(2)));
        // The centre row at position 2 starts MessageActivity with type 2. The order-message row
        // at position 3 opens the list that other tests fetch as msgtype 3.
        tap(list, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        // Row 0 opens OfficialMsgActivity rather than a MessageActivity.
        tap(list, 0);
        assertEquals(OfficialMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void officialBadgeGoesOnceReadAndServiceTabSwaps() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = centre(c.get());
        // Without login the official row's badge is visible until the official messages have been
        // opened.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.txt_count).getVisibility());
        // Building OfficialMsgActivity from the intent the tap produced records the read time.
        // Pausing and resuming MainActivity then reloads the centre, and the badge is gone.
        Robolectric.buildActivity(OfficialMsgActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup();
        c.pause().resume();
        settle();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_count).getVisibility());
        // The service tab hides the message list and shows online service; the notice tab swaps
        // them back.
        c.get().findViewById(R.id.rl_service).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_service_online).getVisibility());
        c.get().findViewById(R.id.rl_notice).performClick();
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, c.get().findViewById(R.id.ll_service_online).getVisibility());
    }

    @Test
    public void officialMessageOpensItsContent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(centre(main), 0);
        // Taken before the official screen opens, so lastOfficialMsg >= before proves the time is
        // written when the screen opens.
        long before = System.currentTimeMillis();
        OfficialMsgActivity official = Robolectric.buildActivity(OfficialMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(SharedPreferencesUtil.getLong("lastOfficialMsg", 0) >= before);
        ListView list = (ListView) official.findViewById(R.id.lst_official_msg);
        assertEquals("优惠券使用说明", texts(row(list, 0)).get(0));
        assertEquals("春季踏青季", texts(row(list, 1)).get(0));
        // Tapping an official message starts WebViewActivity with type 3. That screen titles
        // itself "官方消息" and loads the message's HTML through loadDataWithBaseURL.
        tap(list, 0);
        Intent intent = shadowOf(official).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("type", 0));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("官方消息", text(web, R.id.txt_bar_title));
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) web.findViewById(R.id.wv_agency)).getLastLoadDataWithBaseURL();
        assertEquals("<p>满100减5、满150减10优惠券可在支付时使用。</p>", loaded.data);
        // Only checks that the given encoding is a charset name Java accepts.
        assertTrue(java.nio.charset.Charset.isSupported(loaded.encoding));
    }

    @Test
    public void orderMessageShownAndDeletedOnLongPress() throws Exception {
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ListView centre = centre(c.get());
        tap(centre, 3);
        MessageActivity msgs = Robolectric.buildActivity(MessageActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("订单消息", text(msgs, R.id.txt_bar_title));
        ListView list = (ListView) msgs.findViewById(R.id.lst_message);
        assertEquals(Arrays.asList("订单消息", "您的订单已支付成功", "门票：金丝峡儿童票"), Arrays.asList(texts(row(list, 0)).get(0), texts(row(list, 0)).get(2), texts(row(list, 0)).get(3)));
        // The long-click listener is called directly with a freshly built row. Confirming the
        // dialog sends a DELETE for message n1.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("DELETE api/msg/message/n1", lastRequest("DELETE"));
        assertEquals("删除成功", toast());
        // With its only message gone the list shows the no-data view, and page 1 of type 3 is
        // empty on the server too.
        assertEquals(View.VISIBLE, msgs.findViewById(R.id.rl_no_data).getVisibility());
        assertTrue(Constance.getHttpInterface().getMsgList(3, 1).execute().body().getData().getList().isEmpty());
        // Resuming MainActivity reloads the centre, where the now-empty order category's item
        // block is hidden.
        c.pause().resume();
        settle();
        assertEquals(View.GONE, row(centre, 3).findViewById(R.id.ll_item).getVisibility());
    }

    @Test
    public void messagesPageOnPullUpUntilTheLastPage() throws Exception {
        login();
        // Each purchase leaves an order message, and together with the seeded one there are seven.
        // Page 1 holds six of them; page 2 holds the seventh.
        for (int i = 0; i < 6; i++) buyAlone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("type", 3);
        MessageActivity msgs = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        settle();
        ListView list = (ListView) msgs.findViewById(R.id.lst_message);
        assertEquals(6, list.getCount());
        // A negative dy drags upward at the list's end, which asks for pageNum=2 and appends its
        // row.
        pull(msgs, list, -300);
        assertEquals("GET api/msg/message/find_user_msg?msgtype=3&pageNum=2", lastRequest("GET api/msg/message/find_user_msg"));
        assertEquals(7, list.getCount());
        // The request count is saved so the next pull can be shown to send nothing.
        int sent = server.requests().size();
        // On the last page a pull-up only toasts; the request count is unchanged.
        pull(msgs, list, -300);
        assertEquals("已经是最后一页了", toast());
        assertEquals(sent, server.requests().size());
        // A downward pull at the top reloads page 1 and replaces the rows, going back from 7 to 6.
        pull(msgs, list, 300);
        assertEquals("GET api/msg/message/find_user_msg?msgtype=3&pageNum=1", lastRequest("GET api/msg/message/find_user_msg"));
        assertEquals(6, list.getCount());
    }

    @Test
    public void reloadKeepsTheRowsTillItsAnswerAndListsEachOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = centre(main);
        int rows = list.getAdapter().getCount();
        // Two reloads are started back to back. Row 0 is still tappable before they answer, and
        // after settle() the row count equals the count before, so the answers do not add
        // duplicate rows.
        main.findViewById(R.id.rl_notice).performClick();
        main.findViewById(R.id.rl_notice).performClick();
        tap(list, 0);
        assertEquals(OfficialMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertEquals(rows, list.getAdapter().getCount());
    }

    /**
     * Switches MainActivity to the message tab and waits for the category list to load.
     */
    private ListView centre(MainActivity main) {
        main.findViewById(R.id.ll_msg).performClick();
        settle();
        return (ListView) main.findViewById(R.id.lst_msg_classify);
    }

    /**
     * Builds a new view for the position, with no convertView, instead of reading an on-screen
     * child, so it works for rows never laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        // Passes the position as the item id as well.
        list.performItemClick(row(list, position), position, position);
    }

    /** A user scrolls the list to its end (dy < 0) or top (dy > 0), then drags the finger by dy pixels and lets go. */
    private void pull(MessageActivity activity, ListView list, int dy) {
        // Scrolls to the last item for a pull-up or the first for a pull-down, then idles the main
        // looper so the scroll is applied before the touch events.
        list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        SpringView sv = (SpringView) activity.findViewById(R.id.sv_message);
        // The drag starts at y=400 and moves in three equal steps: for dy=-300 it passes 300, 200
        // and 100, and the finger lifts at 100.
        int y = 400;
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int step = 1; step <= 3; step++) sv.dispatchTouchEvent(MotionEvent.obtain(0, step, MotionEvent.ACTION_MOVE, 100, y + dy * step / 3, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 4, MotionEvent.ACTION_UP, 100, y + dy, 0));
        settle();
    }

    /** Buys one ticket alone through the app's own interface, which leaves a new order message. */
    static void buyAlone() throws Exception {
        BuyAlonePayReq req = new BuyAlonePayReq();
        req.setTid("t1");
        req.setQuantity(1);
        // Play date one day ahead (86400000 ms).
        req.setPlaytime(System.currentTimeMillis() + 86400000L);
        req.setBookingPeople("张三");
        req.setBookingMobile("13800000000");
        // A code of 1 is the success answer; any other code fails the calling test here.
        assertEquals(1, Constance.getHttpInterface().findFriend(req).execute().body().getCode());
    }
}
