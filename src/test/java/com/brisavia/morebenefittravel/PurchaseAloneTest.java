/*
 * Drives EditPindanAndAloneOrderActivity with type 0, the single-buyer order form, from opening
 * through to the pay screen it starts. open() logs in, passes the ticket id and type as extras,
 * and settles so the ticket has loaded. submit() fills name, mobile and ID card before tapping
 * submit. The rule tests check each validation message in turn and confirm that no friend_pay
 * order is posted while any rule fails.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.brisavia.morebenefittravel.activity.EditPindanAndAloneOrderActivity;
import com.brisavia.morebenefittravel.activity.PayActivity;
import com.brisavia.morebenefittravel.util.TimeFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Buy tickets alone: EditPindanAndAloneOrderActivity type 0. */
public class PurchaseAloneTest extends TestSupport {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    private Activity open(String tid) {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPindanAndAloneOrderActivity.class)
                .putExtra("id", tid).putExtra("type", 0);
        Activity a = Robolectric.buildActivity(EditPindanAndAloneOrderActivity.class, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Each call overwrites all three fields, so an earlier value cannot carry into the next check.
     */
    private void submit(Activity a, String name, String mobile, String idCard) {
        ((EditText) a.findViewById(R.id.edt_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.edt_id_card)).setText(idCard);
        a.findViewById(R.id.txt_submit).performClick();
        settle();
    }

    @Test
    public void buyAloneCreatesOrderAtServerPriceAndOpensPay() {
        Activity a = open("t1");
        assertEquals("金丝峡成人票", text(a, R.id.txt_title_kanjia));
        // today can't be booked: the first bookable day, tomorrow, is chosen
        assertEquals(TimeFormat.dateToString(System.currentTimeMillis() + DAY, "yyyy-MM-dd") + "当日使用有效", text(a, R.id.txt_useful_time));
        // Raises the ticket count before the date is picked.
        a.findViewById(R.id.img_add).performClick();
        // the 20th real day: past new year when the list starts in late December
        ((GridView) a.findViewById(R.id.gv_use_time)).performItemClick(null, 20, 20);
        String day = TimeFormat.dateToString(System.currentTimeMillis() + 20 * DAY, "yyyy-MM-dd");
        assertEquals(day + "当日使用有效", text(a, R.id.txt_useful_time));
        // Submit needs no typed fields here, because the form starts out with the contact already
        // in it.
        a.findViewById(R.id.txt_submit).performClick();   // the default contact was filled in
        settle();

        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent keeps type 0, and its -1 default makes a missing extra fail the check.
        assertEquals(0, pay.getIntExtra("type", -1));
        // Builds the pay screen from the captured intent, so it sees exactly the extras the form
        // sent.
        Activity p = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        settle();
        assertEquals("总价：180.0元", text(p, R.id.txt_price));
        assertEquals("游玩时间：" + day, text(p, R.id.txt_play_time));
        // The contact the form submitted shows on the pay screen.
        assertEquals("张三", text(p, R.id.txt_name));
    }

    @Test
    public void unloadedTicketOrFailedOrderIsNoCrash() {
        // Tapping the notes link before the ticket exists must not throw.
        open("t0").findViewById(R.id.txt_buy_notes).performClick();   // the ticket did not load
        Activity a = open("t1");
        // The order post answers 500, so submit must end in the failure toast.
        server.fail("api/bscen/scenery/friend_pay", 500);
        a.findViewById(R.id.txt_submit).performClick();
        settle();
        assertEquals("提交订单失败，请稍后再试", toast());
    }

    @Test
    public void formRulesStopTheOrder() {
        Activity none = open("t0");   // the ticket does not load: no date
        none.findViewById(R.id.txt_submit).performClick();
        assertEquals("请选择游玩时间", toast());
        Activity a = open("t4");   // needs an ID card
        // With an empty name, the name message comes before any check of mobile or ID card.
        submit(a, "", "13712345678", "");
        assertEquals("请输入姓名", toast());
        // Ten digits, one short, gives the mobile message.
        submit(a, "李雷", "1371234567", "");
        assertEquals("请输入正确的手机号", toast());
        // An empty ID card is refused for t4.
        submit(a, "李雷", "13712345678", "");
        assertEquals("请输入正确的身份证号码", toast());
        Activity b = open("t1");   // ID card optional, but a typed one must be valid
        // For t1 this typed number is refused with the general document message, not the ID-card
        // one.
        submit(b, "李雷", "13712345678", "440524188001010015");
        assertEquals("请输入正确的证件号", toast());
        // None of the refused attempts above reached the order endpoint.
        assertNull(lastRequest("POST api/bscen/scenery/friend_pay"));
    }
}
