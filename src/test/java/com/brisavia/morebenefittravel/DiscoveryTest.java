/*
 * Robolectric tests that drive the discovery screens: the home and classify tabs of MainActivity,
 * the city and search picker, and the search result page. Each test clicks views, dispatches touch
 * pulls or hands back activity results, then checks adapters, stored preferences, toasts and the
 * GET requests kept in the server log. request() scans that log from newest to oldest, so each
 * check sees the latest matching call. pickCity, pullUp and pullDown wrap the multi-step gestures
 * the tests repeat. geocodeTo sets the static address list of the geocoder shadow, and the @After
 * method empties it again so one test's address does not carry into the next.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.ScenicDetialActivity;
import com.brisavia.morebenefittravel.activity.SearchResultActivity;
import com.brisavia.morebenefittravel.activity.SerchAndChangeLocationActivity;
import com.brisavia.morebenefittravel.activity.WebViewActivity;
import com.brisavia.morebenefittravel.entity.SearchHistory;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.fragment.ClassifyFragment;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Home feed, category tab, city and current location, search. */
public class DiscoveryTest extends TestSupport {

    @Test
    public void homeFeedShowsCategoriesPagesSpotsAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Before expanding, the grid holds five categories; the "more" toggle then grows it to six
        // and relabels itself.
        assertEquals(Arrays.asList("自然山水", "历史人文", "红色旅游", "特色小镇", "美丽乡村"), texts(main.findViewById(R.id.gv_classify)));
        main.findViewById(R.id.txt_more_classify).performClick();
        assertEquals(6, ((AdapterView<?>) main.findViewById(R.id.gv_classify)).getCount());
        assertEquals("向上收起", text(main, R.id.txt_more_classify));

        RecyclerView spots = main.findViewById(R.id.rv_home_scenic);
        // The first page has six spots. A pull up at the end asks for pageNum=2 and the list
        // reaches nine, so that page adds three; the next pull gets only the no-more-data toast.
        assertEquals(6, spots.getAdapter().getItemCount());
        pullUp(main.findViewById(R.id.sv_home), main.findViewById(R.id.nsv_home));
        settle();
        assertNotNull(request("api/bscen/scenery/find_scenery_page", "pageNum=2"));
        assertEquals(9, spots.getAdapter().getItemCount());
        pullUp(main.findViewById(R.id.sv_home), main.findViewById(R.id.nsv_home));
        assertEquals("没有更多数据了", toast());

