/*
 * Covers the frequent-traveller list in manage mode (type 0) and in pick mode (type 1, opened from
 * the bargain order form). It also covers the add and edit forms with their validation, paging by
 * pull-up and the failure messages. Each case starts from the demo login, whose seed holds 张三 and
 * 赵六. Edits are seen in the list only after back() reloads page 1, so list assertions follow it.
 * Rows are read from the adapter's ContactInfo items, not from views.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.brisavia.morebenefittravel.activity.ContactsActivity;
import com.brisavia.morebenefittravel.activity.EditContactsActivity;
import com.brisavia.morebenefittravel.activity.EditKanjiaOrderActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Manage frequent travellers, pick one for an order form. */
public class ContactsTest extends TestSupport {

    /**
     * type selects the list's mode; the intent names ContactsActivity explicitly, and settle()
     * lets page 1 arrive before the caller reads rows.
     */
    private ActivityController<ContactsActivity> contacts(int type) {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class).putExtra("type", type);
        ActivityController<ContactsActivity> c = Robolectric.buildActivity(ContactsActivity.class, intent).setup();
        settle();
        return c;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.lst_contacts);
    }

    private static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        // getItemAtPosition reads from the adapter, so the names include rows that are not laid
        // out on screen.
        for (int i = 0; i < list(a).getCount(); i++) out.add(((ContactInfo) list(a).getItemAtPosition(i)).getUsername());
        return out;
    }

    /** Comes back to the list after another screen: it reloads page 1. */
    private void back(ActivityController<ContactsActivity> c) {
        // Pause then resume is enough to take the screen through its return path.
        c.pause().resume();
        settle();
    }

    private EditContactsActivity edit(Intent intent) {
        // No settle() here, because the edit fields are asserted right after and are already
        // filled without waiting for the server.
        return Robolectric.buildActivity(EditContactsActivity.class, intent).setup().get();
    }

    private void fill(Activity e, String name, String mobile, String idCard) {
        ((EditText) e.findViewById(R.id.edt_name)).setText(name);
        ((EditText) e.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) e.findViewById(R.id.edt_id_card)).setText(idCard);
        // settle() lets the save request answer before the caller reads the toast.
        e.findViewById(R.id.txt_save_contact).performClick();
        settle();
    }

    private Intent tapRow(Activity a, int position) {
        // The row is clicked with a null view and the position as its id; the edit intent that the
        // tap starts is returned.
        list(a).performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void addContactFromMyTab() {
        login();
        MainActivity main = myTab();
        main.findViewById(R.id.rl_contacts).performClick();
        ActivityController<ContactsActivity> c = Robolectric.buildActivity(ContactsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        ContactsActivity a = c.get();
        // The demo user's seed holds two contacts.
        assertEquals(List.of("张三", "赵六"), names(a));

        a.findViewById(R.id.rl_add_contact).performClick();
        EditContactsActivity e = edit(shadowOf(a).getNextStartedActivity());
        assertEquals("保存个人信息", text(e, R.id.txt_save_contact));
        fill(e, "李雷", "13712345678", "");
        assertEquals("保存成功", toast());
        // A successful add leaves the form open, unlike an edit, which finishes below.
        assertFalse(e.isFinishing());
        back(c);
        // On reload the new contact is appended after the seeded ones.
        assertEquals(List.of("张三", "赵六", "李雷"), names(a));
    }

    @Test
    public void editMakesDefaultAndDeleteRemoves() {
        ActivityController<ContactsActivity> c = contacts(0);
        ContactsActivity a = c.get();
        // Row 1 is 赵六, whose switch starts off, so it is not the default.
        EditContactsActivity e = edit(tapRow(a, 1));
        assertEquals("赵六", text(e, R.id.edt_name));
        assertFalse(((Switch) e.findViewById(R.id.st_switch)).isChecked());
        ((Switch) e.findViewById(R.id.st_switch)).setChecked(true);
        fill(e, "赵六六", "13900000000", "610102199202022340");
        assertEquals("保存成功", toast());
        assertTrue(e.isFinishing());
        back(c);
        // Making the contact default puts it first on reload, and row 0 shows the default marker;
        // 张三 moves to row 1, which the next tap deletes.
        assertEquals(List.of("赵六六", "张三"), names(a));
        assertEquals(View.VISIBLE, list(a).getAdapter().getView(0, null, list(a)).findViewById(R.id.txt_contact_default).getVisibility());

        e = edit(tapRow(a, 1));
        // On an existing contact the cancel button reads as delete.
        assertEquals("删除", text(e, R.id.txt_cancel_contact));
        e.findViewById(R.id.txt_cancel_contact).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertTrue(e.isFinishing());
        back(c);
        assertEquals(List.of("赵六六"), names(a));
    }

    @Test
    public void contactFormRules() {
        ActivityController<ContactsActivity> c = contacts(0);
        c.get().findViewById(R.id.rl_add_contact).performClick();
        EditContactsActivity add = edit(shadowOf(c.get()).getNextStartedActivity());
        // A name with spaces, a 10-digit mobile and a 17-character ID card are each refused with
        // their own toast, while an empty ID card passes in the other cases.
        fill(add, " 李 ", "13712345678", "");
        assertEquals("请输入正确的姓名", toast());
        fill(add, "李雷", "1371234567", "");
        assertEquals("请输入正确的手机号码", toast());
        fill(add, "李雷", "13712345678", "61010219900101123");
        assertEquals("请输入正确的身份证号", toast());

        EditContactsActivity update = edit(tapRow(c.get(), 0));
        fill(update, "张三", "13800000000", "610102199001011234");   // 18 chars, wrong check digit
        assertEquals("请输入正确的身份证号", toast());
        assertFalse(update.isFinishing());
        // No save request reached the server, so every refusal in this case happens before
        // sending.
        assertNull(lastRequest("POST api/acc/linkman/save_linkman"));
    }

    private void pullUp(Activity a) {
        // The list is moved to its last row and the looper idled so the scroll view is at its end
        // before the drag.
        list(a).setSelection(list(a).getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View sv = a.findViewById(R.id.sv_contacts);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y at x = 100: down at 400, moves to 300 and 50, up at 50,
        // which is an upward drag of 350 px.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            sv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        settle();
    }

    @Test
    public void loadMoreAppendsPagesUntilTheLast() {
        ActivityController<ContactsActivity> c = contacts(0);
        pullUp(c.get());
        // With only the two seeded contacts, page 1 is also the last page.
        assertEquals("已经是最后一页了", toast());

        c.get().findViewById(R.id.rl_add_contact).performClick();
        EditContactsActivity add = edit(shadowOf(c.get()).getNextStartedActivity());
        // The same add form takes all five saves because it stays open after each one.
        for (int i = 1; i <= 5; i++) fill(add, "旅客" + i, "1370000000" + i, "");
        back(c);
        // Seven contacts now exist, but page 1 shows six; the pull-up appends the seventh with
        // pageNum=2.
        assertEquals(6, list(c.get()).getCount());
        pullUp(c.get());
        assertEquals(7, list(c.get()).getCount());
        assertTrue(lastRequest("GET api/acc/linkman").endsWith("pageNum=2"));
    }

    @Test
    public void pickedContactFillsTheOrderForm() {
        login();
        // Before any pick, the order form for channel b1 fills itself from the default contact 张三.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditKanjiaOrderActivity.class).putExtra("id", "b1");
        EditKanjiaOrderActivity form = Robolectric.buildActivity(EditKanjiaOrderActivity.class, intent).setup().get();
        settle();
        assertEquals("张三", text(form, R.id.edt_name));
        assertEquals("610102199001011231", text(form, R.id.edt_id_card));

        form.findViewById(R.id.rl_choice_contact).performClick();
        // The pick is started for a result with type 1, the pick mode.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("type", 0));
        ContactsActivity a = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
        settle();
        list(a).performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // receiveResult hands the list's result intent back to the form, as the framework would on
        // return.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("赵六", text(form, R.id.edt_name));
        assertEquals("13900000000", text(form, R.id.edt_mobile));
        assertEquals("610102199202022340", text(form, R.id.edt_id_card));
    }

    @Test
    public void serverErrorShowsTheFailureMessages() {
        ActivityController<ContactsActivity> c = contacts(0);
        EditContactsActivity update = edit(tapRow(c.get(), 0));
        c.get().findViewById(R.id.rl_add_contact).performClick();
        EditContactsActivity add = edit(shadowOf(c.get()).getNextStartedActivity());
        // The failure is set after both forms are open, so it hits only their save and delete
        // requests.
        server.fail("api/acc/linkman", 500);

        fill(update, "张三", "13800000000", "");
        assertEquals("保存失败，请稍后再试", toast());
        update.findViewById(R.id.txt_cancel_contact).performClick();
        settle();
        assertEquals("删除失败，请稍后再试", toast());
        // A failed delete leaves the form open.
        assertFalse(update.isFinishing());
        fill(add, "李雷", "13712345678", "");
        assertEquals("保存失败，请稍后再试", toast());
    }
}
