/*
 * Builds a scenic-spot screen with pindan entries and two purchase buttons, filled from several
 * asynchronous Retrofit calls. init reads the intent and always fetches the scenic detail. When
 * "type" is 0, the wid and both prices come from the intent. Otherwise a ticket strip is loaded,
 * and setPrice takes the wid and prices from the chosen ticket's channels, then fetches the pindan
 * list and info. The infos list is shared by both pindan adapters, the ticker thread and the
 * auto-scroll timer; onStop halts the ticker and timer, and onResume restarts them. The savings
 * line is written by whichever of setData, initData or setPrice runs once both the detail and the
 * pindan info are present.
 */
package com.brisavia.morebenefittravel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.EvaluateAdapter;
import com.brisavia.morebenefittravel.adapter.HomeScenicAdapter;
import com.brisavia.morebenefittravel.adapter.PicassoImageLoader;
import com.brisavia.morebenefittravel.adapter.PindanListAdapter;
import com.brisavia.morebenefittravel.adapter.PindaningListAdapter;
import com.brisavia.morebenefittravel.adapter.TicketGrvAdapter;
import com.brisavia.morebenefittravel.entity.response.editOrder.EditOrderRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.Info;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.entity.response.pindanList.PindanInfo;
import com.brisavia.morebenefittravel.entity.response.pindanList.PindanListRes;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.Comments;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.ScenicDetailRes;
import com.brisavia.morebenefittravel.entity.response.tickets.Channels;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketRes;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.LoginUtil;
import com.brisavia.morebenefittravel.util.StatusTextColorUtil;
import com.brisavia.morebenefittravel.util.TimeTaskScroll;
import com.brisavia.morebenefittravel.view.MyListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 拼单
 */
public class PindanActivity extends BaseActivity implements View.OnClickListener {
    private TextView barTitle;
    private ImageView barBack;
    private LinearLayout llStatus;
    private LinearLayout llTop;
    private ImageView imgActivity;
    private Banner banner;
    private TextView txtIntroTitle;
    private TextView title;
    private TextView moreIntro;
    private TextView location;
    private TextView scenicScore;
    private RatingBar scenicStars;
    private RelativeLayout kefu;
    private TextView buyAlone;
    private TextView startPindan;
    private TextView pindanCount;
    private TextView priceInfo;
    private TextView singlePrice;
    private TextView info;
    private WebView webView;
    private LinearLayout llIntro;
    private LinearLayout llPinlun;
    private LinearLayout llTickets;
    private LinearLayout llPindan;
    private GridView grdTickets;
    private RelativeLayout rlShowMore;
    private TextView moreEvaluate;
    private List<Comments> commentses = new ArrayList<>();
    private MyListView lstEvaluate;
    private TextView evaluateCount;
    private TextView evaluateTitle;
    private ScenicDetailRes scenicDetailRes;
    private List<ScenicItem> scenicItems = new ArrayList<>();
    private HomeScenicAdapter homeScenicAdapter;
    private EvaluateAdapter evaluateAdapter;
    private MyListView lstScenic;
    /**
     * Whether the intro is expanded; onClick flips it and changeLinearLayout applies it.
     */
    private boolean isShowMore = false;
    /**
     * Scenic id from the "id" extra, used for the detail request, the ticket request and the
     * evaluation screen.
     */
    private String sid;
    /**
     * Id used to fetch the pindan list and info and sent as "id" with type 1 when starting a
     * pindan; it comes from the intent or from a type-4 channel in setPrice.
     */
    private String wid;
    private ListView lstPindan;
    /**
     * Solo purchase price, from the "buyAlone" extra or a type-1 channel; buyPrice minus pindan
     * gives the per-person saving.
     */
    private int buyPrice;
    /**
     * Pindan price, from the "pindan" extra or a type-4 channel.
     */
    private int pindan;
    private PindanListAdapter pindanListAdapter;
    private Timer timer;
    /**
     * Pindan entries shared by pindanListAdapter and the dialog adapter. getPindanList replaces
     * the contents in place, so both adapters see the same list object.
     */
    private List<PindanInfo> infos = new ArrayList<>();
    /**
     * Pindan info from getData; while null, the solo-buy button and the rule dialog do nothing,
     * and no savings line is written.
     */
    private Info ticketInfo;
    /**
     * End time of the selected ticket, copied into each PindaningListAdapter when the dialog
     * opens.
     */
    private int endTime;
    private List<TicketInfo> ticketInfos = new ArrayList<>();
    private TicketGrvAdapter ticketGrvAdapter;
    private TextView pindaning;
    /**
     * Adapter of the most recently opened pindan dialog; the handler also refreshes it on every
     * tick.
     */
    private PindaningListAdapter adapter;
    private String tid;

