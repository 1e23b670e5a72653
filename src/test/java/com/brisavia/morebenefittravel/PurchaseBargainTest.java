/*
 * Drives EditKanjiaOrderActivity, the form that starts a bargain on a ticket. open() logs in,
 * passes the bargain id and settles. submit() taps the rl_bottom bar and settles. On success the
 * form starts KanjiaDetailActivity with the new bargain as a Serializable Data extra. The refusal
 * test checks that the ID-card rule stops before the running-bargain lookup, and that the server's
 * duplicate answer stops before any bargain is added.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.brisavia.morebenefittravel.activity.EditKanjiaOrderActivity;
import com.brisavia.morebenefittravel.activity.KanjiaDetailActivity;
import com.brisavia.morebenefittravel.entity.response.bargain.Data;
import com.brisavia.morebenefittravel.util.TimeFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Start a bargain: EditKanjiaOrderActivity. */
public class PurchaseBargainTest extends TestSupport {

    private Activity open(String bargainId) {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditKanjiaOrderActivity.class).putExtra("id", bargainId);
        Activity a = Robolectric.buildActivity(EditKanjiaOrderActivity.class, intent).setup().get();
        settle();
        return a;
    }

    private void submit(Activity a) {
        // The whole bottom bar, rl_bottom, is the submit target on this form.
        a.findViewById(R.id.rl_bottom).performClick();
        settle();
    }

    @Test
    public void startBargainOpensItsDetail() {
        Activity a = open("b1");
        assertEquals("金丝峡成人票 砍价", text(a, R.id.txt_title_kanjia));
        // The floor price shows with no currency sign or decimals.
        assertEquals("60", text(a, R.id.txt_floor_price));
        ((GridView) a.findViewById(R.id.gv_use_time)).performItemClick(null, 20, 20);   // past new year in late December
        // Same date rule as the alone form: position 20 is today + 20 days.
        String day = TimeFormat.dateToString(System.currentTimeMillis() + 20 * 86400000L, "yyyy-MM-dd");
        submit(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(KanjiaDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the created bargain as a Serializable extra under "bargainInfo".
        Data bargain = (Data) next.getSerializableExtra("bargainInfo");
        assertEquals("b1", bargain.getBargainId());
        assertTrue(bargain.getCutPrice() > 0);   // the starter's own first cut
        // playtime is a timestamp, formatted back to the day that was picked.
        assertEquals(day, TimeFormat.dateToString(bargain.getPlaytime(), "yyyy-MM-dd"));
    }

    @Test
    public void onlyOneRunningBargainPerTicket() {
        Activity a = open("b3");   // needs an ID card; the demo account's bargain of it is running
        ((EditText) a.findViewById(R.id.edt_id_card)).setText("");
        submit(a);
        // The empty ID card is caught on the form itself.
        assertEquals("请输入正确的身份证号码", toast());
        // That local refusal happens before the find_bar lookup is sent.
        assertNull(lastRequest("GET api/bar/bargainList/find_bar"));
        ((EditText) a.findViewById(R.id.edt_id_card)).setText("610102199001011231");
        submit(a);
        // A valid ID passes the form, but the lookup finds the running bargain and refuses.
        assertEquals("您已经有一个当前门票的砍价了", toast());
        assertNull(lastRequest("POST api/bar/bargainList/add_BargainList"));
        // After the refusal no bargain is added and no screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
