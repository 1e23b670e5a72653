/*
 * Shows one order that a friend is asked to pay for, loaded by the orderId intent extra, and lets
 * the viewer pay it through WxUtil.wxPay. getInfo fetches the detail asynchronously; on success it
 * stores it in detail, fills the views in setData and, for an unpaid order, starts a background
 * thread that once a second posts a message to a Handler, which recomputes the day, hour, minute
 * and second countdown. isStart is the flag shared by that loop and its starters: onStop clears it
 * and interrupts the thread, and onResume starts a fresh thread because a Thread object can be
 * started only once. The pay button sends the order id to the server and hands the returned
 * payment parameters to WxUtil.
 */
package com.brisavia.morebenefittravel.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.request.PayReq;
import com.brisavia.morebenefittravel.entity.response.friendPayDetial.Data;
import com.brisavia.morebenefittravel.entity.response.friendPayDetial.FriendPayDetialRes;
import com.brisavia.morebenefittravel.entity.response.pay.PayParams;
import com.brisavia.morebenefittravel.entity.response.pay.PayRes;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.util.WxUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 代付详情页
 */

public class FriendPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView moreIntro;
    /**
     * Toggled by the more-intro link; false shows the short preview in a 100 dp box, true shows
     * the full introduction at its natural height.
     */
    private boolean isShowMore = false;
    private RoundedImageView avatar;
    private TextView nickName;
    private String id;//订单id
    private TextView scenicName;
    private RoundedImageView scenicPhoto;
    private TextView count;
    private TextView price;
    private TextView playTime;
    private TextView totalPrice;
    private LinearLayout llSurplus;
    private TextView pay;

    private TextView txtDay;
    private TextView txtHour;
    private TextView txtMinutes;
    private TextView txtSecond;
    /**
     * Loop condition of ticker, read on the background thread on each pass, and the guard that
     * keeps getInfo and onResume from starting the countdown twice.
     */
    private boolean isStart;

    private WebView webView;
    private LinearLayout llIntro;

    /**
     * Holds the order detail from the last successful response. setData, changeLinearLayout and the
     * countdown handler all read it, so they rely on it being set.
     */
    private Data detail;
    private TextView goHome;
    private TextView joinPindan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_pay);
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag before interrupting ends the loop promptly: the interrupt cuts
        // Thread.sleep short, the InterruptedException is caught, and the while test then sees
        // false. If the thread was never started, as for a paid order, the interrupt does nothing.
        isStart = false;
        thread.interrupt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到页面时重新开始onStop里停下的倒计时；一个Thread只能启动一次，所以新建一个
        if (!isStart && detail != null && detail.getOrder().getMark() == 1) {
            isStart = true;
            thread = new Thread(ticker);
            thread.start();
        }
    }

    /**
     * Wires the title bar and binds each view once, then starts the detail request; the back arrow
     * just finishes the page.
     */
    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("代付付款");
        ImageView backImg = (ImageView) findViewById(R.id.img_bar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreIntro = (TextView) findViewById(R.id.txt_more_intro);
        moreIntro.setOnClickListener(this);

        avatar = (RoundedImageView) findViewById(R.id.riv_avatar);
        nickName = (TextView) findViewById(R.id.txt_nick_name);
        scenicName = (TextView) findViewById(R.id.txt_scenic_name);
        scenicPhoto = (RoundedImageView) findViewById(R.id.riv_scenic_photo);
        count = (TextView) findViewById(R.id.txt_count);
        price = (TextView) findViewById(R.id.txt_price);
        playTime = (TextView) findViewById(R.id.txt_play_time);
        totalPrice = (TextView) findViewById(R.id.txt_order_price);
        llSurplus = (LinearLayout) findViewById(R.id.ll_surplus);
        pay = (TextView) findViewById(R.id.txt_pay);

        txtDay = (TextView) findViewById(R.id.txt_day);
        txtHour = (TextView) findViewById(R.id.txt_hour);
        txtMinutes = (TextView) findViewById(R.id.txt_minute);
        txtSecond = (TextView) findViewById(R.id.txt_second);
        pay.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.wb_intro);
        llIntro = (LinearLayout) findViewById(R.id.ll_intro);
        // May be null if the extra is absent; getInfo is still called with it, and pay() checks
        // for null before sending a request.
        id = getIntent().getStringExtra("orderId");
        getInfo(id);
    }

    /**
     * Fills the page from detail, so it must only be called after a successful detail response has
     * stored it.
     */
    private void setData() {
        // The short preview is wrapped in a div that sets font size and colour, and is loaded as
        // inline HTML with no base URL; changeLinearLayout later swaps this same WebView between
        // the preview and the full text.
        String intro = "<div style='font-size:13px;color:#1A1A1A;'>" + detail.getScenery().getPreview() + "</div>";
        webView.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);

        Picasso.with(this).load(detail.getAccount().getPersonPic()).into(avatar);
        Picasso.with(this).load(detail.getOrder().getLogourl()).into(scenicPhoto);
        nickName.setText(detail.getAccount().getNickName());
        scenicName.setText(detail.getOrder().getContent());
        count.setText("张数：" + detail.getOrder().getQuantity());
        price.setText("总价：" + detail.getOrder().getFeesCount());
        playTime.setText("游玩时间：" + TimeFormat.dateToString(detail.getOrder().getPlayDate(), "yyyy-MM-dd"));
        totalPrice.setText("" + detail.getOrder().getFeesCount());
        // Only mark 1 leaves the pay button enabled and the countdown row visible; 2 labels it as
        // paid and any other value labels it as ended, and both of those disable the button and
        // hide llSurplus.
        switch (detail.getOrder().getMark()) {
            case 1://未支付

                break;
            case 2://已支付
                pay.setText("已支付");
                pay.setTextColor(getResources().getColor(R.color.theme_red));
                pay.setBackgroundColor(getResources().getColor(R.color.bg_grey));
                pay.setEnabled(false);
                llSurplus.setVisibility(View.GONE);
                break;
            default:
                pay.setText("已结束");
                pay.setTextColor(getResources().getColor(R.color.theme_red));
                pay.setBackgroundColor(getResources().getColor(R.color.bg_grey));
                pay.setEnabled(false);
                llSurplus.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 切换LineaLayout的高
     *
     * @param isShowMore
     */
    private void changeLinearLayout(boolean isShowMore) {
        // Expanded loads the full getJianjie text and lets the box wrap its content; collapsed
        // reloads the preview and fixes the box at 100 dp converted to pixels, which clips longer
        // text.
        if (isShowMore) {//显示全部的介绍
            String intro = "<div style='font-size:13px;color:#1A1A1A;'>" + detail.getScenery().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
        } else {//显示部分介绍
            String intro = "<div style='font-size:13px;color:#1A1A1A;'>" + detail.getScenery().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);
            int height = DensityUtil.dip2px(this, 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            llIntro.setLayoutParams(params);

        }
    }

    /**
     * 获取数据
     *
     * @param id
     */
    private void getInfo(String id) {
        // Retrofit on Android delivers the callback on the main thread, so onResponse can update
        // views directly; detail stays null until a successful reply arrives.
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<FriendPayDetialRes> call = httpInterface.friendPayDetial(id);
        call.enqueue(new Callback<FriendPayDetialRes>() {

            @Override
            public void onResponse(Call<FriendPayDetialRes> call, Response<FriendPayDetialRes> response) {
                // 页面已销毁时不再填充，否则倒计时线程会在销毁后启动且不再停止
                if (isDestroyed()) return;
                // Success needs both a parsed body and code 1; anything else is reported as a
                // toast.
                if (response.body() != null && response.body().getCode() == 1) {
                    detail = response.body().getData();
                    setData();
                    // The countdown starts only for unpaid orders (mark 1), and only once, since
                    // isStart blocks a second thread.start(); onResume restarts it after onStop.
                    if (!isStart && detail.getOrder().getMark() == 1) {
                        isStart = true;
                        thread.start();
                    }
                } else {
                    // A missing body gets a fixed retry message; otherwise the server's own msg is
                    // shown.
                    String msg = (response.body() == null ? "获取数据失败，请稍后再试" : response.body().getMsg());
                    ToastUtil.show(FriendPayActivity.this, msg);
                }
            }

            @Override
            public void onFailure(Call<FriendPayDetialRes> call, Throwable t) {
                // Network errors are only logged: detail stays null, the views keep their layout
                // defaults and no countdown starts.
                Log.e("---", t.toString());
            }
        });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_pay://点击付款
                pay();
                break;
            case R.id.txt_more_intro://查看更多
                // Each tap flips the state, reloads the WebView and swaps the link's text and
                // arrow icon to match.
                isShowMore = !isShowMore;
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
        }
    }


    /**
     * 支付
     */
    private void pay() {
        // Catches a missing orderId extra before any request is built.
        if (id == null) {//如果没有订单id
            ToastUtil.show(this, "订单id不能为空");
        } else {
            PayReq req = new PayReq();
            req.setId(id);
            HttpInterface httpInterface = Constance.getHttpInterface();
            Call<PayRes> call = httpInterface.pay(req);
            call.enqueue(new Callback<PayRes>() {

                @Override
                public void onResponse(Call<PayRes> call, Response<PayRes> response) {
                    // Only a code-1 reply starts payment: the params from the response are tagged
                    // with a fixed marker string and passed to WxUtil.wxPay. Other replies, and
                    // failures, change nothing on the page apart from a log line.
                    if (response.body() != null && response.body().getCode() == 1) {
                        PayParams params = response.body().getData().getMap();
                        params.setParams("-1-friendPay");
                        WxUtil.getWXAPI(FriendPayActivity.this).wxPay(params);
                    }
                }

                @Override
                public void onFailure(Call<PayRes> call, Throwable t) {
                    Log.e("-----", t.toString());
                }
            });
        }
    }

    /**
     * 倒计时
     *
     * @param playTime 游玩日期
     * @param endTime  截止小时数
     */
    public void setSurplus(long playTime, int endTime) {

        Date date = new Date();
        long time = date.getTime();
        // The deadline is the play date plus endTime hours, and the time left is that deadline
        // minus now. For example, with the play date 3,661,000 ms away and endTime 24, counttime =
        // 3,661,000 + 86,400,000 = 90,061,000, which the steps below split into 1 day, 1 hour, 1
        // minute and 1 second.
        long counttime = playTime - time + endTime * 60 * 60 * 1000;//剩余时间
        // Each unit subtracts the larger units already counted and divides what remains. After the
        // deadline counttime is negative, and because long division truncates toward zero, every
        // field then shows zero or a negative number.
        long countdayLong = counttime / (1000 * 60 * 60 * 24);
        txtDay.setText("" + countdayLong);
        long counthourLong = (counttime - 1000 * 60 * 60 * 24 * countdayLong) / (1000 * 60 * 60);
        txtHour.setText("" + counthourLong);
        long countminutesLong = (counttime - 1000 * 60 * 60 * 24 * countdayLong - 1000 * 60 * 60 * counthourLong) / (1000 * 60);
        txtMinutes.setText("" + countminutesLong);
        long countsecondLong = (counttime - 1000 * 60 * 60 * 24 * countdayLong - 1000 * 60 * 60 * counthourLong - 1000 * 60 * countminutesLong) / 1000;
        txtSecond.setText("" + countsecondLong);
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper,
     * where views may be touched. It ignores the message contents, and each message triggers one
     * countdown recompute from detail.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setSurplus(detail.getOrder().getPlayDate(), detail.getTicket().getEndTime());

        }
    };

    /**
     * Shared by the first thread and by each thread that onResume creates.
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Ticks once a second while isStart holds. Each tick asks the handler to recompute the
            // countdown from detail.
            while (isStart) {
                try {
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Started at most once, by getInfo for an unpaid order; onResume replaces it with a new Thread
     * around the same ticker, because a finished Thread cannot be restarted.
     */
    private Thread thread = new Thread(ticker);
}
