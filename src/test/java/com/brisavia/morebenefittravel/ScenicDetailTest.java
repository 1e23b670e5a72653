/*
 * Exercises the scenic-spot detail screen against the seeded backend: the spot's texts, the ticket
 * grid and how choosing a ticket changes the buy buttons, the group-buy and bargain entries, the
 * buying-notes dialog, the map hand-off, video playback and the evaluations list with its photo
 * preview. Each test opens the detail through detail(), which starts the activity with an "id"
 * extra and waits for the backend. Views are then clicked and the resulting requests, dialogs,
 * toasts or started intents are checked. shown() reads texts either from the activity or, when
 * given null, from the latest dialog. tapItem() drives list and grid clicks without relying on
 * laid-out children.
 */
package com.brisavia.morebenefittravel;

import static com.brisavia.morebenefittravel.DiscoveryTest.column;
import static com.brisavia.morebenefittravel.OrdersListTest.recycled;
import static com.brisavia.morebenefittravel.OrdersListTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.brisavia.morebenefittravel.activity.*;
import com.brisavia.morebenefittravel.adapter.EvaluateAdapter;
import com.brisavia.morebenefittravel.adapter.TicketsAdapter;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.Comments;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Scenic detail, buying notes, map, video, evaluations. */
public class ScenicDetailTest extends TestSupport {