    /**
     * 刷新拼单列表
     */
    public Handler handler = new Handler() {
        // Ignores the message contents, so any message sent to this handler refreshes both
        // adapters. The handler is built with the no-argument constructor, so it runs on the
        // looper of the thread that creates the activity, which lets the ticker thread update
        // views through it.
        public void handleMessage(android.os.Message msg) {
            if (pindanListAdapter != null && infos.size() > 0) {
                pindanListAdapter.notifyDataSetChanged();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Ticker that posts a message every second while isStart is true, so the countdowns in both
     * pindan adapters are redrawn. A Thread object can be started only once, so each start behind
     * the isStart check runs it on a new Thread.
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            while (isStart) {
                try {
                    Thread.sleep(1000); // 休息1秒
                    Message msg = new Message();
                    msg.what = 1; // 消息(一个整型值)
                    handler.sendEmptyMessage(msg.what);// 每隔1秒发送一个msg给handler
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Latest ticker thread; each restart replaces it with a new Thread, because a finished thread
     * cannot be started again.
     */
    private Thread mThread;

    /**
     * True while the ticker thread loops; set when a non-empty pindan list arrives or the screen
     * resumes with one, and cleared in onStop.
     */
    private volatile boolean isStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindan);
        setTranslucentStatus(this, true);
        init();
    }

    /**
     * Views and adapters are created before the intent is read, so the request callbacks that
     * follow always find their adapters ready to notify.
     */
    private void init() {
        barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("拼单");
        barBack = (ImageView) findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llStatus = (LinearLayout) findViewById(R.id.ll_status);

        // Sizes the status-bar spacer to the real status bar height, so the top bar sits below it
        // on the translucent status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(PindanActivity.this));
        llStatus.setLayoutParams(params);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views sharing the background. The bar starts fully transparent, and changeAlpha
        // fades it in.
        llTop.getBackground().mutate().setAlpha(0);
        // Title text starts as fully transparent black; changeAlpha later raises its alpha along
        // with the bar background.
        barTitle.setTextColor(Color.argb(0, 0, 0, 0));

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.sv_scenic_detail);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Every scroll step recomputes the bar's transparency from the banner's current
                // position.
                changeAlpha(oldScrollY, scrollY);
            }
        });
        rlShowMore = (RelativeLayout) findViewById(R.id.rl_show_more);
        txtIntroTitle = findViewById(R.id.txt_intro_title);
        imgActivity = findViewById(R.id.img_scenic_activity);
        findViewById(R.id.txt_pindan_role).setOnClickListener(this);
        llPinlun = findViewById(R.id.ll_pinlun);
        llPinlun.setOnClickListener(this);
        llTickets = findViewById(R.id.ll_tickets);
        llPindan = findViewById(R.id.ll_pindan);
        // Stays hidden until getPindanList receives a non-empty list.
        llPindan.setVisibility(View.GONE);
        llPindan.setOnClickListener(this);
        pindaning = findViewById(R.id.txt_pindaning);
        banner = findViewById(R.id.banner_scenic_detial);
        banner.setImageLoader(new PicassoImageLoader());
        kefu = findViewById(R.id.rl_service);
        kefu.setOnClickListener(this);
        buyAlone = findViewById(R.id.txt_buy_alone);
        buyAlone.setOnClickListener(this);
        startPindan = findViewById(R.id.txt_start_pindan);
        startPindan.setOnClickListener(this);
        pindanCount = findViewById(R.id.txt_pindan_count);
        priceInfo = findViewById(R.id.txt_price_info);
        singlePrice = findViewById(R.id.txt_single_price);
        info = findViewById(R.id.txt_info);
        title = findViewById(R.id.txt_title_detial);
        scenicScore = findViewById(R.id.txt_score_detial);
        evaluateCount = findViewById(R.id.txt_count_evaluate_detial);
        scenicStars = findViewById(R.id.rt_detial);
        location = findViewById(R.id.txt_location_scenic);
        webView = findViewById(R.id.wb_intro);
        llIntro = findViewById(R.id.ll_intro);
        moreIntro = findViewById(R.id.txt_more_intro);
        moreIntro.setOnClickListener(this);
        evaluateTitle = findViewById(R.id.txt_evaluate_count);
        moreEvaluate = findViewById(R.id.txt_more_evaluate);
        moreEvaluate.setOnClickListener(this);
        lstEvaluate = findViewById(R.id.mlst_evaluate);
        evaluateAdapter = new EvaluateAdapter(this, commentses);
        lstEvaluate.setAdapter(evaluateAdapter);
        lstScenic = findViewById(R.id.mlst_near);
        lstScenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen for the tapped nearby item and closes this one, so back
                // does not return here.
                Intent intent = new Intent(PindanActivity.this, ScenicDetialActivity.class);
                intent.putExtra("id", scenicItems.get(i).getId());
                startActivity(intent);
                finish();
            }
        });
        homeScenicAdapter = new HomeScenicAdapter(this, scenicItems);
        lstScenic.setAdapter(homeScenicAdapter);

        lstPindan = findViewById(R.id.lst_pindan);
        // endTime is passed by value and is still 0 here, since only getTickets and ticket taps
        // assign it.
        pindanListAdapter = new PindanListAdapter(this, infos, endTime);
        lstPindan.setAdapter(pindanListAdapter);

        grdTickets = findViewById(R.id.gv_ticket);
        grdTickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Keeps exactly one ticket marked as shown: the tapped one.
                for (int i = 0; i < ticketInfos.size(); i++) {
                    if (i == position) {
                        ticketInfos.get(position).setShow(true);
                    } else {
                        ticketInfos.get(i).setShow(false);
                    }
                }
                // The selected ticket's end time and channels replace the previous ones; setPrice
                // also refetches the pindan list and info for the new wid.
                endTime = ticketInfos.get(position).getEndTime();
                setPrice(ticketInfos.get(position).getChannels());
                ticketGrvAdapter.notifyDataSetChanged();
            }
        });

        Intent intent = getIntent();
        sid = intent.getStringExtra("id");
        // A missing "type" extra counts as 0.
        int type = intent.getIntExtra("type", 0);
        getDetail(sid);
        // Type 0 takes everything from the intent. For example, buyAlone 100 and pindan 80 give
        // the buttons "￥100 特惠购买" and "￥80 发起拼单", and later a saving of 20.
        if (type == 0) {
            wid = intent.getStringExtra("wid");
            buyPrice = intent.getIntExtra("buyAlone", 0);
            buyAlone.setText("￥" + buyPrice + "\n特惠购买");
            pindan = intent.getIntExtra("pindan", 0);
            startPindan.setText("￥" + pindan + "\n发起拼单");
            getPindanList(wid);
            getData(wid);
        } else {
            // With any other type, the wid and prices are unknown until getTickets runs setPrice
            // on the first ticket.
            llTickets.setVisibility(View.VISIBLE);
            getTickets(sid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到页面时重新开始onStop里停下的倒计时和自动滚动
        if (!isStart && infos.size() > 0) {
            isStart = true;
            mThread = new Thread(ticker);
            mThread.start();
        }
        // The timer is only needed when entries outnumber the three visible rows, and it is not
        // recreated if one still exists.
        if (infos.size() > 3 && timer == null) {
            timer = new Timer();
            timer.schedule(new TimeTaskScroll(PindanActivity.this, lstPindan), 100, 100);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled Timer can't schedule again, so it is dropped and onResume makes a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isStart = false;
    }

    /**
     * Runs after a successful detail response. An activity (isActivity 1) shows one scaled image
     * and its full intro; anything else shows the banner and a collapsible preview.
     */
    private void setData() {
        barTitle.setText(scenicDetailRes.getData().getTitle());
        evaluateTitle.setText("评价(" + scenicDetailRes.getData().getCommentNum() + ")");
        if (scenicDetailRes.getData().getIsActivity() != 1) {
            txtIntroTitle.setText("景区简介");
            banner.setVisibility(View.VISIBLE);
            imgActivity.setVisibility(View.GONE);
            banner.setImages(scenicDetailRes.getData().getSceneryImgs());
            banner.start();
        } else {
            txtIntroTitle.setText("活动简介");
            banner.setVisibility(View.GONE);
            imgActivity.setVisibility(View.VISIBLE);
            // Scales the first image to 360dp wide while keeping its aspect ratio. For example, a
            // 1000×500 source at density 3 gives a 1080px width and a height of 1080 × 0.5 = 540.
            // A zero dimension returns the source unchanged. The source is recycled only when a
            // new bitmap was made, since returning a recycled bitmap would fail.
            Picasso.with(this).load(scenicDetailRes.getData().getSceneryImgs().get(0)).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {

                    int targetWidth = DensityUtil.dip2px(PindanActivity.this, 360);
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }

                @Override
                public String key() {
                    // Picasso adds this key to the request's cache key; the key does not include
                    // the target width.
                    return "transformation" + " desiredWidth";
                }
            }).into(imgActivity);
        }
        title.setText(scenicDetailRes.getData().getTitle());
        scenicScore.setText(scenicDetailRes.getData().getScore() + "分");
        evaluateCount.setText(scenicDetailRes.getData().getCommentNum() + "条评论");
        scenicStars.setRating(scenicDetailRes.getData().getScore());
        location.setText(scenicDetailRes.getData().getPlace());
        if (scenicDetailRes.getData().getIsActivity() != 1) {
            String jianjie = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, jianjie, "text/html", "UTF-8", null);
            // The preview is shown, so the expand toggle is needed.
            rlShowMore.setVisibility(View.VISIBLE);
        } else {
            String jianjie = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, jianjie, "text/html", "UTF-8", null);
            // Full activity intro: the container wraps its content and the toggle is hidden.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
            rlShowMore.setVisibility(View.GONE);
        }
        // Written here only if the pindan info arrived first; otherwise initData writes it later.
        // For example, 100 − 80 = 20 shows "省￥20/人 已拼N张", with the amount in red and N from
        // getTrueQuantity.
        if (ticketInfo != null) {
            int minus = buyPrice - pindan;
            String html = "省<font color='#ED1C24'>￥" + minus + "</font>/人 已拼" + ticketInfo.getTrueQuantity() + "张";
            info.setText(Html.fromHtml(html));
        }

    }

    /**
     * Runs after getData succeeds. busType 1 appends "人拼" and 2 appends "张单"; any other value
     * leaves the count text as it was.
     */
    private void initData() {
        if (ticketInfo.getBusType() == 1) {
            pindanCount.setText(ticketInfo.getBaseQuantity() + "人拼");
        } else if (ticketInfo.getBusType() == 2) {
            pindanCount.setText(ticketInfo.getBaseQuantity() + "张单");
        }
        singlePrice.setText(ticketInfo.getBasePrice() + "");
        // The savings line also needs the detail response, so it is written only once both have
        // arrived.
        if (scenicDetailRes != null) {
            int minus = buyPrice - pindan;
            String html = "省<font color='#ED1C24'>￥" + minus + "</font>/人 已拼" + ticketInfo.getTrueQuantity() + "张";
            info.setText(Html.fromHtml(html));
        }

    }


    /**
     * Expanded loads the full intro and lets the container wrap it. Collapsed loads the preview
     * and fixes the container at 100dp, clipping the WebView.
     */
    private void changeLinearLayout(boolean isShowMore) {
        if (isShowMore) {
            String jianjie = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, jianjie, "text/html", "UTF-8", null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
        } else {
            String jianjie = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, jianjie, "text/html", "UTF-8", null);
            int height = DensityUtil.dip2px(this, 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            llIntro.setLayoutParams(params);
        }
    }

    /**
     * Fetches pindan info for the given id. Only code 1 stores it, and failures are ignored, so
     * ticketInfo keeps its old value, which may be null.
     */
    private void getData(String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<EditOrderRes> call = httpInterface.getPindanInfo(id);
        call.enqueue(new retrofit2.Callback<EditOrderRes>() {
            @Override
            public void onResponse(Call<EditOrderRes> call, Response<EditOrderRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        ticketInfo = response.body().getData();
                        initData();
                    }
                }
            }

            @Override
            public void onFailure(Call<EditOrderRes> call, Throwable t) {

            }
        });
    }

    /**
     * On code 1 the header is filled first, then comments and nearby items are appended to the
     * lists the adapters already hold. Empty or null lists leave those sections as they are.
     */
    private void getDetail(String id) {
        Call<ScenicDetailRes> call = Constance.getHttpInterface().getScenicDetail(id, 0);
        call.enqueue(new retrofit2.Callback<ScenicDetailRes>() {
            @Override
            public void onResponse(Call<ScenicDetailRes> call, Response<ScenicDetailRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        scenicDetailRes = response.body();
                        setData();
                        List<Comments> list1 = scenicDetailRes.getData().getComments();
                        if (list1 != null && list1.size() > 0) {
                            commentses.addAll(list1);
                            evaluateAdapter.notifyDataSetChanged();
                        }

                        List<ScenicItem> list2 = scenicDetailRes.getData().getTicketAndSceneryVo();
                        if (list2 != null && list2.size() > 0) {
                            scenicItems.addAll(list2);
                            homeScenicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ScenicDetailRes> call, Throwable t) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_more_intro:
                // Flips the expanded state; the label and arrow icon below follow the new value.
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
            case R.id.txt_buy_alone:
                // Needs the pindan info for its ticket id. Navigation happens only when checkLogin
                // returns true, and type 0 marks a solo order.
                if (ticketInfo == null) return;
                if (LoginUtil.getInstance(this).checkLogin()) {
                    Intent intent = new Intent(PindanActivity.this, EditPindanAndAloneOrderActivity.class);
                    intent.putExtra("id", ticketInfo.getTicketsId());
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.txt_start_pindan:
                if (LoginUtil.getInstance(this).checkLogin()) {
                    Intent intent = new Intent(PindanActivity.this, EditPindanAndAloneOrderActivity.class);
                    intent.putExtra("id", wid);
                    // Type 1 with the wid marks a pindan order; this branch does not wait for
                    // ticketInfo.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.txt_more_evaluate:
            // Both the "more" link and the comment header open the evaluation list for this scenic
            // id.
            case R.id.ll_pinlun:
                if (LoginUtil.getInstance(this).checkLogin()) {
                    Intent intent1 = new Intent(PindanActivity.this, EvaluateActivity.class);
                    intent1.putExtra("sid", sid);
                    startActivity(intent1);
                }
                break;
            case R.id.txt_pindan_role:
                showPindanRole();
                break;
            case R.id.ll_pindan:
                // Opening the pindan dialog also requires checkLogin to return true.
                if (LoginUtil.getInstance(PindanActivity.this).checkLogin()) {
                    showPindanList();
                }
                break;
        }
    }

    /**
     * Needs ticketInfo to pick the text: busType 1 uses one rule string, and every other value
     * uses the other.
     */
    private void showPindanRole() {
        if (ticketInfo == null) return;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pindan_role, null, false);
        final ImageView close = view.findViewById(R.id.img_close);
        TextView role = view.findViewById(R.id.txt_role);
        if (ticketInfo.getBusType() == 1) {
            role.setText(R.string.pinyidanrole);
        } else {
            role.setText(R.string.pindanRole);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final Dialog dialog = new Dialog(PindanActivity.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.addContentView(view, params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With no entries, nothing opens. Each opening builds a new adapter over the shared infos list
     * and stores it in the field, so the ticker also refreshes the open dialog's countdowns.
     * endTime is taken as it stands at that moment.
     */
    private void showPindanList() {
        if (infos.size() != 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pindan_list, null, false);
            ListView listView = view.findViewById(R.id.lst_pindan_list);
            adapter = new PindaningListAdapter(this, infos, endTime);
            listView.setAdapter(adapter);

            final Dialog dialog = new Dialog(PindanActivity.this);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.addContentView(view, params);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final ImageView close = view.findViewById(R.id.img_close);
            // Taps outside do not close the dialog; the close icon dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * On a non-empty list, the entries replace infos in place and the section is shown. A null
     * body, a code other than 1, an empty list or a failure all hide the section.
     */
    private void getPindanList(String wid) {
        Call<PindanListRes> call = Constance.getHttpInterface().getPindanList(wid, 1);
        call.enqueue(new retrofit2.Callback<PindanListRes>() {
            @Override
            public void onResponse(Call<PindanListRes> call, Response<PindanListRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        List<PindanInfo> list = response.body().getData().getList();
                        if (list != null && list.size() > 0) {
                            infos.clear();
                            llPindan.setVisibility(View.VISIBLE);
                            pindaning.setText(list.size() + "人正在拼单，可直接参与");
                            infos.addAll(list);

                            // The list is sized to at most three 82dp rows. For example, two
                            // entries give 164dp, and three or more give 246dp, with the extra
                            // rows reached by the auto-scroll timer.
                            if (infos.size() >= 3) {
                                int height = DensityUtil.dip2px(PindanActivity.this, 82) * 3;
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        height);
                                lstPindan.setLayoutParams(params);
                            } else {
                                int height = DensityUtil.dip2px(PindanActivity.this, 82) * infos.size();
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        height);
                                lstPindan.setLayoutParams(params);
                            }

                            pindanListAdapter.notifyDataSetChanged();
                            // Starts the ticker only if it is not already running, so repeated
                            // list loads do not create extra threads.
                            if (!isStart) {
                                isStart = true;
                                mThread = new Thread(ticker);
                                mThread.start();
                            }
                            // Auto-scroll starts only when entries exceed the 3 visible rows. It
                            // scrolls every 100ms after a 100ms delay, and a timer is created only
                            // when none is running.
                            if (infos.size() > 3 && timer == null) {
                                timer = new Timer();
                                timer.schedule(new TimeTaskScroll(PindanActivity.this, lstPindan), 100, 100);
                            }

                        } else {
                            llPindan.setVisibility(View.GONE);
                        }
                    } else {
                        llPindan.setVisibility(View.GONE);
                    }
                } else {
                    llPindan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PindanListRes> call, Throwable t) {
                Log.e("0000", t.toString());
                llPindan.setVisibility(View.GONE);
            }
        });
    }

    /**
     * On success the first ticket is preselected, its end time and channels are applied, and the
     * grid is sized before its adapter is set. An empty list leaves the strip empty.
     */
    private void getTickets(String sid) {
        Call<TicketRes> call = Constance.getHttpInterface().getScenicTicketsByType(sid, 1);
        call.enqueue(new retrofit2.Callback<TicketRes>() {
            @Override
            public void onResponse(Call<TicketRes> call, Response<TicketRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        List<TicketInfo> list = response.body().getData();
                        if (list != null && list.size() > 0) {
                            list.get(0).setShow(true);
                            endTime = list.get(0).getEndTime();
                            ticketInfos.addAll(list);
                            setPrice(ticketInfos.get(0).getChannels());
                            changeGridView(grdTickets, ticketInfos);
                            ticketGrvAdapter = new TicketGrvAdapter(PindanActivity.this, ticketInfos);
                            grdTickets.setAdapter(ticketGrvAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TicketRes> call, Throwable t) {
                Log.e("----", t.toString());
            }
        });
    }

    /**
     * Lays the items out in one horizontal row, one column per item. For example, three items at
     * density 2 give 3 × (200 + 16) = 648px of width, which counts a spacing after the last column
     * as well.
     */
    private void changeGridView(GridView gridView, List list) {
        // 每个item的宽度
        int itemWidth = DensityUtil.dip2px(this, 100);
        int itemPaddingH = DensityUtil.dip2px(this, 8);
        int size = list.size();
        // 计算GridView的宽度
        int gridviewWidth = size * (itemWidth + itemPaddingH);
        // 重新计算控件的宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(itemPaddingH);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);

    }

    /**
     * Type-1 channels set the solo price, and type-4 channels set the wid and the pindan price and
     * refetch the list and info. Other types are skipped. If several channels share a type, the
     * last one wins, and each type-4 channel sends its own requests.
     */
    private void setPrice(List<Channels> list) {
        for (int i=0;i<list.size();i++){
            if (list.get(i).getType()==1){
                buyAlone.setText("￥" + list.get(i).getPrice() + "\n特惠购买");
                buyPrice=list.get(i).getPrice();
            }else if (list.get(i).getType()==4){
                wid=list.get(i).getId();
                getPindanList(wid);
                getData(wid);
                startPindan.setText("￥" + list.get(i).getPrice() + "\n发起拼单");
                pindan=list.get(i).getPrice();
            }
        }
        // Usually ticketInfo is still the previous value here, because getData was just queued;
        // when its response arrives, initData rewrites the line.
        if (ticketInfo != null) {
            int minus = buyPrice - pindan;
            String html = "省<font color='#ED1C24'>￥" + minus + "</font>/人 已拼" + ticketInfo.getTrueQuantity() + "张";
            info.setText(Html.fromHtml(html));
        }

    }

    /**
     * Fades the top bar as the banner scrolls up under it, using the banner's top edge in window
     * coordinates. For example, with a 150px bar and a 600px banner, the fade runs while currentY
     * is below 150 and at least −450. At currentY −225, the alpha is 225 / 450 × 255 = 127.
     */
    private void changeAlpha(int oldScrollY, int scrollY) {
        int titleHeight = llTop.getMeasuredHeight();
        int backHeight = banner.getMeasuredHeight();
        int[] location = new int[2];
        banner.getLocationInWindow(location);
        int currentY = location[1];

        // While the banner top is at or below the window top, the bar is made transparent first.
        // The range check below can still set an alpha from the absolute value of currentY.
        if (currentY >= 0) {
            llTop.getBackground().mutate().setAlpha(0);
        }
        Log.e("alphalog", "=titleHeight=" + titleHeight + "=backHeight=" + backHeight + "=currentY=" + currentY);
        if (currentY < titleHeight && currentY >= -(backHeight - titleHeight)) {
            double y = Math.abs(currentY) * 1.0;
            double height = (backHeight - titleHeight) * 1.0;
            int changeValue = (int) ((y / height) * 255);
            Log.e("alphalog", "changeValue=" + changeValue);
            // Alpha is changed only when the scroll position actually moved; equal positions keep
            // the previous background alpha.
            if (scrollY > oldScrollY) {
                llTop.getBackground().mutate().setAlpha(changeValue);
            } else if (scrollY < oldScrollY) {
                llTop.getBackground().mutate().setAlpha(changeValue);
            }
            // Above 125, the bar counts as mostly opaque: it switches to the dark back icon and
            // passes true as the third argument to setLightStatusBar.
            if (changeValue > 125) {
                barBack.setImageResource(R.mipmap.back);
                StatusTextColorUtil.setLightStatusBar(this, true, true);
            } else {
                barBack.setImageResource(R.mipmap.back_white);
                StatusTextColorUtil.setLightStatusBar(this, true, false);
            }
            barTitle.setTextColor(Color.argb(changeValue, 0, 0, 0));
        }
        // Once the banner has scrolled past the fade range, the bar is fully opaque. The title and
        // icon keep the values they had at the last in-range step.
        if (currentY < -(backHeight - titleHeight)) {
            llTop.getBackground().mutate().setAlpha(255);
        }
    }
}
