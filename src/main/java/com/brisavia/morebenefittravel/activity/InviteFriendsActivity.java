/*
 * Shows a group purchase (拼单), loaded by the id intent extra, and prompts the user to invite
 * friends to fill it. getInfo fetches the detail; on success it is stored in data, and setData
 * fills the banner, the owner, the order figures, the number of tickets still missing and the
 * remaining-time text, then starts a ticker thread. Once a second that thread posts to a Handler,
 * which refreshes the text through TimeFormat.getSurplus. isStart controls the ticker: onStop
 * clears it, and onResume starts a new thread once data exists. The invite link and the leave
 * dialog both share through WxUtil, and back from either the bar or the device goes through
 * showDetainment.
 */
package com.brisavia.morebenefittravel.activity;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.PicassoImageLoader;
import com.brisavia.morebenefittravel.entity.response.inviteFriends.Data;
import com.brisavia.morebenefittravel.entity.response.inviteFriends.InviteFriendsRes;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.brisavia.morebenefittravel.util.WxUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请好友一起拼单的详情
 */

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {

    private Banner banner;
    private TextView surplusTime;
    private TextView surplusCount;
    private TextView moreIntro;
    /**
     * Toggled by the more-intro link; false keeps the preview in a 100 dp box.
     */
    private boolean isShowMore = false;
    private RoundedImageView avatar;
    private TextView nickName;
    private String id;//id
    private TextView scenicName;
    private RoundedImageView scenicPhoto;
    private TextView count;
    private TextView price;
    private TextView playTime;
    private TextView addTime;

    private WebView webView;
    private LinearLayout llIntro;

    /**
     * Set only by a successful detail response. setData, the handler, the intro toggle, sharing
     * and the leave dialog all read it; the invite link and showDetainment check it for null
     * first.
     */
    private Data data;
    /**
     * Loop condition of the ticker thread, and the guard that keeps onResume from starting a
     * second thread while one runs.
     */
    private boolean isStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        init();
    }

    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("邀请好友");
        ImageView backImg = (ImageView) findViewById(R.id.img_bar_back);
        // The bar's back arrow takes the same path as the device back key, so leaving may first
        // show the share dialog.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetainment();

            }
        });

        TextView invitedFriend = (TextView) findViewById(R.id.txt_invited_friend);
        invitedFriend.setOnClickListener(this);
        //轮播图
        banner = (Banner) findViewById(R.id.img_top);
        banner.setImageLoader(new PicassoImageLoader());

        surplusTime = (TextView) findViewById(R.id.txt_surplus_time);
        surplusCount = (TextView) findViewById(R.id.txt_surplus_count);

        moreIntro = (TextView) findViewById(R.id.txt_more_intro);
        moreIntro.setOnClickListener(this);
        avatar = (RoundedImageView) findViewById(R.id.riv_avatar);
        nickName = (TextView) findViewById(R.id.txt_nick_name);
        scenicName = (TextView) findViewById(R.id.txt_scenic_name);
        scenicPhoto = (RoundedImageView) findViewById(R.id.riv_scenic_photo);
        count = (TextView) findViewById(R.id.txt_count);
        price = (TextView) findViewById(R.id.txt_price);
        playTime = (TextView) findViewById(R.id.txt_play_time);
        webView = (WebView) findViewById(R.id.wb_intro);
        llIntro = (LinearLayout) findViewById(R.id.ll_intro);
        addTime = (TextView) findViewById(R.id.txt_add_time);
        id = getIntent().getStringExtra("id");
        getInfo(id);
    }

    /**
     * Runs only after data is set. Unlike the pay page, the countdown here starts for every loaded
     * group, with no status check.
     */
    private void setData() {
        banner.setImages(data.getScenery().getSceneryImgs());
        banner.start();

        Picasso.with(this).load(data.getScenery().getLogourl()).into(scenicPhoto);
        Picasso.with(this).load(data.getAccount().getPersonPic()).into(avatar);
        nickName.setText(data.getAccount().getNickName());
        scenicName.setText(data.getScenery().getTitle());
        count.setText("张数：" + data.getWholesaleDetail().getQuantity());
        // The total is the base price times this order's quantity; for example, a base price of 50
        // and 3 tickets gives 150.
        price.setText("总价：" + data.getBasePrice() * data.getWholesaleDetail().getQuantity());
        playTime.setText("游玩时间：" + TimeFormat.dateToString(data.getWholesaleList().getPlaytime(), "yyyy-MM-dd"));
        addTime.setText("拼单时间：" + TimeFormat.dateToString(data.getWholesaleList().getAddtime(), "yyyy/MM/dd HH:mm:ss"));
        //还差5张，赶快邀请好友拼单吧
        String count = "还差<font color='#ED1C24'>" + (data.getWholesaleList().getBaseQuantity() - data.getWholesaleDetail().getQuantity()) + "张</font>，赶快邀请好友拼单吧";
        surplusCount.setText(Html.fromHtml(count));

        String intro = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getPreview() + "</div>";
        webView.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);

        // Filled right away so the text is not blank before the first tick, which comes a second
        // later.
        surplusTime.setText(TimeFormat.getSurplus(data.getWholesaleList().getPlaytime(), data.getTicket().getEndTime()) + "后结束");
        isStart = true;
        thread.start();
    }

    /**
     * Ignores the message's what value; each message recomputes the remaining time from data on
     * the looper of the thread that built the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            surplusTime.setText(TimeFormat.getSurplus(data.getWholesaleList().getPlaytime(),
                    data.getTicket().getEndTime()) + "后结束");
        }
    };

    /**
     * Sleeps a second and then posts one message, for as long as isStart holds.
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            while (isStart) {
                try {
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * First started by setData; onResume replaces it with a new Thread because a Thread can be
     * started only once.
     */
    private Thread thread = new Thread(ticker);

    @Override
    protected void onResume() {
        super.onResume();
        // 回到页面时重新开始onStop里停下的倒计时
        if (!isStart && data != null) {
            isStart = true;
            thread = new Thread(ticker);
            thread.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the flag is cleared, with no interrupt, so the ticker finishes its current sleep
        // and may post one more message before its loop ends.
        isStart = false;
    }

    /**
     * 获取信息
     *
     * @param id
     */
    private void getInfo(String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<InviteFriendsRes> call = httpInterface.inviteFriends(id);
        call.enqueue(new Callback<InviteFriendsRes>() {

            @Override
            public void onResponse(Call<InviteFriendsRes> call, Response<InviteFriendsRes> response) {
                // 页面已销毁时不再填充，否则倒计时线程会在销毁后启动且不再停止
                if (isDestroyed()) return;
                // Success needs a response, a parsed body and code 1; any other reply is dropped
                // without a message and leaves data null.
                if (response != null && response.body() != null && response.body().getCode() == 1) {
                    data = response.body().getData();
                    setData();
                }
            }

            @Override
            public void onFailure(Call<InviteFriendsRes> call, Throwable t) {
                // Failures are only logged; data stays null, so back closes the page without the
                // dialog.
                Log.e("-----", t.toString());
            }
        });
    }

    /**
     * 切换LineaLayout的高
     *
     * @param isShowMore
     */
    private void changeLinearLayout(boolean isShowMore) {
        // Expanded shows the full getJianjie text at wrap-content height; collapsed reloads the
        // preview in a fixed 100 dp box converted to pixels.
        if (isShowMore) {//显示全部的介绍
            String intro = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
        } else {//显示部分介绍
            String intro = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);
            int height = DensityUtil.dip2px(this, 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            llIntro.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_more_intro://查看更多
                // Flips the state, then reloads the intro and swaps the link text and arrow icon
                // to match.
                isShowMore = isShowMore ? false : true;
                changeLinearLayout(isShowMore);
                if (isShowMore) {
                    moreIntro.setText("向上收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.top);
                    moreIntro.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    moreIntro.setText("查看更多");
                    Drawable drawable = getResources().getDrawable(R.mipmap.down_black);
                    moreIntro.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                break;
            case R.id.txt_invited_friend://邀请好友
                // There is nothing to share until the detail has loaded.
                if (data == null) break;
                String title = "【" + data.getScenery().getTitle() + "】和我一起拼单吧";
                // Passes a title built from the scenery title, the group's wholesale list id and
                // the scenery logo URL to WxUtil.share.
                WxUtil.getWXAPI(this).share("示例出行", title, "invitedFriendPindan", data.getWholesaleDetail().getWholesaleListId(), 0, data.getScenery().getLogourl());
                break;
        }

    }

    @Override
    public void onBackPressed() {
        showDetainment();
    }

    /**
     * 退出时的弹框
     */
    private void showDetainment() {
        // Reads data; before the detail response arrives, back just closes the page.
        if (data == null) {
            finish();
            return;
        }
        // Builds the leave dialog from its own layout; it cannot be dismissed by touching outside
        // it.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_detainment, null, false);
        ImageView scenicPhoto = (ImageView) view.findViewById(R.id.riv_scenic_photo);
        Picasso.with(this).load(data.getScenery().getLogourl()).into(scenicPhoto);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        TextView noShare = (TextView) view.findViewById(R.id.txt_no_share);
        noShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and then the page.
                dialog.dismiss();
                finish();
            }
        });

        TextView share = (TextView) view.findViewById(R.id.txt_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing sends the same invite as the invite link but leaves the dialog open, so
                // the user still has to choose to leave.
                String title = "【" + data.getScenery().getTitle() + "】和我一起拼单吧";
                WxUtil.getWXAPI(InviteFriendsActivity.this).share("示例出行", title, "invitedFriendPindan", data.getWholesaleDetail().getWholesaleListId(), 0, data.getScenery().getLogourl());
            }
        });
        dialog.show();
    }

}
