/*
 * Tests the My-tab group-buy and bargain lists: rows, tap to the detail screen, long-press delete,
 * a group still forming that the server refuses to delete, and loading a second page. Data is
 * seeded through the app's own HTTP interface before the screens are built, and deletions are
 * checked both on the adapter and by asking the server again. Row helpers and pullUp come from
 * OrdersListTest. The last test feeds MyKanjiaAdapter JSON rows directly to check a recycled row
 * view.
 */
package com.brisavia.morebenefittravel;

import static com.brisavia.morebenefittravel.OrdersListTest.recycled;
import static com.brisavia.morebenefittravel.OrdersListTest.row;
import static com.brisavia.morebenefittravel.OrdersListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brisavia.morebenefittravel.activity.KanjiaDetailActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.MyKanjiaActivity;
import com.brisavia.morebenefittravel.activity.MyPintuanActivity;
import com.brisavia.morebenefittravel.activity.PindanDetialActivity;
import com.brisavia.morebenefittravel.adapter.MyKanjiaAdapter;
import com.brisavia.morebenefittravel.entity.request.PintuanPayReq;
import com.brisavia.morebenefittravel.entity.response.myKanjia.KanjiaInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;

/** My group buys, my bargains: list, tap to the detail, long-press delete. */
public class OrdersGroupsBargainsTest extends TestSupport {

    /** Taps the entry on the My tab and builds the screen it starts. */
    private <T> T fromMyTab(int entry, Class<T> type) {
        // Starts from the My tab, taps the entry and builds the activity from the intent it
        // started, after checking the intent targets the expected class.
        MainActivity main = myTab();
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The raw Class cast lets buildActivity accept T, which is not bounded to Activity.
        @SuppressWarnings("unchecked") T a = (T) Robolectric.buildActivity((Class) type, intent).setup().get();
        settle();
        return a;
    }

    private void longPressDelete(ListView lv, int position) {
        // Calls the long-click listener with a freshly built row view, then confirms the dialog
        // and waits for the delete to answer.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, position), position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void myGroupBuys() throws IOException {
        login();
        // the demo account joins friend's group 21 and has not paid yet
        PintuanPayReq join = new PintuanPayReq();
        // Type 2 with a group list id joins an existing group instead of starting one.
        join.setWholesaleId("w1");
        join.setWholesaleListid("21");
        join.setType(2);
        join.setQuantity(1);
        join.setBookingpeople("张三");
        join.setBookingmobile("13800000000");
        assertEquals(1, Constance.getHttpInterface().findFriendPayPindan(join).execute().body().getCode());

        MyPintuanActivity a = fromMyTab(R.id.rl_pintuan, MyPintuanActivity.class);
        ListView lv = a.findViewById(R.id.lst_my_pintuan);
        // Two groups: the seeded one and the joined one; row 0's first three texts are name, group
        // size and ticket count.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("[金丝峡, 3人拼, 张数:1张]", texts(row(lv, 0)).subList(0, 3).toString());

        lv.performItemClick(row(lv, 1), 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PindanDetialActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping row 1 passes its id, 22, to the group detail screen.
        assertEquals("22", detail.getStringExtra("id"));

        longPressDelete(lv, 0);
        assertEquals("删除成功", toast());
        // Deleting row 0 leaves one row on screen and one group on the server.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(1, Constance.getHttpInterface().getMyPintuan(1).execute().body().getData().getList().size());
    }

    @Test
    public void loadMoreBringsTheSecondPage() throws IOException {
        login();
        PintuanPayReq start = new PintuanPayReq();   // six new groups and the seeded one: two pages
        start.setWholesaleId("w1");
        // Type 1 with no group list id starts a new group, playing two days ahead.
        start.setType(1);
        start.setQuantity(1);
        start.setPlaytime(System.currentTimeMillis() + 2 * 86400000L);
        start.setBookingpeople("张三");
        start.setBookingmobile("13800000000");
        for (int i = 0; i < 6; i++) assertEquals(1, Constance.getHttpInterface().findFriendPayPindan(start).execute().body().getCode());
        MyPintuanActivity a = Robolectric.buildActivity(MyPintuanActivity.class).setup().get();
        settle();
        // Pulling up the SpringView fetches page 2, bringing the list from one page to all seven
        // groups.
        OrdersListTest.pullUp(a.findViewById(R.id.sv_my_pintuan));
        settle();
        assertEquals(7, ((ListView) a.findViewById(R.id.lst_my_pintuan)).getAdapter().getCount());
    }

    @Test
    public void groupStillFormingIsNotDeleted() {
        login();
        MyPintuanActivity a = Robolectric.buildActivity(MyPintuanActivity.class).setup().get();
        settle();
        ListView lv = a.findViewById(R.id.lst_my_pintuan);
        // The seeded group is still forming, so the delete is refused with a toast and its row
        // stays.
        longPressDelete(lv, 0);
        assertEquals("删除失败拼单进行中，不能删除", toast());
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void myBargains() throws IOException {
        login();
        MyKanjiaActivity a = fromMyTab(R.id.rl_kanjia, MyKanjiaActivity.class);
        // The query string is checked exactly, including its "?&".
        assertEquals("GET api/bar/bargainList/find_userid_List?&pageNum=1", lastRequest("GET api/bar/bargainList/find_userid_List"));
        ListView lv = a.findViewById(R.id.lst_my_kanjia);
        assertEquals(1, lv.getAdapter().getCount());
        List<String> shown = texts(row(lv, 0));
        // Only checks that these texts appear, not where in the row they are.
        assertTrue(shown.contains("漫川关古镇") && shown.contains("已砍至40.0元，最低可砍至30元"));

        lv.performItemClick(row(lv, 0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(KanjiaDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the bargain passes its id, 32, to the bargain detail screen.
        assertEquals("32", detail.getStringExtra("id"));

        longPressDelete(lv, 0);
        assertEquals("删除成功", toast());
        // With the only bargain deleted, the list is empty, the no-data view shows and the server
        // lists none.
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(0, Constance.getHttpInterface().getMyKanjia(1).execute().body().getData().getList().size());
    }

    @Test
    public void recycledRowOfAPaidBargainShowsPaid() {
        // Shared JSON prefix that stops just before the mark value, so the two rows differ only in
        // mark: 1, then 2.
        String bargain = "{\"ticketAndSceneryVo\":{\"title\":\"漫川关古镇\"},\"bargain\":{\"quantity\":3},\"bargainList\":{\"price\":50,\"playtime\":0,\"mark\":";
        MyKanjiaAdapter adapter = new MyKanjiaAdapter(RuntimeEnvironment.getApplication(), rows("[" + bargain + "1}}," + bargain + "2}}]", KanjiaInfo.class));
        // Row 1, the bargain with mark 2, drawn over the view first used for row 0, must still
        // show button 1 as "已支付".
        View row = recycled(adapter, 0, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_kanjia_btn1).getVisibility());
        assertEquals("已支付", OrdersListTest.text(row, R.id.txt_kanjia_btn1));
    }
}
