/*
 * Drives the push SDK entry points by hand (the Getui intent service and the Huawei and Xiaomi
 * receivers) and checks what the app does in response: the launcher badge broadcast, the client
 * ids it stores and uploads, and which detail screen a payload opens. Each test arranges login
 * first, calls the callback directly, and then runs settle() so the backend's answers are handled
 * before the assertions. Broadcasts and started activities are read from Robolectric shadows. The
 * receivers are given the application as their context, so their starts land on the application's
 * shadow. The Getui service records its starts on its own shadow.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.brisavia.morebenefittravel.HuaweiPush.HuaweiPushReceiver;
import com.brisavia.morebenefittravel.XiaomiPush.XiaomiPushReceiver;
import com.brisavia.morebenefittravel.activity.KanjiaDetailActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.OrderDetialActivity;
import com.brisavia.morebenefittravel.activity.PindanDetialActivity;
import com.brisavia.morebenefittravel.service.MyPushIntentService;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The unread badge and the push SDKs' callbacks (client ids, notifications). */
public class PushCallbacksTest extends TestSupport {
    /**
     * Robolectric's application for this test; its shadow records every broadcast sent and every
     * activity started through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh MyPushIntentService through Robolectric's create lifecycle on each call.
     * Activities it starts must therefore be read from the returned object's shadow.
     */
    private MyPushIntentService getui() {
        return Robolectric.setupService(MyPushIntentService.class);
    }

