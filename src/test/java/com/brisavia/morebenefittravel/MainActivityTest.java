/*
 * Drives MainActivity in Robolectric and checks the main screen's behaviour: tab switching,
 * leaving with a double back press, the version check and apk download, token renewal or re-login,
 * keeping the located city, and a pay-page share link that lands on the friend-pay screen. Most
 * tests build the activity through start(), which calls setup() and then settle() so the
 * background requests have answered before the assertions read their results. GeocoderShadow takes
 * the place of the platform Geocoder. Its static address list is the only state shared between
 * tests, and clearGeocoder resets it after each one.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.activity.FriendPayActivity;
import com.brisavia.morebenefittravel.activity.LoginByMobileActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.MiddleActivity;
import com.brisavia.morebenefittravel.activity.PayActivity;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** MainActivity's start, its background jobs and the landing of a link shared from the pay screen. */
public class MainActivityTest extends TestSupport {

    /** Geocoder of the test device (registered in robolectric.properties): answers the address set here, else none. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * Static, so one value serves every test and every activity built in it; tests assign it
         * before start(), and clearGeocoder empties it again.
         */
        static List<Address> addresses = Collections.emptyList();

        /**
         * Reports a geocoder as present, so code that checks Geocoder.isPresent() goes on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns the list exactly as set, which is
            // empty unless a test assigned one.
            return addresses;
        }
    }

    /**
     * Runs after every test so a city set by one test cannot shape the next test's location.
     */
    @After
    public void clearGeocoder() {
        GeocoderShadow.addresses = Collections.emptyList();
    }

