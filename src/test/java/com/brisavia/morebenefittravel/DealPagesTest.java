/*
 * Drives the three home-tab deal lists (group buy, bargain, free bargain), the group-buy scenic
 * page and the bargain scenic page against the test server. Lists are reached through a freshly
 * built MainActivity, as a user would reach them. They are checked through their request query and
 * the text of each row below the list header. Opened pages are checked through the extras of the
 * intents they start and the api requests they send. Several cases make an endpoint fail to show
 * that actions wait for the data they need.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.brisavia.morebenefittravel.activity.*;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

/** Deal lists, group-buy scenic page, bargain scenic page. */
public class DealPagesTest extends TestSupport {

    /** Taps ll_class1|2|3 on the home tab and opens the deal list it starts. */
    private ScenicListActivity dealList(int classId) {
        // A new MainActivity on each call, so each list starts from the home tab's first state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        while (shadowOf(main).getNextStartedActivity() != null) ;   // the permission request
        main.findViewById(classId).performClick();
        return open(main, ScenicListActivity.class);
    }

    /** Rows under the list header: "title netPrice bottomPrice button". */
    private static String rows(ScenicListActivity a) {
        ListView lv = a.findViewById(R.id.lst_scenic);
        // The list wraps its adapter for the header, so rows come from the wrapped adapter and
        // index 0 here is the first deal.
        ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++)
            out.add(texts(ad.getView(i, null, lv), R.id.txt_scenic_name, R.id.txt_net_price, R.id.txt_bottom_price, R.id.txt_submit));
        return out.toString();
    }

    /** The header is position 0. */
    private <T extends Activity> T tapRow(ScenicListActivity a, int i, Class<T> type) {
        ((ListView) a.findViewById(R.id.lst_scenic)).performItemClick(null, i + 1, i + 1);
        // The tap passes i + 1 as both position and id; the started screen of the given type is
        // opened and returned.
        return open(a, type);
    }

    private void sent(String request) {
        // The request is the failure message, so a missing call shows what was expected.
        assertNotNull(request, lastRequest("GET api/" + request));
    }

    private String listQuery() {
        // Splits the last list query on & into a sorted set so assertions ignore parameter order,
        // dropping the empty piece that a & right after ? gives; wnum=2&pageNum=1&areaCode= prints
        // as [areaCode=, pageNum=1, wnum=2].
        Set<String> q = new TreeSet<>(Arrays.asList(lastRequest("GET api/bscen/scenery/find_scenery_page?").split("\\?", 2)[1].split("&")));
        q.remove("");
        return q.toString();
    }

    private static String texts(View v, int... ids) {
        StringJoiner j = new StringJoiner(" ");
        // Reads each id's text through OrdersListTest.text, in the order given.
        for (int id : ids) j.add(OrdersListTest.text(v, id));
        return j.toString();
    }

    private static String role(PindanActivity p) {
        p.findViewById(R.id.txt_pindan_role).performClick();
        // Returns the text of the rule dialog that the role link shows; it throws if no dialog
        // appeared.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_role)).getText().toString();
    }

    @Test
    public void dealListsFromTheHomeTab() {
        ScenicListActivity group = dealList(R.id.ll_class1);
        // Group-buy lists send wnum=2, bargain lists bnum=3 and free bargains iszero=1; areaCode
        // stays empty until a city is picked.
        assertEquals("拼一单 [areaCode=, pageNum=1, wnum=2]", text(group, R.id.txt_bar_title) + " " + listQuery());
        assertEquals("[金丝峡 90 ￥75 拼一单 | 发起拼单, 牛背梁 80 ￥65 拼一单 | 发起拼单, 大唐芙蓉园 110 ￥95 拼一单 | 发起拼单]", rows(group));
        ((ListView) group.findViewById(R.id.lst_scenic)).scrollListBy(100000);
        // Scrolling far past the end puts the list at its bottom, so the pull-up asks for more,
        // and the three seeded rows are all there is.
        OrdersListTest.pullUp(group.findViewById(R.id.sv_scenic));
        assertEquals("没有更多数据了", toast());
        // Row 0 opens the group page with scenic s1, channel w1, prices 90 and 100, and type 1.
        assertEquals("s1 w1 90 100 1", extras(tapRow(group, 0, PindanActivity.class).getIntent(), "id", "wid", "buyAlone", "pindan", "type"));

        ScenicListActivity cut = dealList(R.id.ll_class2);
        assertEquals("砍三刀 [areaCode=, bnum=3, pageNum=1]", text(cut, R.id.txt_bar_title) + " " + listQuery());
        assertEquals("[金丝峡 90 ￥60 砍三刀 | 去砍价, 漫川关古镇 50 ￥30 砍三刀 | 去砍价]", rows(cut));
        // Bargain row 1 hands over scenic s3 and bargain channel b3.
        assertEquals("s3 b3 1", extras(tapRow(cut, 1, ScenicDetialOfKanjiaActivity.class).getIntent(), "id", "bid", "type"));
    }

    @Test
    public void cityPickReloadsTheListsButFreeBargainsIgnoreIt() {
        ScenicListActivity group = dealList(R.id.ll_class1);
        group.findViewById(R.id.txt_location).performClick();
        Intent pick = next(group, SerchAndChangeLocationActivity.class);
        SharedPreferencesUtil.putString("location", "西安市");   // as the picker stores a choice
        SharedPreferencesUtil.putString("code", "610100");
        // The result is CANCELED, yet the list reloads with the stored code 610100, so the reload
        // reads the preferences and not the result.
        shadowOf(group).receiveResult(pick, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("西安市 [areaCode=610100, pageNum=1, wnum=2]", text(group, R.id.txt_location) + " " + listQuery());
        // With areaCode 610100, only one seeded group deal remains.
        assertEquals("[大唐芙蓉园 110 ￥95 拼一单 | 发起拼单]", rows(group));

        ScenicListActivity free = dealList(R.id.ll_class3);
        assertEquals("砍价免费拿 [iszero=1, pageNum=1]", text(free, R.id.txt_bar_title) + " " + listQuery());
        assertEquals("[牛背梁 80 ￥0 砍价免费拿]", rows(free));
        // The free list has no location listener, so a city choice cannot reach it.
        assertFalse(free.findViewById(R.id.txt_location).hasOnClickListeners());
    }

    @Test
    public void headerTapOpensNothingAndAReloadDropsTheOldRows() {
        ScenicListActivity group = dealList(R.id.ll_class1);
        ListView lv = group.findViewById(R.id.lst_scenic);
        lv.performItemClick(lv.getChildAt(0), 0, 0);   // the banner and location header
        assertNull(shadowOf(group).getNextStartedActivity());

        group.findViewById(R.id.txt_location).performClick();
        // Returning from the picker reloads page 1 even with nothing stored.
        shadowOf(group).receiveResult(next(group, SerchAndChangeLocationActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(1, lv.getCount());   // while page 1 loads the list knows only its header
        settle();
        assertEquals("[金丝峡 90 ￥75 拼一单 | 发起拼单, 牛背梁 80 ￥65 拼一单 | 发起拼单, 大唐芙蓉园 110 ￥95 拼一单 | 发起拼单]", rows(group));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        server.fail("api/bscen/scenery/find_scenery_page", 500);   // page 1 fails too, so no last page is known
        ScenicListActivity group = dealList(R.id.ll_class1);
        // Status 500 and status 0 both fail the load-more, and each following pull-up still asks
        // for pageNum=2, so a failed page is asked for again rather than skipped.
        for (int status : new int[]{500, 0}) {
            server.fail("api/bscen/scenery/find_scenery_page", status);
            ((ListView) group.findViewById(R.id.lst_scenic)).scrollListBy(100000);
            OrdersListTest.pullUp(group.findViewById(R.id.sv_scenic));
            settle();
            assertEquals("[areaCode=, pageNum=2, wnum=2]", listQuery());
        }
    }

    @Test
    public void groupBuyPageShowsTheGroupAndStartsOrders() {
        login();
        ScenicListActivity list = dealList(R.id.ll_class1);
        PindanActivity p = tapRow(list, 0, PindanActivity.class);
        // The group page loads the scenic's tickets with type=1.
        sent("bscen/scenery/find_tickets/s1?type=1");
        // For s1 the header shows groups of 3 at 75, saving 90 − 75 = 15 per person, with one
        // running group that can be joined.
        assertEquals("3人拼 75 省￥15/人 已拼12张 ￥90\n特惠购买 ￥75\n发起拼单 1人正在拼单，可直接参与", texts(p.getWindow().getDecorView(),
                R.id.txt_pindan_count, R.id.txt_single_price, R.id.txt_info, R.id.txt_buy_alone, R.id.txt_start_pindan, R.id.txt_pindaning));
        p.findViewById(R.id.txt_buy_alone).performClick();
        // Buying alone orders ticket t1 with type 0; starting a group orders channel w1 with type
        // 1.
        assertEquals("t1 0", extras(next(p, EditPindanAndAloneOrderActivity.class), "id", "type"));
        p.findViewById(R.id.txt_start_pindan).performClick();
        assertEquals("w1 1", extras(next(p, EditPindanAndAloneOrderActivity.class), "id", "type"));
        assertEquals(p.getString(R.string.pinyidanrole), role(p));

        p = tapRow(list, 1, PindanActivity.class);   // 牛背梁: w2 counts tickets (busType 2), no running groups
        assertEquals("5张单 65", texts(p.getWindow().getDecorView(), R.id.txt_pindan_count, R.id.txt_single_price));
        assertEquals(View.GONE, p.findViewById(R.id.ll_pindan).getVisibility());
        // Each group kind shows its own rule text.
        assertEquals(p.getString(R.string.pindanRole), role(p));
    }

    @Test
    public void groupBuyPageTicksAgainAfterReturning() throws InterruptedException {
        // Opened without a login; the ticker is read through the private field mThread, so
        // renaming that field breaks this test.
        ActivityController<PindanActivity> c = Robolectric.buildActivity(PindanActivity.class, new Intent().putExtra("id", "s1").putExtra("type", 1)).setup();
        settle();   // 小王's group of the first ticket is running
        Thread ticker = ReflectionHelpers.getField(c.get(), "mThread");
        c.pause().stop();
        // join() returns only once the ticker ends after stop, and the test would hang here if it
        // kept running.
        ticker.join();
        c.restart().start().resume();
        // Restarting must start a new ticker, which is read again from the same field.
        assertTrue(((Thread) ReflectionHelpers.getField(c.get(), "mThread")).isAlive());
        ((GridView) c.get().findViewById(R.id.gv_ticket)).performItemClick(null, 0, 0);   // reloads its groups
        settle();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_pindan).getVisibility());
        // The final stop ends the ticker so it does not outlive the test.
        c.pause().stop();
    }

    @Test
    public void groupBuyPageWaitsForTheGroupInfo() {
        login();
        // With the wholesale answers failing, the page has no group info to act on.
        server.fail("api/who/wholesale/", 500);
        PindanActivity p = start(PindanActivity.class, new Intent().putExtra("id", "s2").putExtra("type", 1));   // no running groups
        p.findViewById(R.id.txt_buy_alone).performClick();
        p.findViewById(R.id.txt_pindan_role).performClick();
        // Both taps are ignored: no screen starts and no rule dialog opens.
        assertNull(shadowOf(p).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bargainPageOrdersTheBargainChannelAfterLogin() {
        ScenicDetialOfKanjiaActivity k = tapRow(dealList(R.id.ll_class2), 0, ScenicDetialOfKanjiaActivity.class);
        // The bargain page asks for its details with activity=0 and its tickets with type=2.
        sent("bscen/scenery/find_tdetail/s1?activity=0");
        sent("bscen/scenery/find_tickets/s1?type=2");
        // Net price 90 and floor 60 come from the bargain channel.
        assertEquals("网购价90元，最低可砍至60元", text(k, R.id.txt_kanjia_price));
        assertEquals(View.VISIBLE, k.findViewById(R.id.banner_scenic_detial).getVisibility());
        k.findViewById(R.id.ll_bottom).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未登录，是否登陆？", shadowOf(ask).getMessage().toString());
        // Accepting leads to the login screen, and idling the looper lets the dialog's click run
        // first.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(k, LoginByMobileActivity.class);
        // After login, the same tap goes straight to the order form for bargain channel b1.
        login();
        k.findViewById(R.id.ll_bottom).performClick();
        assertEquals("b1", extras(next(k, EditKanjiaOrderActivity.class), "id"));
    }

    @Test
    public void loginQuestionComesOnTheScreenInUse() {
        ScenicDetialOfKanjiaActivity first = tapRow(dealList(R.id.ll_class2), 0, ScenicDetialOfKanjiaActivity.class);
        first.findViewById(R.id.ll_bottom).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The first page is finished before the second opens, so its declined dialog cannot be the
        // one asserted below.
        first.finish();
        ScenicDetialOfKanjiaActivity second = tapRow(dealList(R.id.ll_class2), 0, ScenicDetialOfKanjiaActivity.class);
        second.findViewById(R.id.ll_bottom).performClick();
        // The second page must show its own login question.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void freeBargainPageUsesTheFreeChannelAndNearbyRowsKeepIt() {
        ScenicDetialOfKanjiaActivity k = tapRow(dealList(R.id.ll_class3), 0, ScenicDetialOfKanjiaActivity.class);
        // The free page sends activity=1 and shows its activity mark, with a floor of 0.
        sent("bscen/scenery/find_tdetail/s2?activity=1");
        assertEquals("网购价80元，最低可砍至0元", text(k, R.id.txt_kanjia_price));
        assertEquals(View.VISIBLE, k.findViewById(R.id.img_scenic_activity).getVisibility());

        // a nearby row reopens the page with only {id}: internal type 3, and no nearby spot has a free bargain
        ((AdapterView<?>) k.findViewById(R.id.mlst_near)).performItemClick(null, 0, 0);
        // The nearby tap replaces this page.
        assertTrue(k.isFinishing());
        ScenicDetialOfKanjiaActivity near = open(k, ScenicDetialOfKanjiaActivity.class);
        // Tickets for the reopened scenic are requested with type=3, and with no free bargain the
        // bottom bar is hidden.
        sent("bscen/scenery/find_tickets/" + extras(near.getIntent(), "id") + "?type=3");
        assertEquals(View.GONE, near.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void bargainActionsWaitForTheDetail() {
        // s404 has no detail on the server, so the page stays without data.
        Activity gone = Robolectric.buildActivity(ScenicDetialOfKanjiaActivity.class, new Intent().putExtra("id", "s404")).setup().get();
        settle();
        gone.findViewById(R.id.ll_bottom).performClick();
        // Tapping the bottom bar only toasts the failure and starts nothing.
        assertEquals("获取数据失败，请稍后再试", toast());
        assertNull(shadowOf(gone).getNextStartedActivity());
    }
}