    /** The launcher badge last broadcast (a launcher that takes the default badge intent is installed). */
    private Integer badge() {
        // Scans from the newest broadcast backwards, so a later badge update wins over earlier
        // ones. The result is -1 if the badge_count extra is missing, or null if no badge
        // broadcast was sent at all.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) return sent.get(i).getIntExtra("badge_count", -1);
        }
        return null;
    }

    /**
     * Registers a receiver in the package manager that matches the badge-count action, standing in
     * for the launcher that badge() assumes. Without it the badge assertions have nothing to
     * observe.
     */
    private void installLauncher() {
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    @Test
    public void unreadMessagesShowOnTheTabAndPushesRefreshTheBadge() {
        login();
        installLauncher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Two unread messages from the backend make the tab counter visible and give the same
        // number to the launcher badge.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_msg_count).getVisibility());
        assertEquals("2", text(main, R.id.txt_msg_count));
        assertEquals(Integer.valueOf(2), badge());

        // 推送到达：角标 = 未读消息 2 + 待付款订单 1
        new HuaweiPushReceiver().onPushMsg(app, "hi".getBytes(), new Bundle());
        // The Huawei push triggers backend queries; settle() lets them answer before the badge is
        // read again.
        settle();
        assertEquals(Integer.valueOf(3), badge());
    }

    @Test
    public void pushClientIdsAreStoredAndUploadedWhenLoggedIn() {
        login();
        // Each SDK reports its id through its own callback: Getui by method, Huawei with a token
        // and extras, and Xiaomi as a successful register command result.
        getui().onReceiveClientId(app, "gt-1");
        Bundle extras = new Bundle();
        extras.putString("belongId", "1");
        new HuaweiPushReceiver().onToken(app, "hw-1", extras);
        new XiaomiPushReceiver().onCommandResult(app, new MiPushCommandMessage("register", Collections.singletonList("mi-1"), 0, null));
        settle();
        assertEquals("gt-1", SharedPreferencesUtil.getString("cid", ""));
        assertEquals("hw-1", SharedPreferencesUtil.getString("huaweiCid", ""));
        assertEquals("mi-1", SharedPreferencesUtil.getString("xiaomiCid", ""));
        // containsAll ignores order and other traffic. mesType tells the SDKs apart: 1 for Getui,
        // 2 for Huawei, 3 for Xiaomi.
        assertTrue(server.requests().containsAll(Arrays.asList("GET api/acc/account/cid?cid=gt-1&mesType=1",
                "GET api/acc/account/cid?cid=hw-1&mesType=2", "GET api/acc/account/cid?cid=mi-1&mesType=3")));
    }

    @Test
    public void clientIdsWaitForLoginAndFailedRegistrationsAreDropped() {
        // Logged out, the Getui id is still stored, but no upload request may reach the backend.
        getui().onReceiveClientId(app, "gt-1");
        // This register result carries a non-zero code and a reason text instead of 0 and null,
        // and the app must neither store nor upload its id.
        new XiaomiPushReceiver().onCommandResult(app, new MiPushCommandMessage("register", Collections.singletonList("mi-2"), 70000001, "failed"));
        settle();
        assertEquals("gt-1", SharedPreferencesUtil.getString("cid", ""));
        assertEquals("", SharedPreferencesUtil.getString("xiaomiCid", ""));
        assertNull(lastRequest("GET api/acc/account/cid"));
    }

    @Test
    public void getuiAndXiaomiPayloadsOpenTheOrder() {
        login();
        MyPushIntentService service = getui();
        // The Getui payload names the target with the key "Id"; the Xiaomi payload below uses
        // "id".
        service.onReceiveMessageData(app, new GTTransmitMessage("{\"type\":2,\"Id\":\"2\"}".getBytes()));
        Intent intent = shadowOf(service).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is started from a service context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Builds the order screen from the very intent the service produced, to prove its extras
        // are enough to load order 2.
        OrderDetialActivity detail = Robolectric.buildActivity(OrderDetialActivity.class, intent).setup().get();
        settle();
        assertEquals("2", text(detail, R.id.txt_order_id));
        assertEquals("金丝峡", text(detail, R.id.txt_scenic_name));

        // Xiaomi type 7 also leads to the order detail, but only when the notification is clicked,
        // and its start is recorded on the application.
        new XiaomiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage(Collections.singletonMap("data", "{\"type\":7,\"id\":\"2\"}")));
        detail = start(OrderDetialActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("金丝峡", text(detail, R.id.txt_scenic_name));
    }

    @Test
    public void pushTypesRouteToGroupAndBargainDetailsOrNowhere() {
        MyPushIntentService service = getui();
        // Getui type 10 opens the group-buy detail and type 8 the bargain detail, each carrying
        // the payload id as the "id" extra.
        service.onReceiveMessageData(app, new GTTransmitMessage("{\"type\":10,\"Id\":\"22\"}".getBytes()));
        assertStarted(shadowOf(service).getNextStartedActivity(), PindanDetialActivity.class, "22");
        service.onReceiveMessageData(app, new GTTransmitMessage("{\"type\":8,\"Id\":\"32\"}".getBytes()));
        assertStarted(shadowOf(service).getNextStartedActivity(), KanjiaDetailActivity.class, "32");
        // Type 12, a payload without an id, and a plain notification click must start nothing. A
        // single null check after all three covers them.
        service.onReceiveMessageData(app, new GTTransmitMessage("{\"type\":12,\"Id\":\"32\"}".getBytes()));
        service.onReceiveMessageData(app, new GTTransmitMessage("{\"type\":3}".getBytes()));
        service.onNotificationMessageClicked(app, new GTNotificationMessage("拼单成功"));
        assertNull(shadowOf(service).getNextStartedActivity());

        XiaomiPushReceiver xiaomi = new XiaomiPushReceiver();
        // Xiaomi numbers the same screens differently: 6 opens the bargain detail and 5 the
        // group-buy detail.
        xiaomi.onNotificationMessageClicked(app, new MiPushMessage(Collections.singletonMap("data", "{\"type\":6,\"id\":\"32\"}")));
        assertStarted(shadowOf(app).getNextStartedActivity(), KanjiaDetailActivity.class, "32");
        xiaomi.onNotificationMessageClicked(app, new MiPushMessage(Collections.singletonMap("data", "{\"type\":5,\"id\":\"22\"}")));
        assertStarted(shadowOf(app).getNextStartedActivity(), PindanDetialActivity.class, "22");
    }

    /**
     * Fails unless an activity was started, it is of the given screen class, and its "id" extra
     * equals the id.
     */
    private static void assertStarted(Intent intent, Class<?> screen, String id) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }
}
