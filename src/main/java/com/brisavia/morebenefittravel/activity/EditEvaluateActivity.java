/*
 * Collects a star rating, review text and up to six chosen photos for the item named by the "tid"
 * extra, then posts them as one evaluation. Picking photos refills list and rebuilds the thumbnail
 * strip in onActivityResult. On submit, upload checks the text, shows the progress dialog and
 * enqueues one multipart upload per path; each callback appends a returned URL to imgs and counts
 * a reply. A background thread waits for all replies and signals handler, which runs
 * submitEvaluate on the main thread. With no photos, submitEvaluate is called directly.
 */
package com.brisavia.morebenefittravel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.request.EvaluateReq;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.PhotoSelectUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llDescribe, llCamera;
    private TextView ticketName;
    private RatingBar ratingBar;
    private EditText edtContent;
    private ImageView imgCamera;
    /**
     * Local paths of the chosen photos, replaced on each picker result; its size is the number of
     * uploads a submit waits for.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Server URLs from successful uploads, in the order the replies arrive rather than the order
     * the photos were picked; cleared at each submit.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Uploads of the current submit that have answered, with or without a URL. Written on the main
     * thread after imgs, read by the waiting thread.
     */
    private volatile int replies;
    private Button submit;
    private ProgressDialog dialog;
    /**
     * Value of the "tid" intent extra, sent unchanged with the evaluation.
     */
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_evaluate);
        init();
    }

    private void init() {
        llDescribe = (LinearLayout) findViewById(R.id.ll_describe);
        llCamera = (LinearLayout) findViewById(R.id.ll_camera);
        ticketName = (TextView) findViewById(R.id.txt_ticket_name);
        ratingBar = (RatingBar) findViewById(R.id.rb_stars);
        edtContent = (EditText) findViewById(R.id.edt_evaluate_content);
        imgCamera = (ImageView) findViewById(R.id.img_camera);
        imgCamera.setOnClickListener(this);
        submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(this);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        tid = intent.getStringExtra("tid");
        ticketName.setText(name);
        dialog = new ProgressDialog(this);
        dialog.setTitle( "正在上传，请稍后...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_camera:
                // Passes the current selection and a limit of 6 photos to the picker.
                PhotoSelectUtil.selectPhoto(EditEvaluateActivity.this, list, 6);
                break;
            case R.id.btn_submit:
                upload();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave list and the thumbnails unchanged.
        if (requestCode == 99
                && resultCode == RESULT_OK) {//处理图片
            list.clear();
            ArrayList<String> pathList = Album.parseResult(data);
            list.addAll(pathList);
            // 76 dp converted to pixels and used for both width and height, so each thumbnail is
            // square.
            int height = DensityUtil.dip2px(this, 76);
            // Clearing first makes a new pick replace the strip rather than add to it.
            llCamera.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                //动态添加显示选择的图片的Imageview
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
                params.setMargins(0, 0, 5, 0);
                imageView.setLayoutParams(params);
                Picasso.with(this).load(Uri.fromFile(new File(pathList.get(i)))).into(imageView);
                llCamera.addView(imageView, i);
            }
            //添加可以选择图片的Imageview
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.mipmap.camera);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoSelectUtil.selectPhoto(EditEvaluateActivity.this, list, 6);
                }
            });
            // Index list.size() puts the camera tile after the last thumbnail, e.g. with 3 photos
            // the thumbnails sit at 0 to 2 and the camera at 3.
            llCamera.addView(imageView, list.size());
        }
    }

    /**
     * Created while the activity is constructed, so messages run on the main thread; the waiting
     * thread posts here so submitEvaluate reads views on that thread. The message's what value is
     * ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            submitEvaluate();
        }
    };

    //提交评论信息
    private void submitEvaluate() {
        EvaluateReq req = new EvaluateReq();
        // The cast truncates half stars, e.g. a rating of 3.5 is sent as 3.
        req.setScore((int) ratingBar.getRating());
        req.setTid(tid);
        req.setContent(edtContent.getText().toString().trim());
        // Photos stay unset when no URL was collected, as on a submit without photos.
        if (imgs.size() > 0)
            req.setPhotos(imgs);
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<LoginResponse> call = httpInterface.submitEvaluate(req);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                dialog.dismiss();
                // For any other code the dialog closes but the page stays open, so the user can
                // submit again.
                if (response.body() != null && response.body().getCode() == 1) {
                    ToastUtil.show(EditEvaluateActivity.this, "评论成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    //上传图片
    private void upload() {
        // Empty or whitespace-only text stops here, before the dialog or any upload.
        if (edtContent.getText().toString().trim().length() <= 0) {
            ToastUtil.show(EditEvaluateActivity.this, "请输入评论内容");
            return;
        }
        dialog.show();
        imgs.clear();
        // Reset before enqueueing so replies from an earlier submit cannot end this submit's wait.
        replies = 0;
        HttpInterface httpInterface = Constance.getHttpInterface();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                File file = new File(list.get(i));
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("data", file.getName(), requestFile);
                Call<LoginResponse> call = httpInterface.uploadImg(body);
                call.enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        if (response.body() != null && response.body().getCode() == 1) {
                            imgs.add(response.body().getData());
                        } else {
                            // A rejected upload closes the dialog but is still counted below, so
                            // the waiting thread can finish.
                            dialog.dismiss();
                        }
                        replies++;
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        dialog.dismiss();
                        replies++;
                    }
                });
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Waits until every upload has answered; submits only with one URL per
                    // selected path, else the thread ends and the user can submit again.
                    while (replies != list.size()) {
                        Thread.yield();
                    }
                    // With 3 photos of which 2 succeed, replies reaches 3 but imgs holds 2, so
                    // nothing is submitted.
                    if (imgs.size() == list.size())
                        handler.sendEmptyMessage(1);
                }
            }).start();
        } else {
            // Without photos the evaluation is posted at once; the dialog stays shown until its
            // reply.
            submitEvaluate();
        }

    }

}
