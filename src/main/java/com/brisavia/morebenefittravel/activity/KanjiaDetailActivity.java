/*
 * Shows one bargain (price-cut) campaign and lets the viewer pay, share, restart it or browse
 * others. init binds the views and picks an id from the launching intent, and getDetail fetches
 * the detail asynchronously. A successful response is stored in data, may open a popup, sets
 * isOwner from the server and then calls setData. setData fills every view, chooses the bottom
 * texts from the server's findone state and starts a one-second ticker thread that redraws the
 * countdown until onDestroy clears isStart. The click handlers act on the labels currently shown
 * on the share and buy buttons, so whichever code last set those labels decides what a tap does.
 */
package com.brisavia.morebenefittravel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.BargainHelpAdapter;
import com.brisavia.morebenefittravel.entity.request.KanjiaPayReq;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.bargainDetail.BargainDetailRes;
import com.brisavia.morebenefittravel.entity.response.bargainDetail.Data;
import com.brisavia.morebenefittravel.entity.response.bargainDetail.KanjiaHelp;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.util.WxUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KanjiaDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 1, is set to 0 when a bargainInfo extra is present, and is replaced by the
     * server's owner value once the detail arrives. A value of 0 fills the helper list and shows
     * cut counts. A value of 1 hides the helper section and uses the "you helped cut" texts.
     */
    private int isOwner = 1;
    /**
     * Comes from the intent extra and is read only at startup, for its id and for the cut price
     * shown in the first popup.
     */
    private com.brisavia.morebenefittravel.entity.response.bargain.Data info;
    /**
     * Flipped by the more-intro toggle. When true, the full intro is shown at its natural height.
     */
    private boolean isShowMore = false;
    /**
     * Stays null until the first successful response. onClick checks it before use, but the ticker
     * handler and setData read it directly, so they must run only after it is set.
     */
    private Data data;
    private BargainHelpAdapter adapter;
    private ListView kanjiabang;

    private LinearLayout llIntro;
    private LinearLayout llKanjiabang;
    private LinearLayout bottom;
    private LinearLayout llCountDown;
    private RelativeLayout rlShowMore;

    private ImageView top;

    private WebView webView;

    private RoundedImageView avatar;
    private TextView nickName;
    private TextView txtIntroTitle;

    private TextView scenicName;
    private RoundedImageView scenicPhoto;
    private RatingBar stars;
    private TextView txtScore;
    private TextView rackRate;

    private TextView saleType;
    private TextView moreIntro;

    private TextView share;
    private TextView buyNow;
    private Button btnKanjia;
    private TextView txtStatus;
    private TextView curStatus;
    private ProgressBar progressBar;

    private TextView successCount;

    private TextView txtDay;
    private TextView txtHour;
    private TextView txtMin;
    private TextView txtSecond;
    private boolean isStart;

    /**
     * This is the adapter's backing list, so setData's addAll followed by notifyDataSetChanged is
     * what makes the rows appear.
     */
    private List<KanjiaHelp> kanjiabangList = new ArrayList<>();

    /**
     * Created during activity construction on the main thread, so each message runs there and can
     * touch views. Every message redraws the countdown from the current time, so a late or missed
     * tick loses no accuracy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setSurplus(data.getBargainList().getPlaytime(), data.getTicket().getEndTime());
        }
    };

    /**
     * Posts one message per second for as long as isStart is true. After onDestroy clears the
     * flag, the loop ends at its next wake-up. A Thread can be started only once, so setData,
     * which starts it, must run at most once per activity.
     */
    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isStart) {
                try {
                    Thread.sleep(1000);
                    // handleMessage ignores the message code and only uses the message as a tick.
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kanjia_detail);
        init();
    }

    /**
     * Binds every view, wires the click listeners, then starts the detail request. Views must be
     * bound before getDetail because its callback fills them.
     */
    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("砍价详情");
        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlShowMore = (RelativeLayout) findViewById(R.id.rl_show_more);
        txtIntroTitle = (TextView) findViewById(R.id.txt_intro_title);
        llKanjiabang = (LinearLayout) findViewById(R.id.ll_kanjiabang);
        llCountDown = (LinearLayout) findViewById(R.id.ll_count_down);
        bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        txtStatus = (TextView) findViewById(R.id.txt_status_kanjia);
        buyNow = (TextView) findViewById(R.id.txt_buy_now);
        buyNow.setOnClickListener(this);
        btnKanjia = (Button) findViewById(R.id.btn_kanjia);

        txtDay = (TextView) findViewById(R.id.txt_day);
        txtHour = (TextView) findViewById(R.id.txt_hour);
        txtMin = (TextView) findViewById(R.id.txt_minute);
        txtSecond = (TextView) findViewById(R.id.txt_second);
        share = (TextView) findViewById(R.id.txt_share);
        share.setOnClickListener(this);
        top = (ImageView) findViewById(R.id.img_top);

        nickName = (TextView) findViewById(R.id.txt_nick_name);
        kanjiabang = (ListView) findViewById(R.id.lst_kanjiabang);
        // The adapter keeps a reference to kanjiabangList, so later changes to that list show up
        // after a notify.
        adapter = new BargainHelpAdapter(this, kanjiabangList);
        kanjiabang.setAdapter(adapter);

        webView = (WebView) findViewById(R.id.wb_intro);
        llIntro = (LinearLayout) findViewById(R.id.ll_intro);

        moreIntro = (TextView) findViewById(R.id.txt_more_intro);
        moreIntro.setOnClickListener(this);

        avatar = (RoundedImageView) findViewById(R.id.riv_avatar);

        scenicPhoto = (RoundedImageView) findViewById(R.id.riv_kanjia_photo);
        scenicName = (TextView) findViewById(R.id.txt_kanjia_title);
        stars = (RatingBar) findViewById(R.id.rb_stars);
        txtScore = (TextView) findViewById(R.id.txt_score_kanjia);
        saleType = (TextView) findViewById(R.id.txt_sale_type);
        rackRate = (TextView) findViewById(R.id.txt_rack_rate);

        successCount = (TextView) findViewById(R.id.txt_success_count);

        curStatus = (TextView) findViewById(R.id.txt_current_status);

        progressBar = (ProgressBar) findViewById(R.id.pb_status);

        Intent intent = getIntent();
        // A serialized bargain item in the extras decides the path. Without it, a plain string id
        // is used and isOwner keeps its initial 1.
        info = (com.brisavia.morebenefittravel.entity.response.bargain.Data) intent.getSerializableExtra("bargainInfo");
        if (info == null) {
            String id = intent.getStringExtra("id");
            getDetail(id);
        } else {
            // This guess holds only until the response, where getDetail overwrites isOwner with
            // the server's owner value.
            isOwner = 0;
            getDetail(info.getId());
            // The popup opens before the detail arrives and uses the extra's cut price. Its share
            // button returns early while data is still null.
            showDialog(0, info.getCutPrice());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker loop. Without this, the thread would keep posting countdown updates
        // after the activity is gone.
        isStart = false;
    }

    /**
     * Fills the page from data once, after a successful fetch. The order matters: the countdown is
     * drawn before the findone switch, so the switch's labels win at first, but each expired tick
     * of setSurplus later replaces them.
     */
    private void setData() {

        // Scenery pages get a fixed 202dp header built from the logo. Activity pages (isActivity
        // 1) get a wrap-height header built from the first gallery image, scaled to a set width.
        if (data.getScenery().getIsActivity() != 1) {
            txtIntroTitle.setText("景区简介");
            int height = DensityUtil.dip2px(this, 202);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            top.setLayoutParams(params);
            Picasso.with(this).load(data.getScenery().getLogourl()).into(top);
        } else {
            txtIntroTitle.setText("活动简介");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            top.setLayoutParams(params);
            // get(0) needs a non-empty sceneryImgs list. Skipping the memory cache makes the image
            // load and transform on every visit.
            Picasso.with(this)
                    .load(data.getScenery().getSceneryImgs().get(0))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {
                            // Keeps the aspect ratio at a fixed width. For example, if
                            // desiredWidth is 1080 px, an 800x600 source gives a height of 1080 *
                            // 600 / 800 = 810.
                            int desiredWidth = DensityUtil.dip2px(KanjiaDetailActivity.this, 360);
                            // 按比例计算缩放后的图片大小
                            double desiredHeight = desiredWidth * ((double) source.getHeight() / source.getWidth());
                            Bitmap result;
                            // createScaledBitmap rejects zero sizes, so a very flat source whose
                            // scaled height truncates to 0 is returned unscaled.
                            if ((int) desiredHeight == 0 || desiredWidth == 0) {
                                result = source;
                            } else {
                                result = Bitmap.createScaledBitmap(source, desiredWidth, (int) desiredHeight, false);
                                // Same bitmap is returned if sizes are the same
                                if (result != source) {
                                    // A transformation that returns a new bitmap hands the old one
                                    // back, so the source is recycled here. It is kept when the
                                    // same instance comes back.
                                    source.recycle();

                                }
                            }
                            return result;
                        }

                        @Override
                        public String key() {
                            // Picasso puts this key into the request's cache key. It is a
                            // constant, so every use of this transformation shares the same key.
                            return "transformation desiredWidth";
                        }
                    })
                    .into(top);
        }

        Picasso.with(this).load(data.getScenery().getLogourl()).into(scenicPhoto);
        Picasso.with(this).load(data.getAccountVo().getPersonPic()).into(avatar);
        nickName.setText(data.getAccountVo().getNickName());
        scenicName.setText(data.getScenery().getTitle());
        int score;
        // Ratings below 3 are raised to 3 for both the stars and the text. For example, 2 is shown
        // as 3 and 4 stays 4.
        if (data.getScenery().getScore() < 3) {
            score = 3;
        } else {
            score = data.getScenery().getScore();
        }
        stars.setRating(score);
        txtScore.setText(score + "分");
        rackRate.setText("价值￥" + data.getBargainList().getPrice());
        successCount.setText("" + data.getBargain().getTrueQuantity());

        if (data.getScenery().getIsActivity() != 1) {
            // The scenery layout starts collapsed with the preview text and shows the more toggle.
            // The activity layout shows the full intro at wrap height and hides the toggle.
            String text = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            rlShowMore.setVisibility(View.VISIBLE);
        } else {
            String text = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
            rlShowMore.setVisibility(View.GONE);
        }

        // The cuttable range is the price minus the floor price. For example, price 128 and base
        // 28 give 100.
        float range = data.getBargainList().getPrice() - data.getBargainList().getBasePrice();
        float cutPrice = data.getBargainList().getCutPrice();
        // BigDecimal over the Float.toString forms keeps the shown remainder decimal-exact. For
        // example, price 128.0, base 28.0 and cut 33.3 give range 100.0 and a remainder of 66.7,
        // without float rounding error in the last digits.
        float remainder = new BigDecimal(Float.toString(range)).subtract(new BigDecimal(Float.toString(cutPrice))).floatValue();

        // ProgressBar takes ints, so both values are truncated: range 100.0 and cut 33.3 give max
        // 100 and progress 33.
        progressBar.setMax((int) range);
        progressBar.setProgress((int) cutPrice);
        String html = "已砍<font color='#FFFF00'>￥" + cutPrice + "</font>元，还剩<font color='#FFFF00'>￥" + remainder + "</font>元可砍";
        curStatus.setText(Html.fromHtml(html));

        // The helper list is filled only for isOwner 0 and only when the list is present. Its
        // height is fixed at 55dp per row so every row is laid out; 4 helpers give 220dp.
        if (isOwner == 0 && data.getListbargainDetail() != null && data.getListbargainDetail().getList() != null) {
            kanjiabangList.addAll(data.getListbargainDetail().getList());
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 55) * data.getListbargainDetail().getList().size());
            kanjiabang.setLayoutParams(layoutParams);
            adapter.notifyDataSetChanged();
        }

        // Draws the countdown at once so the digits are set before the first tick a second later.
        setSurplus(data.getBargainList().getPlaytime(), data.getTicket().getEndTime());

        if (isOwner == 1) {
            llKanjiabang.setVisibility(View.GONE);
        }

        isStart = true;
        // Here the flag is raised before the thread starts, because a thread that sees isStart
        // false ends immediately.
        thread.start();

        // Maps the server's findone state to the status text and button labels. States 0 and 1, 2
        // and 4, 3 and 5 are handled; any other value leaves the layout defaults.
        switch (data.getFindone()) {
            case 0:
            case 1:
                btnKanjia.setVisibility(View.GONE);
                if (isOwner == 0) {
                    // The remaining cuts are baseQuantity minus cutQuantity. For example, 10 and 3
                    // show 3 cut and 7 left.
                    String text = "已砍<font color='#ED1C24'>" + data.getBargainList().getCutQuantity() + "</font>刀，还剩<font color='#ED1C24'>" + (data.getBargain().getBaseQuantity() - data.getBargainList().getCutQuantity()) + "</font>刀可砍";
                    txtStatus.setText(Html.fromHtml(text));
                    // The buy-now price is price minus cutPrice, as a float. For example, 128 and
                    // 28 show 100.0.
                    buyNow.setText("不砍了\n￥" + (data.getBargainList().getPrice() - data.getBargainList().getCutPrice()) + "购买");
                } else if (isOwner == 1) {
                    txtStatus.setText("您已经帮他砍掉" + data.getCutPrice() + "元\n发起自己的砍价吧！");
                    buyNow.setVisibility(View.GONE);
                    share.setText("发起砍价");
                }
                break;
            case 2:
            case 4:
                if (isOwner == 1) {
                    // A zero cut price means this viewer's cut did not happen, so the too-late
                    // message and the browse-others text are shown and the countdown is hidden.
                    if (data.getCutPrice() == 0) {
                        txtStatus.setText("您来晚了，\nTA参与的本次砍价活动已结束！");
                        btnKanjia.setText("去看看其他砍价");
                        llCountDown.setVisibility(View.GONE);
                    } else {
                        txtStatus.setText("您已经帮他砍掉" + data.getCutPrice() + "元\n发起自己的砍价吧！");
                        buyNow.setVisibility(View.GONE);
                        share.setText("发起砍价");
                        btnKanjia.setVisibility(View.GONE);
                    }
                } else {
                    // For isOwner 0 the share button becomes the pay action, which onClick matches
                    // by its label.
                    String text = "已砍<font color='#ED1C24'>" + data.getBargainList().getCutQuantity() + "</font>刀，还剩<font color='#ED1C24'>" + (data.getBargain().getBaseQuantity() - data.getBargainList().getCutQuantity()) + "</font>刀可砍";
                    txtStatus.setText(Html.fromHtml(text));
                    buyNow.setVisibility(View.GONE);
                    btnKanjia.setVisibility(View.GONE);
                    share.setText("去支付");
                }
                break;
            case 3:
                if (isOwner == 1) {
                    if (data.getCutPrice() == 0) {
                        txtStatus.setText("您来晚了，\nTA参与的本次砍价活动已结束！");
                        btnKanjia.setText("去看看其他砍价");
                        llCountDown.setVisibility(View.GONE);
                    } else {
                        txtStatus.setText("您已经帮他砍掉" + data.getCutPrice() + "元\n发起自己的砍价吧！");
                        buyNow.setVisibility(View.GONE);
                        share.setText("发起砍价");
                        btnKanjia.setVisibility(View.GONE);
                    }
                } else {
                    // State 3 for isOwner 0 shows the paid text and turns the share button into
                    // the view-order action.
                    txtStatus.setText("已支付");
                    buyNow.setVisibility(View.GONE);
                    btnKanjia.setVisibility(View.GONE);
                    share.setText("查看订单");
                }
                break;
            case 5:
                if (isOwner == 1) {
                    if (data.getCutPrice() == 0) {
                        txtStatus.setText("您来晚了，\nTA参与的本次砍价活动已结束！");
                        btnKanjia.setText("去看看其他砍价");
                        llCountDown.setVisibility(View.GONE);
                    } else {
                        txtStatus.setText("您已经帮他砍掉" + data.getCutPrice() + "元\n发起自己的砍价吧！");
                        buyNow.setVisibility(View.GONE);
                        share.setText("发起砍价");
                        btnKanjia.setVisibility(View.GONE);
                    }
                } else {
                    txtStatus.setText("已砍至最低价");
                    buyNow.setVisibility(View.GONE);
                    btnKanjia.setVisibility(View.GONE);
                    // When the floor price is 0 there is nothing left to pay, so the view-order
                    // label is used. Otherwise the pay label is shown.
                    if (data.getBargainList().getBasePrice() == 0) {
                        share.setText("查看订单");
                    } else {
                        share.setText("去支付");
                    }
                }
                break;
        }
    }

    /**
     * 设置距离结束时间
     */
    public void setSurplus(long playTime, int endTime) {
        Date date = new Date();
        long counttime = playTime - date.getTime() + endTime * 60 * 60 * 1000;

        // Once time is up the digits show zeros, and the share and buy labels switch to restart
        // and more-bargains. Every later tick sets them again, overriding the labels chosen in
        // setData.
        if (counttime <= 0) {
            txtDay.setText("00");
            txtMin.setText("00");
            txtSecond.setText("00");
            txtHour.setText("00");
            share.setText("重新发起");
            buyNow.setText("更多砍价");
        } else {
            long tian = 1000 * 60 * 60 * 24;
            long day = counttime / tian;
            txtDay.setText(day + "");

            long hou = 1000 * 60 * 60;
            // Each unit subtracts the larger units already taken. For example, 3,700,000 ms gives
            // 1 hour and then (3,700,000 - 3,600,000) / 60,000 = 1 minute.
            long hour = (counttime - day * tian) / hou;
            String hourStr;
            if (hour < 10) {
                hourStr = "0" + hour;
            } else {
                hourStr = "" + hour;
            }
            txtHour.setText(hourStr);

            long min = 1000 * 60;
            long minute = (counttime - day * tian - hour * hou) / min;
            String minuteStr;
            if (minute < 10) {
                minuteStr = "0" + minute;
            } else {
                minuteStr = "" + minute;
            }
            txtMin.setText(minuteStr);

            long miao = 1000;
            // Integer division drops the leftover milliseconds, so 1,999 ms shows 01 second.
            long second = (counttime - day * tian - hour * hou - minute * min) / miao;
            String secondStr;
            if (second < 10) {
                secondStr = "0" + second;
            } else {
                secondStr = "" + second;
            }
            txtSecond.setText(secondStr);
        }
    }

    /**
     * Loads the detail for the given id asynchronously. A body with code 1 is success, and
     * anything else is reported with a toast.
     */
    private void getDetail(String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<BargainDetailRes> call = httpInterface.getBargainDetail(id);
        call.enqueue(new Callback<BargainDetailRes>() {
            @Override
            public void onResponse(Call<BargainDetailRes> call, Response<BargainDetailRes> response) {
                // 页面已销毁时不再填充，否则倒计时线程会在销毁后启动且不再停止
                if (isDestroyed()) return;
                if (response.body() != null && response.body().getCode() == 1) {
                    data = response.body().getData();
                    // State 7 opens the type 2 popup, the daily-limit notice, and the page is
                    // still filled afterwards.
                    if (data.getFindone() == 7) showDialog(2, 0);
                    // && binds tighter than ||, so the thanks popup appears when owner is 1 and
                    // either findone is 0, or findone is 5 with a non-zero cut price.
                    if (data.getOwner() == 1 && data.getFindone() == 0 || data.getOwner() == 1 && data.getFindone() == 5 && data.getCutPrice() != 0) {
                        showDialog(1, (float) data.getCutPrice());
                    }
                    // The server's owner flag replaces the value guessed in init before setData
                    // reads it.
                    isOwner = data.getOwner();
                    setData();
                } else {
                    ToastUtil.show(KanjiaDetailActivity.this, response.body() == null ? "获取数据失败，请稍后再试" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BargainDetailRes> call, Throwable t) {
                // Failures are only logged. data stays null, so the page stays empty and taps
                // produce the failure toast.
                Log.e("-----", t.toString());
            }
        });
    }

    /**
     * Builds a popup for three types. Type 0 shows the viewer's own cut, type 1 thanks a helper
     * with the avatar from data, and type 2 is the daily-limit notice.
     */
    private void showDialog(final int type, float cutPrice) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bargain, null, false);
        // These locals shadow the activity fields of the same names and refer to views inside the
        // popup.
        RoundedImageView avatar = (RoundedImageView) view.findViewById(R.id.riv_avatar);
        TextView txtCutPrice = (TextView) view.findViewById(R.id.txt_cut_price);
        TextView content = (TextView) view.findViewById(R.id.txt_content);
        TextView share = (TextView) view.findViewById(R.id.txt_share);
        String text = null;
        if (type == 0) {
            text = "您已砍<font color='#ED1C24'>" + cutPrice + "</font>元";
            avatar.setVisibility(View.GONE);
            content.setText("邀请好砍价，获得更低价格");
        } else if (type == 1) {
            avatar.setVisibility(View.VISIBLE);
            Picasso.with(this).load(data.getAccountVo().getPersonPic()).into(avatar);
            content.setText("邀请你一起砍价");
            text = "谢谢你帮我砍了<font color='#ED1C24'>" + cutPrice + "</font>元";
        } else if (type == 2) {
            // The limit of 3 cuts appears here only as fixed text.
            text = "您今天已砍<font color='#ED1C24'>3</font>刀，去看看其他的吧";
            share.setText("发逛逛");
        }
        txtCutPrice.setText(Html.fromHtml(text));
        ImageView img = (ImageView) view.findViewById(R.id.img_close);
        final Dialog dialog = new Dialog(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup fills the window, and the transparent background lets the layout's own shape
        // show through.
        dialog.addContentView(view, params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 0 and 1 share the invite link keyed by the bargain-list id, which needs
                // data to be loaded. Type 2 goes to the main screen and closes this one.
                if (type == 0 || type == 1) {
                    if (data == null) return;
                    String title = "【" + data.getScenery().getTitle() + "】真的很想去，帮我砍一刀呗";
                    WxUtil.getWXAPI(KanjiaDetailActivity.this).share("示例应用", title, "invitedFriendKanjia", data.getBargainList().getId(), 0, data.getScenery().getLogourl());
                } else {
                    Intent intent = new Intent(KanjiaDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Only the close icon or the share button dismisses the popup by tap.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (data == null) {
            ToastUtil.show(this, "获取数据失败，请稍后再试");
            return;
        }
        switch (v.getId()) {
            case R.id.txt_share:
                // The action is picked by the button's current label, set by setData's switch or
                // by an expired countdown tick. Any other label falls through to sharing the
                // invite.
                if (share.getText().toString().equals("去支付")) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("orderId", data.getOrderid());
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    finish();
                } else if (share.getText().toString().equals("重新发起")) {
                    Intent intent = new Intent(this, EditKanjiaOrderActivity.class);
                    intent.putExtra("id", data.getBargain().getId());
                    startActivity(intent);
                    finish();
                } else if (share.getText().toString().equals("查看订单")) {
                    Intent intent = new Intent(this, OrderDetialActivity.class);
                    intent.putExtra("oid", data.getOrderid());
                    // Unlike the pay and restart branches, opening the order keeps this page on
                    // the back stack.
                    startActivity(intent);
                } else {
                    String title = "【" + data.getScenery().getTitle() + "】真的很想去，帮我砍一刀呗";
                    WxUtil.getWXAPI(this).share("示例应用", title, "invitedFriendKanjia", data.getBargainList().getId(), 0, data.getScenery().getLogourl());
                }
                break;
            case R.id.txt_more_intro:
                // Flips the state first so changeLinearLayout and the toggle's label and arrow all
                // follow the new value.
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
            case R.id.txt_buy_now:
                // A more-bargains label, set by an expired countdown, opens the main screen
                // instead of ordering.
                if (buyNow.getText().toString().trim().equals("更多砍价")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // Creates an order for this bargain-list entry. On code 1 the response data is
                    // used as the order id for the payment screen. Other codes and failures do
                    // nothing visible.
                    KanjiaPayReq req = new KanjiaPayReq();
                    req.setBargainList(data.getBargainList().getId());
                    HttpInterface httpInterface = Constance.getHttpInterface();
                    Call<LoginResponse> call = httpInterface.getKanjiaOrder(req);
                    call.enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            if (response.body() != null && response.body().getCode() == 1) {
                                String oid = response.body().getData();
                                Intent intent = new Intent(KanjiaDetailActivity.this, PayActivity.class);
                                intent.putExtra("orderId", oid);
                                intent.putExtra("type", 3);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {

                        }
                    });
                }
                break;
        }

    }

    /**
     * Expanded shows the full intro at its natural height. Collapsed shows the preview inside a
     * fixed 100dp box.
     */
    private void changeLinearLayout(boolean isShowMore) {

        if (isShowMore) {
            String text = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
        } else {
            String text = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            int height = DensityUtil.dip2px(this, 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            llIntro.setLayoutParams(params);
        }
    }
}