    /**
     * setup() takes the activity through create, start and resume; settle() then lets the requests
     * it fires finish.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Reads the label, the tab's second child, whose text colour marks the selected tab green.
     */
    private static int color(LinearLayout tab) {
        return ((TextView) tab.getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void launchSwitchesTabsAndTheMyTabNeedsTheToken() {
        // The controller is kept so newIntent can be delivered to this same instance later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        int green = main.getResources().getColor(R.color.green);
        // The My tab is pager page 3; only its label turns green, and home loses the colour.
        main.my.performClick();
        settle();
        assertEquals(3, main.vp.getCurrentItem());
        assertEquals(green, color(main.my));
        assertNotEquals(green, color(main.home));
        // 未登录：请求不带token，用户信息接口不返回昵称
        assertNotNull(lastRequest("GET api/acc/account/find_acc_by_token"));
        assertEquals("登录/注册", text(main, R.id.txt_login));

        main.classify.performClick();
        assertEquals(1, main.vp.getCurrentItem());
        // A bare re-launch intent resets the pager to page 0 and recolours the home tab, even
        // though classify (page 1) was showing.
        controller.newIntent(new Intent(main, MainActivity.class));
        assertEquals(0, main.vp.getCurrentItem());
        assertEquals(green, color(main.home));
    }

    @Test
    public void backKeyTwiceWithinTwoSecondsExits() {
        MainActivity main = start();
        // One event object serves both presses; only their timing relative to each other matters.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (true), shows the hint toast and does not finish the
        // activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // System.exit cannot be allowed to end the test JVM, so a manager that turns checkExit
        // into a SecurityException is installed; the empty checkPermission lets every other check
        // pass, including restoring the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        boolean exited = false;
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException e) {
            // Reached only if the second press called System.exit.
            exited = true;
        } finally {
            // Restored in finally so later tests never run under the throwing manager.
            System.setSecurityManager(previous);
        }
        assertTrue(exited);
        // Because exit threw, nothing after it ran; isFinishing being true shows finish() was
        // called before exit.
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() throws Exception {
        start();
        // The first start fetches the version file but shows no dialog, because the installed
        // version is not older.
        assertNotNull(lastRequest("GET android/v.json"));
        // Both starts in this test use the same package info, so lowering versionCode below is
        // what makes the second check find a newer version.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 已安装的是更旧的版本
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With versionCode 0, any version the server reports is newer, so the update dialog
        // appears.
        installed.versionCode = 0;
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        assertEquals("忽略", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Accepting the update enqueues a DownloadManager request; getRequest(0) below reads the
        // first one enqueued.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apk = shadowOf(shadowOf(dm).getRequest(0)).getUri();
        assertEquals(Uri.parse("http://127.0.0.1:8086/android/app.apk"), apk);
        assertEquals("正在下载新版本", toast());
        // Opens the apk URL to check that it really answers 200, not only that the URI was built
        // correctly.
        assertEquals(200, ((HttpURLConnection) new URL(apk.toString()).openConnection()).getResponseCode());
    }

    @Test
    public void validTokenIsRenewedAndTheStoredTokenIsSent() {
        // login() stores the demo token. Starting the app sends it to the refresh endpoint and
        // stores the new token that comes back, which must be non-empty and different.
        login();
        MainActivity main = start();
        String renewed = SharedPreferencesUtil.getString("token", "");
        assertNotNull(lastRequest("GET api/acc/account/refresh"));
        assertTrue(renewed.length() > 0 && !renewed.equals(server.demoToken()));
        main.my.performClick();
        settle();
        // After renewal the user-info request carries the stored token, so the My tab shows the
        // account's nickname.
        assertEquals("示例用户", text(main, R.id.txt_login));
    }

    @Test
    public void unknownTokenAsksToLogInAgain() {
        // A token the server does not know triggers the "提示" dialog on start.
        SharedPreferencesUtil.putString("token", "unknown");
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        // The negative button stores an empty token rather than removing the key; a removed key
        // would make getString return the null default.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("", SharedPreferencesUtil.getString("token", null));

        // A second run with the same token, this time choosing the positive button, starts the
        // mobile login screen and finishes MainActivity.
        SharedPreferencesUtil.putString("token", "unknown");
        MainActivity main = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(LoginByMobileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void currentCityIsKeptOnlyInShaanxi() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission grant and a fresh last-known GPS fix let the activity get a position at
        // once; the coordinates only feed the shadow, which ignores them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.87);
        fix.setLongitude(109.94);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A Shaanxi address keeps the city name and stores its code, 610100.
        GeocoderShadow.addresses = Collections.singletonList(address("陕西省", "西安市"));
        start();
        assertEquals("西安市", SharedPreferencesUtil.getString("location", null));
        assertEquals("610100", SharedPreferencesUtil.getString("code", null));

        // An address in another province stores "全部" and an empty code instead.
        GeocoderShadow.addresses = Collections.singletonList(address("河南省", "郑州市"));
        start();
        assertEquals("全部", SharedPreferencesUtil.getString("location", null));
        assertEquals("", SharedPreferencesUtil.getString("code", null));
    }

    private static Address address(String province, String city) {
        // Only province (admin area) and city (locality) are filled; the other Address fields stay
        // unset.
        Address a = new Address(Locale.CHINA);
        a.setAdminArea(province);
        a.setLocality(city);
        return a;
    }

    @Test
    public void sharedFriendPayLinkOpensThatOrder() {
        login();
        // Opens the pay screen for order 1 with type 0 and taps the help-pay entry, which produces
        // the share whose text lastShare() returns.
        start(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("orderId", "1").putExtra("type", 0))
                .findViewById(R.id.ll_help).performClick();
        // the shared page hands its linkedme parameter to the app, as LinkedME's H5 page does
        Uri page = Uri.parse(lastShare());
        // The share text up to its first '&' must be the payment page for order id 1.
        assertEquals("https://travel.example/paymentpage/?id=1", lastShare().substring(0, lastShare().indexOf("&")));
        // The linkedme query value is itself a URI. Delivered as ACTION_VIEW data to MainActivity,
        // it is forwarded to MiddleActivity, which finishes at once and starts FriendPayActivity
        // for order "1".
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(page.getQueryParameter("linkedme")))).setup().get();
        Intent middle = shadowOf(main).getNextStartedActivity();
        assertEquals(MiddleActivity.class.getName(), middle.getComponent().getClassName());
        MiddleActivity landing = Robolectric.buildActivity(MiddleActivity.class, middle).setup().get();
        assertTrue(landing.isFinishing());
        Intent friendPay = shadowOf(landing).getNextStartedActivity();
        assertEquals(FriendPayActivity.class.getName(), friendPay.getComponent().getClassName());
        assertEquals("1", friendPay.getStringExtra("orderId"));
    }
}
