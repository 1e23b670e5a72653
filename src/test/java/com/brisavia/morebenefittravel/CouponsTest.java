/*
 * Covers the three coupon tabs (unused, used, expired) for three seeded users, the rule page that
 * each row links to, and the empty and failure states. Tabs already filled by the first load show
 * without a new request, and an empty tab reloads page 1. Rows are read through helpers of
 * OrdersListTest and DiscoveryTest.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brisavia.morebenefittravel.activity.CouponActivity;
import com.brisavia.morebenefittravel.activity.CouponRoleActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;

/** My coupons by tab (unused / used / expired) and the coupon rule page. */
public class CouponsTest extends TestSupport {

    private CouponActivity coupons() {
        // The intent names the screen by class name and carries no clickType, unlike the one the
        // my tab builds.
        return start(CouponActivity.class, new Intent().setClassName("com.brisavia.morebenefittravel", CouponActivity.class.getName()));
    }

    /** Taps the rule link of the row; the face value and condition the rule page it starts shows. */
    private String rule(CouponActivity a, int i) {
        // The rule page is opened from the intent that the link tap starts, and its price and
        // condition are joined by a space, e.g. 5 满100可用.
        OrdersListTest.row(a.findViewById(R.id.lst_coupon), i).findViewById(R.id.txt_coupon_role).performClick();
        CouponRoleActivity r = open(a, CouponRoleActivity.class);
        return text(r, R.id.txt_coupon_price) + " " + text(r, R.id.txt_coupon_condition);
    }

    @Test
    public void myCouponsFromMyTabOpenTheHomeAndTheirRules() {
        login();
        MainActivity main = myTab();
        main.findViewById(R.id.rl_coupon).performClick();
        Intent intent = next(main, CouponActivity.class);
        // The my tab passes clickType 0.
        assertEquals(0, intent.getIntExtra("clickType", -1));
        CouponActivity a = start(CouponActivity.class, intent);

        // Page 1 is requested for the whole account, with no tab in the query.
        assertEquals("GET api/acc/coupon/find_by_account_id?&pageNum=1", lastRequest("GET api/acc/coupon"));
        assertEquals("未使用(2)", text(a, R.id.txt_coupon_unused));
        ListView lv = a.findViewById(R.id.lst_coupon);
        assertEquals(Arrays.asList("5", "10"), DiscoveryTest.column(lv, R.id.txt_coupon_price));
        assertEquals(Arrays.asList("满100可用", "满150可用"), DiscoveryTest.column(lv, R.id.txt_coupon_condition));
        assertEquals(View.VISIBLE, OrdersListTest.row(lv, 0).findViewById(R.id.btn_coupon_use).getVisibility());

        // Tapping an unused coupon row opens the home screen.
        lv.performItemClick(null, 1, 1);
        open(a, MainActivity.class);

        assertEquals("5 满100可用", rule(a, 0));
        assertEquals("10 满150可用", rule(a, 1));
    }

    @Test
    public void usedAndExpiredTabsAreStampedInertAndTheOnlyPageEndsLoading() {
        login();
        CouponActivity a = coupons();
        ListView lv = a.findViewById(R.id.lst_coupon);
        int sent = server.requests().size();

        a.findViewById(R.id.txt_coupon_used).performClick();          // k3: used, still valid
        assertEquals(Arrays.asList("5"), DiscoveryTest.column(lv, R.id.txt_coupon_price));
        View row = OrdersListTest.row(lv, 0);
        // A used coupon shows its status stamp and hides the use button; neither the rule link nor
        // a row tap starts a screen.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_coupon_status).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_coupon_use).getVisibility());
        row.findViewById(R.id.txt_coupon_role).performClick();
        lv.performItemClick(null, 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.txt_coupon_expired).performClick();       // k4: unused but past its end
        assertEquals(Arrays.asList("满150可用"), DiscoveryTest.column(lv, R.id.txt_coupon_condition));
        assertEquals(sent, server.requests().size());                 // filled tabs reuse the loaded lists

        // On the only page the pull-up toasts the last-page message and never asks for page 2.
        DiscoveryTest.pullUp(a.findViewById(R.id.sv_coupon), lv);
        settle();
        assertEquals("已经是最后一页了", toast());
        assertNull(lastRequest("GET api/acc/coupon/find_by_account_id?&pageNum=2"));
    }

    @Test
    public void usedCouponPastItsEndCountsAsUsedAndEmptyTabsSaySo() throws Exception {
        loginAs("13800000001");                                      // 小王 holds only k5: used and past its end
        CouponActivity a = coupons();
        // A used coupon past its end counts as used, so the unused tab is empty and shows its own
        // message.
        assertEquals("未使用(0) 您还没有未使用的优惠券", text(a, R.id.txt_coupon_unused) + " " + text(a, R.id.txt_describe));

        a.findViewById(R.id.txt_coupon_used).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(1, ((ListView) a.findViewById(R.id.lst_coupon)).getCount());

        a.findViewById(R.id.txt_coupon_expired).performClick();       // nothing cached: reloads page 1
        settle();
        // The expired tab, empty for this user, shows the no-data view with its message after the
        // reload.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals("您还没有已过期的优惠券", text(a, R.id.txt_describe));

        // A new login and a fresh screen check the used tab's own empty message.
        loginAs("13800000002");                                      // 小李 has no coupons at all
        a = coupons();
        a.findViewById(R.id.txt_coupon_used).performClick();
        settle();
        assertEquals("您还没有已使用的优惠券", text(a, R.id.txt_describe));
    }

    @Test
    public void serverErrorShowsNoCoupons() {
        login();
        // Every coupon request fails here, so both the default tab and the used tab stay empty.
        server.fail("api/acc/coupon", 500);
        CouponActivity a = coupons();
        assertEquals(0, ((ListView) a.findViewById(R.id.lst_coupon)).getCount());
        a.findViewById(R.id.txt_coupon_used).performClick();
        settle();
        assertEquals(0, ((ListView) a.findViewById(R.id.lst_coupon)).getCount());
    }
}