    /**
     * Logged in, the detail shows spot s1, starts a group buy through the channel dialog, and
     * opens a nearby spot.
     */
    @Test
    public void detailShowsSpotTicketsAndStartsAGroupBuy() {
        login();
        Activity a = detail("s1");
        // The detail request carries activity=0 as a query parameter.
        assertNotNull(lastRequest("GET api/bscen/scenery/find_tdetail/s1?activity=0"));
        assertEquals(Arrays.asList("金丝峡", "5分", "2条评论", "峡谷", "商洛市商南县金丝峡镇", "已售120+", "1人正在拼单，可直接参与", "￥75\n发起拼单"),
                shown(a, R.id.txt_title_detial, R.id.txt_score_detial, R.id.txt_count_evaluate_detial,
                        R.id.txt_type_2, R.id.txt_location_scenic, R.id.txt_sale_count_ticket, R.id.txt_pindaning, R.id.txt_pindan));
        // The ticket grid lists one row per ticket of the spot, adult before child.
        assertEquals(Arrays.asList("金丝峡成人票", "金丝峡儿童票"), column(a.findViewById(R.id.gv_ticket), R.id.txt_ticket_name));

        // Tapping the group-buy price first fetches the group channels of the selected ticket (t1
        // by default) and then shows them in a dialog.
        a.findViewById(R.id.txt_pindan).performClick();
        settle();
        assertNotNull(lastRequest("GET api/bscen/scenery/find_channels?tid=t1&type=1"));
        // With null, shown() reads the dialog. The saving of 15 per person matches the 90 alone
        // price minus the 75 group price.
        assertEquals(Arrays.asList("金丝峡", "3人拼", "75", "省￥15/人 已拼120张"),
                shown(null, R.id.txt_scenic_name, R.id.txt_pindan_count, R.id.txt_single_price, R.id.txt_info));
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        // The order screen receives the channel id w1 with type 1, not the ticket id.
        assertEquals("w1 1", extras(next(a, EditPindanAndAloneOrderActivity.class), "id", "type"));

        // Opening a nearby spot replaces this screen rather than stacking on it, hence the
        // finishing check.
        tapItem(a.findViewById(R.id.mlst_near), 0);
        assertEquals("s2", extras(next(a, ScenicDetialActivity.class), "id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlyBuyAloneIsTheRedButtonOtherChannelsNeedLogin() {
        Activity a = detail("s1");
        // Both buttons show the price on one line and the action on the next; joining them with a
        // space keeps the newlines visible in the expected string.
        TextView alone = a.findViewById(R.id.txt_buy_alone), bargain = a.findViewById(R.id.txt_kanjia);
        assertEquals("￥90\n特惠购买 ￥60\n发起砍价", alone.getText() + " " + bargain.getText());
        // While other channels exist the alone button uses dark text; once it is the only channel
        // its text turns white.
        assertEquals(0xFF1A1A1A, alone.getCurrentTextColor());
        bargain.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());   // logged out: the login prompt opens instead
        login();
        bargain.performClick();
        // The bargain screen receives the bargain channel id b1.
        assertEquals("b1", extras(next(a, EditKanjiaOrderActivity.class), "id"));

        tapItem(a.findViewById(R.id.gv_ticket), 1);   // 儿童票 is sold alone only
        settle();
        // Selecting a ticket refreshes the price and sold count from that ticket, here 45 and 30+.
        assertEquals(Arrays.asList("￥45\n特惠购买", "已售30+"), shown(a, R.id.txt_buy_alone, R.id.txt_sale_count_ticket));
        assertEquals(0xFFFFFFFF, alone.getCurrentTextColor());
        // A ticket sold alone only hides the bargain and group-buy entries and the running-group
        // list.
        for (int id : new int[]{R.id.txt_kanjia, R.id.txt_pindan, R.id.ll_pindan}) assertEquals(View.GONE, a.findViewById(id).getVisibility());
        alone.performClick();
        // The alone purchase passes the ticket id itself with type 0.
        assertEquals("t2 0", extras(next(a, EditPindanAndAloneOrderActivity.class), "id", "type"));
    }

    @Test
    public void buyingNotesOfTheSelectedTicketAndTheMap() {
        Activity a = detail("s1");
        // Picks the second ticket first, so the notes request must ask for t2 rather than the
        // default t1.
        tapItem(a.findViewById(R.id.gv_ticket), 1);
        a.findViewById(R.id.txt_sale_note).performClick();
        settle();
        assertNotNull(lastRequest("GET api/bscen/scenery/find_tid?tid=t2"));
        assertEquals(Arrays.asList("游玩日前可申请退款，过期未使用的门票不退。", "08:00-17:00", "金丝峡北门游客中心"),
                shown(null, R.id.txt_role, R.id.txt_change_time, R.id.txt_change_place));
        // The acknowledge button closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_know).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        a.findViewById(R.id.txt_location_scenic).performClick();
        Activity map = open(a, MapActivity.class);
        assertEquals(Arrays.asList("金丝峡", "商洛市商南县金丝峡镇"), shown(map, R.id.txt_map_name, R.id.txt_map_location));
        map.findViewById(R.id.txt_map_open).performClick();
        // With no map app installed, the click only shows a toast.
        assertEquals("未安装地图应用", toast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registers a map package with the package manager, so the next click can target it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        map.findViewById(R.id.txt_map_open).performClick();
        Intent geo = shadowOf(map).getNextStartedActivity();
        // The geo intent is aimed at that package, with the spot's coordinates both as position
        // and as a query labelled with the spot name.
        assertEquals("com.autonavi.minimap geo:33.63,111.07?q=33.63,111.07(金丝峡)", geo.getPackage() + " " + geo.getData());
    }

    @Test
    public void buyingNotesAnsweredAfterLeavingOpenNoDialog() {
        Activity a = detail("s1");
        a.findViewById(R.id.txt_sale_note).performClick();
        // The screen is finished before the notes answer arrives; the request still goes out for
        // t1, but the answer must not open a dialog on the finished screen.
        a.finish();
        settle();
        assertNotNull(lastRequest("GET api/bscen/scenery/find_tid?tid=t1"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recycledRowsShowTheirOwnAuthorAndReservation() {
        // The second comment has no accountVo. Its row, a recycled one according to the test name,
        // must show an empty author name instead of keeping the first comment's nickname.
        EvaluateAdapter comments = new EvaluateAdapter(RuntimeEnvironment.getApplication(),
                rows("[{\"accountVo\":{\"nickName\":\"示例用户\"},\"score\":5,\"photos\":[]},{\"score\":4,\"photos\":[]}]", Comments.class));
        assertEquals("", OrdersListTest.text(recycled(comments, 0, 1), R.id.txt_evaluate_name));
        TicketsAdapter tickets = new TicketsAdapter(RuntimeEnvironment.getApplication(),
                rows("[{\"timeLimit\":\"0\",\"channels\":[]},{\"timeLimit\":\"1\",\"dateReserve\":\"需提前一天预订\",\"channels\":[]}]", TicketInfo.class));
        assertEquals(View.VISIBLE, recycled(tickets, 0, 1).findViewById(R.id.txt_ticket_sale_time).getVisibility());
    }

    @Test
    public void spotWithoutTicketsInvitesAgentsAndPlaysItsVideo() {
        login();
        // Spot 10034 has no tickets: the ticket block is hidden and the group-buy button turns
        // into an agent invitation.
        Activity a = detail("10034");
        assertEquals(View.GONE, a.findViewById(R.id.ll_tickets).getVisibility());
        // With no evaluations, the more-evaluations entry opens nothing.
        a.findViewById(R.id.txt_more_evaluate).performClick();   // no evaluations yet: nothing opens
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("诚邀代理", text(a, R.id.txt_pindan));
        a.findViewById(R.id.txt_pindan).performClick();
        // The invitation opens the web page screen with a path extra and type 0.
        assertEquals("https://travel.example/scenicagent 0", extras(next(a, WebViewActivity.class), "path", "type"));

        tapItem(a.findViewById(R.id.gv_video), 0);
        VideoView player = open(a, VideoActivity.class).findViewById(R.id.video_player);
        // The video path ends in a file named after the spot id, and playback starts on its own.
        assertTrue(shadowOf(player).getVideoPath().endsWith("/img/video-10034.mp4"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void evaluationsListWithPhotoPreview() {
        login();
        Activity a = detail("s1");
        a.findViewById(R.id.ll_pinlun).performClick();
        Activity list = open(a, EvaluateActivity.class);
        // The list screen requests the first page of comments for spot s1.
        assertNotNull(lastRequest("GET api/bscen/scenery/find_comment_page?pageNum=1&sid=s1"));
        ListView rows = list.findViewById(R.id.lst_evaluate);
        assertEquals(Arrays.asList("小李", "小王"), column(rows, R.id.txt_evaluate_name));

        // Taps the second photo of the second evaluation; the preview opens at that photo's index.
        tapItem(OrdersListTest.row(rows, 1).findViewById(R.id.grd_evaluate_photo), 1);
        Intent preview = next(list, ImagePreviewActivity.class);
        assertEquals(1, preview.getIntExtra("position", -1));
        Activity photos = start(ImagePreviewActivity.class, preview);
        ViewPager pages = photos.findViewById(R.id.vp_img);
        // The pager holds that evaluation's 2 photos and starts on the tapped one. Tapping a page
        // closes the preview.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        pages.getChildAt(0).performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void runningGroupCountsDownToTheTicketsEndTime() {
        Activity a = detail("s1");   // group 21 plays in 5 days; ticket t1 ends its groups 48 h after that
        // The single running group's row shows its remaining time.
        assertEquals(Collections.singletonList("6天"), column(a.findViewById(R.id.lst_pindan), R.id.txt_surplus_time));
    }

    @Test
    public void failedRefreshEmptiesTheEvaluationsList() {
        login();
        Activity a = detail("s1");
        a.findViewById(R.id.ll_pinlun).performClick();
        Activity list = open(a, EvaluateActivity.class);
        ListView rows = list.findViewById(R.id.lst_evaluate);
        assertEquals(2, rows.getCount());
        // Makes the comment endpoint answer 500; pulling down to refresh must clear the two rows
        // instead of keeping them.
        server.fail("api/bscen/scenery/find_comment_page", 500);
        OrdersListTest.pullDown(list.findViewById(R.id.sv_evaluate));
        settle();
        assertEquals(0, rows.getCount());
    }

    @Test
    public void clicksWaitForTheDetailAndEvaluationsNeedLogin() {
        Activity missing = detail("s404");   // the detail never loads: the stand-in knows no such spot
        // Until the detail loads, each of these entries only toasts the load-failure message.
        for (int id : new int[]{R.id.txt_sale_note, R.id.txt_location_scenic, R.id.txt_more_evaluate}) {
            missing.findViewById(id).performClick();
            assertEquals("获取数据失败，请稍后再试", toast());
        }
        assertNull(shadowOf(missing).getNextStartedActivity());

        // Once the detail loads, evaluations still need login: logged out, the tap starts nothing.
        Activity a = detail("s1");   // 2 evaluations, but logged out
        a.findViewById(R.id.txt_more_evaluate).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Starts the detail screen for the spot id and settles, so the detail request has been
     * answered.
     */
    private Activity detail(String id) {
        return start(ScenicDetialActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScenicDetialActivity.class).putExtra("id", id));
    }

    /** The texts of the views in the activity, or in the latest dialog when it is null. */
    private static List<String> shown(Activity a, int... ids) {
        // The decor view covers the whole window, so ids are found anywhere in the activity or
        // dialog. Texts are trimmed before comparison.
        View root = (a == null ? ShadowDialog.getLatestDialog().getWindow() : a.getWindow()).getDecorView();
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(((TextView) root.findViewById(id)).getText().toString().trim());
        return out;
    }

    private static void tapItem(AdapterView<?> list, int i) {
        // Asks the adapter for a fresh view of the position instead of a laid-out child, so it
        // works before layout. The position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }
}
