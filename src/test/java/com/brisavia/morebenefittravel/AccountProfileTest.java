/*
 * Robolectric tests of the My tab, settings log-out and profile editing, built on TestSupport's
 * login, myTab, text, toast and settle helpers and its request log. tap clicks a view, checks
 * which activity it starts and returns that intent. The test then builds the next screen from the
 * intent, so extras pass through as in the app.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.brisavia.morebenefittravel.activity.EditInfoActivity;
import com.brisavia.morebenefittravel.activity.LoginByMobileActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.SettingActivity;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Log out, the My tab header and entries, edit my profile. */
public class AccountProfileTest extends TestSupport {

    private Intent tap(Activity a, int id, Class<?> expected) {
        a.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap checks a fresh start.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void logOutClearsTokenAndOpensLogin() {
        login();
        MainActivity main = myTab();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, tap(main, R.id.txt_setting, SettingActivity.class)).setup().get();
        // Log-out must clear the token, open the login screen and finish settings.
        tap(setting, R.id.txt_exist, LoginByMobileActivity.class);
        assertEquals("", SharedPreferencesUtil.getString("token", ""));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void myTabShowsProfileWhenLoggedIn() {
        login();
        MainActivity main = myTab();
        // When logged in, the header shows the account nickname and the update entry is visible.
        assertEquals("示例用户", text(main, R.id.txt_login));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_update).getVisibility());
    }

    @Test
    public void userInfoAnsweredAfterTheAppClosedIsDropped() {
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        c.get().findViewById(R.id.ll_my).performClick();
        // The user-info request is still pending when the activity is destroyed. Its late answer
        // must not break anything, and the request must still have been sent.
        c.pause().stop().destroy();
        settle();
        assertNotNull(lastRequest("GET api/acc/account/"));
    }

    @Test
    public void myTabLoggedOutOffersLogin() {
        MainActivity main = myTab();
        // When logged out, the update entry is hidden and tapping the header opens login.
        assertEquals(View.GONE, main.findViewById(R.id.txt_update).getVisibility());
        tap(main, R.id.txt_login, LoginByMobileActivity.class);

        // Contacts asks for login through a dialog and starts no screen.
        main.findViewById(R.id.rl_contacts).performClick();
        assertEquals("您还未登录，是否登陆？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void editProfileSavesAndReturnsNickname() {
        login();
        MainActivity main = myTab();
        Intent open = tap(main, R.id.avatar, EditInfoActivity.class);
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, open).setup().get();
        settle();
        assertEquals("示例用户", text(edit, R.id.edt_nick_name));
        ((EditText) edit.findViewById(R.id.edt_nick_name)).setText(" 新昵称 ");
        // The nickname above was padded with spaces to check trimming. Female is chosen here and
        // checked again when the editor is reopened.
        edit.findViewById(R.id.txt_female).performClick();
        ((EditText) edit.findViewById(R.id.edt_real_name)).setText("李雷");
        // txt_right saves: it sends the update, shows a toast and finishes with a result intent.
        edit.findViewById(R.id.txt_right).performClick();
        settle();
        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals("新昵称", result.getStringExtra("nickName"));
        // No avatar was chosen, so the result carries no picture URL.
        assertNull(result.getStringExtra("personPic"));

        // Feeding the result back updates the My header. A second editor opened from the same
        // intent shows the saved nickname and the female option highlighted.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("新昵称", text(main, R.id.txt_login));
        EditInfoActivity again = Robolectric.buildActivity(EditInfoActivity.class, open).setup().get();
        settle();
        assertEquals("新昵称", text(again, R.id.edt_nick_name));
        assertEquals(R.drawable.bg_edt_green_radius, shadowOf(again.findViewById(R.id.txt_female).getBackground()).getCreatedFromResId());
    }

    @Test
    public void chosenAvatarIsUploadedBeforeSaving() throws Exception {
        login();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        settle();
        edit.findViewById(R.id.riv_avatar).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A few bytes are written to a temp .png file, and its Uri becomes the picker's
            // result.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        edit.findViewById(R.id.txt_right).performClick();
        settle();
        List<String> requests = server.requests();
        int upload = requests.indexOf("POST api/qn/qiniu/uploadurl1");
        // indexOf gives -1 for a missing request, so this also fails if either request was never
        // sent, not just when they come in the wrong order.
        assertTrue(upload >= 0 && upload < requests.indexOf("PUT api/acc/account/update_account"));
        // The saved picture URL must start with the image prefix the test server hands out on
        // upload.
        assertTrue(shadowOf(edit).getResultIntent().getStringExtra("personPic").startsWith("http://127.0.0.1:8086/img/"));
    }
}