        // The row's inner ll_item carries the click, and the spot id travels in the "id" extra.
        spots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        assertEquals("s1", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void homeBannerOpensItsSpotsAndTheAgencyPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The banner's first child is the page container, which is cast to a ViewPager below.
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_home)).getChildAt(0);
        pages.getChildAt(0).performClick();
        assertEquals("柞水溶洞", text(open(main, ScenicDetialActivity.class), R.id.txt_title_detial));
        pages.getChildAt(1).performClick();
        assertEquals("天竺山", text(open(main, ScenicDetialActivity.class), R.id.txt_title_detial));
        ((android.support.v4.view.ViewPager) pages).setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Every attached page is clicked, so whichever child shows the third banner is hit; the
        // loop below drains all started intents and keeps the last one aimed at WebViewActivity.
        for (int i = 0; i < pages.getChildCount(); i++) pages.getChildAt(i).performClick();
        Intent web = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(WebViewActivity.class.getName())) web = next;
        }
        // Path and type are joined so one assertion checks both; the -1 default would expose an
        // absent "type" extra.
        assertEquals("https://scenic.example/scenicagent 0", web.getStringExtra("path") + " " + web.getIntExtra("type", -1));
    }

    @Test
    public void categoryTapOpensTheClassifyTabFilteredByLevel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        AdapterView<?> grid = main.findViewById(R.id.gv_classify);
        // Tapping the first category switches the pager to tab 1 and loads that tab with type=1
        // from page 1.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle();
        assertEquals(1, main.vp.getCurrentItem());
        assertNotNull(request("api/bscen/scenery/find_scenery_page", "type=1", "pageNum=1"));
        View tab = classify(main).getView();
        RecyclerView spots = tab.findViewById(R.id.rv_classify_scenic);
        // The level taps below are asserted with no settle() in between, so the count must change
        // at once. Here level 3 leaves one spot and level 5 leaves two.
        assertEquals(4, spots.getAdapter().getItemCount());
        tab.findViewById(R.id.txt_level_3).performClick();
        assertEquals(1, spots.getAdapter().getItemCount());
        tab.findViewById(R.id.txt_level_5).performClick();
        assertEquals(2, spots.getAdapter().getItemCount());
    }

    @Test
    public void pickedCityIsStoredAndReloadsTheClassifyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Switches to the classify tab before its fragment view is read.
        main.findViewById(R.id.ll_classify).performClick();
        View tab = classify(main).getView();
        // Index 1 of the city grid is the one the assertions expect as 铜川市 with code 610200. The
        // picker stores both values, finishes with RESULT_OK, and the tab reloads with that
        // areaCode.
        SerchAndChangeLocationActivity picker = pickCity(main, tab.findViewById(R.id.ll_search), 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("铜川市", SharedPreferencesUtil.getString("location", ""));
        assertEquals("610200", SharedPreferencesUtil.getString("code", ""));
        assertNotNull(request("api/bscen/scenery/find_scenery_page", "areaCode=610200"));
        assertEquals("铜川市", ((android.widget.TextView) tab.findViewById(R.id.txt_location)).getText().toString());
        // That city has no spots, so the reload shows the empty panel.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void homeFeedRestartsAtPageOneForANewCityAndClearsOnAFailedRefresh() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        pullUp(main.findViewById(R.id.sv_home), main.findViewById(R.id.nsv_home));
        settle();
        // Here the picker is never built: the choice is written straight into preferences and the
        // result is delivered with null data. MainActivity therefore has to read the new city from
        // preferences.
        main.findViewById(R.id.txt_location).performClick();
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        SharedPreferencesUtil.putString("location", "陕西省");   // a pick of the whole province, 9 spots
        SharedPreferencesUtil.putString("code", "610000");
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        settle();
        pullUp(main.findViewById(R.id.sv_home), main.findViewById(R.id.nsv_home));
        settle();
        // Once the first page is in, the next pull asks for page 2 with the new area code. That
        // request shows the paging restarted for the new city rather than going on from the old
        // one.
        assertNotNull(request("api/bscen/scenery/find_scenery_page", "pageNum=2", "areaCode=610000"));

        // From here every page request answers 500. The pull down refreshes from pageNum=1, and
        // the list is left with no rows instead of the old ones.
        server.fail("api/bscen/scenery/find_scenery_page", 500);
        pullDown(main.findViewById(R.id.sv_home), main.findViewById(R.id.nsv_home));
        settle();
        assertNotNull(request("api/bscen/scenery/find_scenery_page", "pageNum=1", "areaCode=610000"));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_home_scenic)).getChildCount());
    }

    @Test
    public void classifyPagesAppendOnceAndFollowThePickedCity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_classify).performClick();
        View tab = classify(main).getView();
        RecyclerView spots = tab.findViewById(R.id.rv_classify_scenic);
        // RecyclerView ignores scrollTo, so scrollToPosition moves it to the end before pullUp
        // drags.
        spots.scrollToPosition(5);
        pullUp(tab.findViewById(R.id.sv_scenic), spots);
        settle();
        assertNotNull(request("api/bscen/scenery/find_scenery_page", "pageNum=2"));
        // Six plus three gives nine, so page 2 was appended exactly once.
        assertEquals(9, spots.getAdapter().getItemCount());

        pickCity(main, tab.findViewById(R.id.ll_search), 0);   // 西安市
        AdapterView<?> types = tab.findViewById(R.id.lst_classify);
        // Position 1 is the second type, which is sent as type=2; the request also carries 西安市's
        // code 610100, so the category and city filters combine.
        types.performItemClick(types.getChildAt(1), 1, 1);   // 历史人文
        settle();
        assertNotNull(request("api/bscen/scenery/find_scenery_page", "type=2", "areaCode=610100"));
    }

    @Test
    public void homeCategoryMissingOnTheClassifyTabLeavesItsSelection() {
        Context app = RuntimeEnvironment.getApplication();
        // With the permission granted and a simulated GPS location carrying only a time, the
        // location path runs; the geocoder shadow decides the city.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        geocodeTo("陕西省", "延安市");   // one category there
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        pickCity(main, main.findViewById(R.id.txt_location), 0);   // 西安市: two categories on the home tab
        AdapterView<?> grid = main.findViewById(R.id.gv_classify);
        assertEquals(Arrays.asList("历史人文", "动物园"), texts(grid));
        // The classify tab's list does not hold 动物园. The pager still switches to the tab, and its
        // list keeps the single category it already had.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        settle();
        assertEquals(1, main.vp.getCurrentItem());
        assertEquals(Collections.singletonList("红色旅游"), texts(classify(main).getView().findViewById(R.id.lst_classify)));
    }

    @After
    public void forgetAddress() {
        // The address list is static, so clearing it here keeps the next test's geocoder empty
        // unless that test sets it.
        MainActivityTest.GeocoderShadow.addresses = Collections.emptyList();
    }

    @Test
    public void currentLocationCanBeChosenOnlyInShaanxi() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Coordinates outside Shaanxi, which the geocoder below reports as 北京市.
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        geocodeTo("北京市", "北京市");
        SerchAndChangeLocationActivity picker = Robolectric.buildActivity(SerchAndChangeLocationActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("北京市", text(picker, R.id.txt_cur_location));
        // The current city is shown but cannot be tapped, because it lies outside Shaanxi.
        assertFalse(picker.findViewById(R.id.txt_cur_location).isEnabled());

        geocodeTo("陕西省", "西安市");
        // The refresh runs the lookup again, now against the Shaanxi address. After idling, the
        // label becomes tappable, and tapping it stores 西安市 with 610100 and finishes the picker.
        picker.findViewById(R.id.txt_update_location).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(picker.findViewById(R.id.txt_cur_location).isEnabled());
        picker.findViewById(R.id.txt_cur_location).performClick();
        assertEquals("西安市", SharedPreferencesUtil.getString("location", ""));
        assertEquals("610100", SharedPreferencesUtil.getString("code", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void liveSearchOpensASpotAndKeepsItInTheHistory() {
        SerchAndChangeLocationActivity search = Robolectric.buildActivity(SerchAndChangeLocationActivity.class).setup().get();
        // The history panel stays hidden while the store holds no history.
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
        ((EditText) search.findViewById(R.id.edt_search)).setText("金");
        settle();
        assertNotNull(request("api/bscen/scenery/find_scenery_page", "title=金"));
        ListView results = search.findViewById(R.id.lst_search_result);
        assertEquals(View.GONE, search.findViewById(R.id.ll_location_history).getVisibility());
        assertEquals(Collections.singletonList("金丝峡"), column(results, R.id.txt_row_title));
        results.performItemClick(results.getChildAt(0), 0, 0);
        // The second tap on the same row still leaves one SearchHistory row, so repeat picks are
        // not stored twice.
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertEquals("s1", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
        assertEquals(1, LitePal.findAll(SearchHistory.class).size());

        // A fresh picker reads the history back from the LitePal store.
        SerchAndChangeLocationActivity again = Robolectric.buildActivity(SerchAndChangeLocationActivity.class).setup().get();
        assertEquals(Collections.singletonList("金丝峡"), column(again.findViewById(R.id.lst_search_history), R.id.txt_row_title));
        again.findViewById(R.id.txt_clear_history).performClick();
        assertEquals(0, LitePal.findAll(SearchHistory.class).size());
        assertEquals(View.GONE, again.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void searchButtonOpensTheResultPageFilteredByCategory() {
        SerchAndChangeLocationActivity search = Robolectric.buildActivity(SerchAndChangeLocationActivity.class).setup().get();
        // With an empty box the button only toasts a prompt.
        search.findViewById(R.id.txt_search).performClick();
        assertEquals("请输入查询条件", toast());
        ((EditText) search.findViewById(R.id.edt_search)).setText(" 古镇 ");
        search.findViewById(R.id.txt_search).performClick();
        SearchResultActivity result = open(search, SearchResultActivity.class);
        assertEquals(Arrays.asList("漫川关古镇", "棣花古镇"), column(result.findViewById(R.id.lst_result), R.id.txt_result_title));

        result.findViewById(R.id.ll_classify).performClick();
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Popup positions are not type codes: position 7 is 美丽乡村 and goes out as type=6.
        popup.performItemClick(popup.getChildAt(7), 7, 7);
        settle();
        assertNotNull(request("api/bscen/scenery/find_scenery_page", "type=6", "title=古镇"));
        assertEquals("美丽乡村", text(result, R.id.txt_classify_name));
        assertEquals(Collections.singletonList("棣花古镇"), column(result.findViewById(R.id.lst_result), R.id.txt_result_title));
        result.findViewById(R.id.ll_classify).performClick();
        popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 has no match for this title, so the empty panel is shown.
        popup.performItemClick(popup.getChildAt(1), 1, 1);
        settle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void quickTypingShowsEachMatchOnceAndTheTappedOneJoinsTheHistory() {
        SerchAndChangeLocationActivity search = Robolectric.buildActivity(SerchAndChangeLocationActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edt_search);
        box.setText("金");
        // Both live requests are pending when settle() runs. One row in the result means the
        // earlier answer neither duplicates nor replaces the later one.
        box.setText("金丝");   // both requests are out before either answers
        settle();
        ListView results = search.findViewById(R.id.lst_search_result);
        assertEquals(Collections.singletonList("金丝峡"), column(results, R.id.txt_row_title));
        results.performItemClick(results.getChildAt(0), 0, 0);
        // Clearing the box brings the history back, now holding the tapped spot.
        box.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history).getVisibility());
        assertEquals(1, ((AdapterView<?>) search.findViewById(R.id.lst_search_history)).getCount());
    }

    @Test
    public void pickerLeftBeforeAFixStopsLocating() {
        ActivityController<SerchAndChangeLocationActivity> c = Robolectric.buildActivity(SerchAndChangeLocationActivity.class).create().start().resume();
        // The private client field is read by reflection so that its state can be checked after
        // destroy.
        LocationClient client = ReflectionHelpers.getField(c.get(), "mLocationClient");
        c.pause().stop().destroy();   // the first report still waits on the main looper
        // Destroying the picker before the first location report has to leave the client stopped.
        assertFalse(client.isStarted());
    }

    @Test
    public void editedSearchKeepsTheCategoryAndShowsOnlyTheLatestAnswer() {
        // The "condition" extra seeds the first query of the result page.
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("condition", "古镇")).setup().get();
        settle();
        result.findViewById(R.id.ll_classify).performClick();
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(popup.getChildAt(7), 7, 7);   // 美丽乡村
        settle();
        EditText box = result.findViewById(R.id.edt_search_text);
        box.setText("古");
        box.setText("古镇");   // both requests are out before either answers
        settle();
        // The newest GET still carries type=6, so editing the text keeps the chosen category.
        assertTrue(lastRequest("GET api/bscen/scenery/find_scenery_page?").contains("type=6"));
        // Only the answer to the latest text "古镇" within 美丽乡村 is shown; the answer to "古" is
        // dropped.
        assertEquals(Collections.singletonList("棣花古镇"), column(result.findViewById(R.id.lst_result), R.id.txt_result_title));
    }

    /** The texts of the view `id` in every row of the list, as its adapter draws them. */
    static List<String> column(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        // getView with a null convertView inflates a new row for every position, so rows off
        // screen are counted too; each row must hold a TextView with the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return out;
    }

    /** The last GET of the path whose query holds all the parameters, or null. */
    String request(String path, String... params) {
        List<String> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            // Splits on the first '?' only, and entries without a query never match. Parameters
            // are compared as whole key=value strings in any order; for example "GET
            // p?pageNum=2&type=1" matches params "type=1".
            String[] r = all.get(i).split("\\?", 2);
            if (r[0].equals("GET " + path) && r.length > 1 && Arrays.asList(r[1].split("&")).containsAll(Arrays.asList(params))) return all.get(i);
        }
        return null;
    }

    private static void geocodeTo(String province, String city) {
        // Only the admin area and locality are set, which is all the tests read.
        Address a = new Address(Locale.CHINA);
        a.setAdminArea(province);
        a.setLocality(city);
        MainActivityTest.GeocoderShadow.addresses = Collections.singletonList(a);
    }

    private static ClassifyFragment classify(MainActivity main) {
        // Throws AssertionError so that an absent tab fails the test instead of yielding null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ClassifyFragment) return (ClassifyFragment) f;
        throw new AssertionError("no ClassifyFragment");
    }

    /** Taps the view that opens the location picker, picks the city at the index and hands the result back. */
    private SerchAndChangeLocationActivity pickCity(MainActivity main, View trigger, int index) {
        trigger.performClick();
        // Peeking leaves the started intent queued, and the same intent is later used to deliver
        // the result to main.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        SerchAndChangeLocationActivity picker = open(main, SerchAndChangeLocationActivity.class);
        AdapterView<?> cities = picker.findViewById(R.id.mgrd_citys);
        cities.performItemClick(cities.getChildAt(index), index, index);
        // The result comes back with null data, so the city has to reach main through the
        // preferences the picker wrote.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        settle();
        return picker;
    }

    /** A pull from the top of the scroller downwards. */
    private static void pullDown(View spring, View content) {
        // Idles first so delays left by an earlier gesture run out. The content is then scrolled
        // to the top and dragged 300px down, from y=100 to y=400, with one timestamp for all
        // events.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        content.scrollTo(0, 0);
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y : new int[]{150, 300, 400}) spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** A pull from the end of the scroller upwards, as a finger does. */
    static void pullUp(View spring, View content) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The large offset reaches the end of a scroll view, which clamps it; the drag then moves
        // 300px up, from y=400 to y=100.
        content.scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y : new int[]{350, 200, 100}) spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
