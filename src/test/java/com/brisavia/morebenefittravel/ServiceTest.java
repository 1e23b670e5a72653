/*
 * Walks the service and partner entry points from the main tabs: the FAQ list and its answers, the
 * hotline dial intent, the agency and merchant-entry web pages, the agent application form, and
 * sharing the app to WeChat. tab() launches MainActivity and taps a bottom tab. Each test then
 * follows the next started intent into a freshly built activity. The agent application is posted
 * to the backend, and sent() waits until that request has arrived and been answered before the
 * toast or the finishing state is checked.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brisavia.morebenefittravel.activity.AgencyActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.ServiceActivity;
import com.brisavia.morebenefittravel.activity.ShareActivity;
import com.brisavia.morebenefittravel.activity.WebViewActivity;
import com.brisavia.morebenefittravel.util.WxUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** FAQ, hotline, agency / merchant-entry pages, agent application, sharing the app. */
public class ServiceTest extends TestSupport {

    @Test
    public void faqShowsTheAnswerOfTheTappedQuestion() {
        MainActivity main = tab(R.id.ll_msg);
        main.findViewById(R.id.rl_service).performClick();
        main.findViewById(R.id.ll_service_online).performClick();
        // The online-service entry on the message tab starts the FAQ screen, which loads its
        // questions from the backend.
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        ListView list = (ListView) service.findViewById(R.id.lst_question);
        assertEquals(3, list.getCount());
        assertEquals("如何申请退款？", texts(list.getAdapter().getView(1, null, list)).get(0));
        // Uses the laid-out child at position 1, which exists only after settle() has filled the
        // list.
        list.performItemClick(list.getChildAt(1), 1, 1);
        LinearLayout answers = (LinearLayout) service.findViewById(R.id.ll_container);
        // Tapping a question puts exactly one answer view into the container, the answer to the
        // tapped question.
        assertEquals(1, answers.getChildCount());
        assertEquals("在订单列表点击“退款”，选择退票张数后提交，审核后原路退回。", texts(answers).get(0));
    }

    @Test
    public void hotlineDialsTheServiceNumber() {
        MainActivity main = tab(R.id.ll_my);
        main.findViewById(R.id.txt_kefu_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void agencyAndMerchantEntriesOpenTheirPages() {
        MainActivity main = tab(R.id.ll_my);
        main.findViewById(R.id.rl_agency).performClick();
        WebViewActivity agency = web(shadowOf(main).getNextStartedActivity());
        assertEquals("诚邀代理", text(agency, R.id.txt_bar_title));
        assertEquals("https://travel.example/scenicagent", loaded(agency));
        // The agency page runs with JavaScript enabled in its WebView.
        assertTrue(((WebView) agency.findViewById(R.id.wv_agency)).getSettings().getJavaScriptEnabled());
        main.findViewById(R.id.rl_jiameng).performClick();
        WebViewActivity merchant = web(shadowOf(main).getNextStartedActivity());
        assertEquals("景区入驻", text(merchant, R.id.txt_bar_title));
        assertEquals("https://travel.example/merchantentry", loaded(merchant));
        main.findViewById(R.id.ll_home).performClick();
        main.findViewById(R.id.img_agency).performClick();
        // The home-tab agency banner loads the agency page from a different host than the entry on
        // the My tab.
        assertEquals("https://scenic.example/scenicagent", loaded(web(shadowOf(main).getNextStartedActivity())));
    }

    @Test
    public void agentApplicationIsSent() {
        AgencyActivity agency = Robolectric.buildActivity(AgencyActivity.class).setup().get();
        ((EditText) agency.findViewById(R.id.edt_mobile)).setText("13900000000");
        ((EditText) agency.findViewById(R.id.edt_remark)).setText("西安地区代理");
        agency.findViewById(R.id.btn_submit).performClick();
        sent();
        assertEquals("提交成功", toast());
        assertTrue(agency.isFinishing());
    }

    @Test
    public void agentApplicationNeedsElevenCharactersAndTheServersYes() {
        AgencyActivity agency = Robolectric.buildActivity(AgencyActivity.class).setup().get();
        EditText mobile = (EditText) agency.findViewById(R.id.edt_mobile);
        // Ten characters fail the local check, so a toast appears and no request is sent.
        mobile.setText("1390000000");
        agency.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请输入正确的手机号", toast());
        assertNull(lastRequest("POST api/bscen/scenery/proxy"));
        // Eleven characters pass even with a dash inside, so the request goes out. Without the
        // backend's approval the form stays open.
        mobile.setText("1390000-000");
        agency.findViewById(R.id.btn_submit).performClick();
        sent();
        assertFalse(agency.isFinishing());
    }

    @Test
    public void inviteSharesTheAppPageWithWechat() throws Exception {
        // Clearing the static through reflection stops a wrapper from an earlier test being
        // reused.
        Field shared = WxUtil.class.getDeclaredField("wxUtil");   // the SDK wrapper keeps the first caller's context
        shared.setAccessible(true);
        shared.set(null, null);
        MainActivity main = tab(R.id.ll_my);
        main.findViewById(R.id.rl_invite).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.txt_share).performClick();
        // The share becomes an intent to the WeChat package, with the page url and title as
        // extras.
        Intent wx = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals("https://travel.example/hdlyh5", wx.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("示例旅游", wx.getStringExtra("_wxobject_title"));
        // The share targets a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    /** Waits for the agency request to reach the stand-in (settle() alone may give up before the first request of a run), then for its answer. */
    private void sent() {
        // Waits for the POST itself to arrive, then lets its answer be handled on the main looper.
        waitFor(() -> lastRequest("POST api/bscen/scenery/proxy") != null);
        settle();
    }

    /**
     * Builds MainActivity, taps the given bottom-tab view, and settles so the tab's requests are
     * answered.
     */
    private MainActivity tab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        settle();
        return main;
    }

    /**
     * Builds the web page screen from the intent that was started.
     */
    private static WebViewActivity web(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String loaded(WebViewActivity activity) {
        // The url that the WebView was last asked to load, as recorded by its shadow.
        return shadowOf((WebView) activity.findViewById(R.id.wv_agency)).getLastLoadedUrl();
    }
}
