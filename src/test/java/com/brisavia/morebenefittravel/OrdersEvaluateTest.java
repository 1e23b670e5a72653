/*
 * Tests the evaluation screen for a used ticket: rating, text, an optional photo, and submit.
 * Submitting uploads the picked photo first and then posts the comment, so the order of those
 * requests is checked. The other cases are blank text, which sends nothing, and a failed upload,
 * which must close the progress dialog and leave the screen open so a retry posts exactly once.
 * pickPhoto() stands for the gallery by answering the screen's activity-for-result with a file
 * URI.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.brisavia.morebenefittravel.activity.EditEvaluateActivity;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.Comments;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Evaluate a used order. */
public class OrdersEvaluateTest extends TestSupport {

    // as the order list's "评价" label starts it for order 3
    private EditEvaluateActivity open() {
        // Passes ticket t6 and its name as the extras the screen reads.
        return Robolectric.buildActivity(EditEvaluateActivity.class, new Intent().setClassName("com.brisavia.morebenefittravel",
                EditEvaluateActivity.class.getName()).putExtra("tid", "t6").putExtra("name", "秦岭野生动物园")).setup().get();
    }

    private static void pickPhoto(EditEvaluateActivity a) throws IOException {
        // Writes a few bytes beginning like a PNG header into the cache directory; the content
        // only needs to exist for the upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "panda.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        a.findViewById(R.id.img_camera).performClick();
        // The camera tile starts an activity for result with request code 99; receiveResult
        // answers it with RESULT_OK and the file URI.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(99, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void evaluateUsedOrderWithPhoto() throws IOException {
        login();
        EditEvaluateActivity a = open();
        assertEquals("秦岭野生动物园", text(a, R.id.txt_ticket_name));
        ((RatingBar) a.findViewById(R.id.rb_stars)).setRating(4);
        ((EditText) a.findViewById(R.id.edt_evaluate_content)).setText("熊猫很可爱");

        pickPhoto(a);
        // A picked photo adds its thumbnail before the add tile, so the row holds two children.
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_camera)).getChildCount());   // thumbnail + add tile

        a.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the screen only after the requests answer, so the test waits for it.
        waitFor(a::isFinishing);
        assertEquals("评论成功", toast());
        // The upload request comes before the comment request in the server's log.
        assertTrue(server.requests().indexOf(lastRequest("POST api/qn/qiniu/uploadurl1")) < server.requests().indexOf(lastRequest("POST api/cmt/comment/add")));
        String shown = "";
        // Ticket t6's comments are listed under scenic s6; each comment adds its text, score and
        // photo count to the string.
        for (Comments c : Constance.getHttpInterface().getEvaluate(1, "s6").execute().body().getData().getList())
            shown += c.getContent() + " " + c.getScore() + " " + c.getPhotos().size();
        assertEquals("熊猫很可爱 4 1", shown);
    }

    @Test
    public void blankEvaluationIsRefused() {
        login();
        EditEvaluateActivity a = open();
        ((EditText) a.findViewById(R.id.edt_evaluate_content)).setText("   ");
        a.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请输入评论内容", toast());
        assertFalse(a.isFinishing());
        // A refused evaluation sends no comment request.
        assertNull(lastRequest("POST api/cmt/comment/add"));
    }

    @Test
    public void failedUploadEndsTheWaitAndARetrySubmitsOnce() throws IOException {
        login();
        EditEvaluateActivity a = open();
        ((RatingBar) a.findViewById(R.id.rb_stars)).setRating(4);
        ((EditText) a.findViewById(R.id.edt_evaluate_content)).setText("熊猫很可爱");
        pickPhoto(a);
        // The upload answers 500. The dialog shown on submit must close once the failure arrives,
        // and the screen must stay open.
        server.fail("api/qn/qiniu/uploadurl1", 500);
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());

        // login() runs again after reset().
        server.reset();                                    // the upload works again
        login();
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(a::isFinishing);
        settle();
        // Only one comment post in all, proving the failed attempt posted none and the retry
        // posted once.
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("POST api/cmt/comment/add")).count());
    }
}
