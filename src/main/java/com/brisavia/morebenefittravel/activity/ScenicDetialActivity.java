/*
 * Shows one scenic spot's detail page: a banner or activity image, tags, score, intro, videos,
 * comments, nearby spots, tickets, and the buy-alone, bargain and group-buy actions. init wires
 * the views, reads the spot id from the intent, and starts two Retrofit requests, getDetail and
 * getTickets, whose callbacks may arrive in either order and fill shared lists through setData and
 * setPrice. Selecting a ticket, the first one automatically, sets tid, endTime and soldQua, which
 * getPindanList, the group-type dialog and the sale-note popup then read. Open groups are redrawn
 * each second by a background thread posting to handler, and scrolling fades the title bar in
 * through changeAlpha.
 */
package com.brisavia.morebenefittravel.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.brisavia.morebenefittravel.adapter.GrvPindanTypesAdapter;
import com.brisavia.morebenefittravel.adapter.HomeScenicAdapter;
import com.brisavia.morebenefittravel.adapter.PicassoImageLoader;
import com.brisavia.morebenefittravel.adapter.PindanListAdapter;
import com.brisavia.morebenefittravel.adapter.PindaningListAdapter;
import com.brisavia.morebenefittravel.adapter.TicketGrvAdapter;
import com.brisavia.morebenefittravel.adapter.VideoGrdAdapter;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.entity.response.pindanList.PindanInfo;
import com.brisavia.morebenefittravel.entity.response.pindanList.PindanListRes;
import com.brisavia.morebenefittravel.entity.response.pindansOrkanjias.PindansOrKanjiasRes;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.Comments;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.ScenicDetailRes;
import com.brisavia.morebenefittravel.entity.response.tickets.Channels;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketRes;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.LoginUtil;
import com.brisavia.morebenefittravel.util.NotesDetailUtil;
import com.brisavia.morebenefittravel.util.StatusTextColorUtil;
import com.brisavia.morebenefittravel.util.TimeTaskScroll;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.view.MyListView;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so the views registered with this in init share one dispatcher,
 * onClick, which does nothing until the detail response has arrived.
 */
public class ScenicDetialActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llStatus, llTop, llTickets, llPindan, llPinlun;

    private TextView barTitle;

    private ImageView barBack, imgActivity;

    private TextView title,
            evaluateTitle,
            evaluateCount,
            location,
            type1,
            type2,
            type3,
            scenicScore,
            //拼单列表
            pindaning,
            moreEvaluate,
            moreIntro,
            txtIntroTitle,
            //单独购买
            buyAlone,
            //砍价
            kanjia,
            //拼单
            pindan,
            soldCount,
            saleTime,
            //销售说明
            saleNote;

    private WebView webView;

    private LinearLayout llIntro;

    private Banner banner;

    private MyListView lstEvaluate, lstScenic;

    private ListView lstPindan;

    private GridView grdTickets;

    private GridView grdVideo;

    private RatingBar scenicStars;

    private EvaluateAdapter evaluateAdapter;

    private HomeScenicAdapter homeScenicAdapter;

    private TicketGrvAdapter ticketGrvAdapter;

    private VideoGrdAdapter videoGrdAdapter;

    private ScenicDetailRes scenicDetailRes;

    private Timer timer;

    /**
     * Tickets of this spot, appended once by getTickets; the selected ticket is marked with
     * setShow(true) and its values are copied into tid, endTime and soldQua.
     */
    private List<TicketInfo> ticketInfos = new ArrayList<>();

    /**
     * Comments shown in lstEvaluate; getDetail appends to this list and then notifies
     * evaluateAdapter.
     */
    private List<Comments> commentses = new ArrayList<>();

    private List<ScenicItem> scenicItems = new ArrayList<>();

    /**
     * Video URLs from the detail response; a tap on the video grid passes the URL at the tapped
     * position to VideoActivity.
     */
    private List<String> videos = new ArrayList<>();

    private PindanListAdapter pindanListAdapter;

    /**
     * Adapter of the open-group dialog; built anew each time showPindanList opens it, and redrawn
     * by handler every second once it is not null.
     */
    private PindaningListAdapter adapter;

    private String sid;//景区id

    private String tid;//门票id

    private String wid;//拼单种类id

    /**
     * End time of the selected ticket, passed to both group adapters as a constructor argument;
     * set by getTickets for the first ticket and by a tap on the ticket grid.
     */
    private int endTime;

    private int soldQua;//已售数量

    /**
     * Assigned only by setPrice when the ticket has a type-1 channel; setDialog subtracts each
     * group price from it to show the saving.
     */
    private int buyPrice;//门票单买价格

    private boolean isShowMore = false;//简介是否展开显示

    /**
     * Open groups of the selected ticket, shared by pindanListAdapter and the dialog adapter;
     * getPindanList clears and refills it only when the new answer is non-empty.
     */
    private List<PindanInfo> infos = new ArrayList<>();

    /**
     * Group-purchase types of the selected ticket; emptied on each ticket tap so showPindanTypes
     * fetches them again, and read by index in setDialog, so it must hold at least one item there.
     */
    private List<Channels> childs = new ArrayList<>();

    /**
     * Keeps mThread looping and also records that the thread was started, since a Thread object
     * can be started only once; onDestroy sets it false so the loop ends.
     */
    private boolean isStart;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch the adapters; the message content is ignored and every message just redraws
     * the group lists.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // pindanListAdapter is assigned in init and never set to null, so the size check only
            // skips redraws while no groups have arrived.
            if (pindanListAdapter != null && infos.size() > 0) {
                pindanListAdapter.notifyDataSetChanged();
            }

            // Stays null until the first showPindanList; after that dialog closes it still refers
            // to the dialog's adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Ticks once per second while isStart is true; getPindanList starts it the first time groups
     * arrive. When isStart turns false the loop ends after at most one more sleep and message.
     */
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isStart) {
                try {
                    Thread.sleep(1000);// 线程暂停1秒，单位毫秒
                    handler.sendEmptyMessage(1);// 发送消息
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps going while isStart is true.
                    e.printStackTrace();
                }
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_detial);

        setTranslucentStatus(this, true);

        init();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cleanup for the two background sources of work started by getPindanList.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // timer exists only if some group answer had more than three entries.
        if (timer != null) {
            timer.cancel();
        }

        // Lets mThread leave its loop; its last pending message may still reach handler.
        isStart = false;
    }

    private void init() {
        barTitle = findViewById(R.id.txt_bar_title);
        barTitle.setText("景区详情");
        barBack = findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //设置布局为状态栏高度
        llStatus = findViewById(R.id.ll_status);
        // Gives llStatus the height that getStatusBarHeight returns, reserving that strip at the
        // top of the layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        llStatus.setLayoutParams(params);

        //头部背景透明度
        llTop = findViewById(R.id.ll_top);
        // mutate() gives llTop its own drawable state, so the alpha set here and in changeAlpha
        // does not change other views that use the same background resource; the bar starts fully
        // transparent.
        llTop.getBackground().mutate().setAlpha(0);

        //滑动条文字透明度
        barTitle.setTextColor(Color.argb(0, 0, 0, 0));
        //滑动监听，动态改变透明度和文字颜色
        NestedScrollView scrollView = findViewById(R.id.sv_scenic_detail);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The old and new offsets only tell whether the scroll moved; the alpha itself
                // comes from the banner's position in the window.
                changeAlpha(oldScrollY, scrollY);
            }
        });

        txtIntroTitle = findViewById(R.id.txt_intro_title);
        imgActivity = findViewById(R.id.img_scenic_activity);
        llTickets = findViewById(R.id.ll_tickets);

        llPindan = findViewById(R.id.ll_pindan);
        // Hidden until getPindanList finds at least one open group for the selected ticket.
        llPindan.setVisibility(View.GONE);
        llPindan.setOnClickListener(this);

        pindaning = findViewById(R.id.txt_pindaning);
        lstPindan = findViewById(R.id.lst_pindan);
        // endTime is still its default 0 here, because the ticket request has not answered yet. An
        // int is passed by value, so getPindanList builds the adapter again with the selected
        // ticket's endTime when its groups arrive.
        pindanListAdapter = new PindanListAdapter(this, infos, endTime);
        lstPindan.setAdapter(pindanListAdapter);

        llPinlun = findViewById(R.id.ll_pinlun);
        llPinlun.setOnClickListener(this);

        buyAlone = findViewById(R.id.txt_buy_alone);
        kanjia = findViewById(R.id.txt_kanjia);
        pindan = findViewById(R.id.txt_pindan);
        saleTime = findViewById(R.id.txt_ticket_sale_time);
        saleNote = findViewById(R.id.txt_sale_note);
        saleNote.setOnClickListener(this);

        soldCount = findViewById(R.id.txt_sale_count_ticket);
        banner = findViewById(R.id.banner_scenic_detial);
        //设置轮播传图片加载器
        banner.setImageLoader(new PicassoImageLoader());
        title = findViewById(R.id.txt_title_detial);
        type1 = findViewById(R.id.txt_type_1);
        type2 = findViewById(R.id.txt_type_2);
        type3 = findViewById(R.id.txt_type_3);
        scenicScore = findViewById(R.id.txt_score_detial);
        evaluateCount = findViewById(R.id.txt_count_evaluate_detial);
        scenicStars = findViewById(R.id.rt_detial);
        location = findViewById(R.id.txt_location_scenic);
        location.setOnClickListener(this);
        //景区简介内容
        webView = findViewById(R.id.wb_intro);
        llIntro = findViewById(R.id.ll_intro);
        //显示更多
        moreIntro = findViewById(R.id.txt_more_intro);
        moreIntro.setOnClickListener(this);

        evaluateTitle = findViewById(R.id.txt_evaluate_count);
        moreEvaluate = findViewById(R.id.txt_more_evaluate);
        moreEvaluate.setOnClickListener(this);

        grdVideo = findViewById(R.id.gv_video);

        // position indexes videos, the same list the video adapter is built with in getDetail.
        grdVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScenicDetialActivity.this, VideoActivity.class);
                intent.putExtra("url", videos.get(position));
                startActivity(intent);
            }
        });

        //门票列表
        grdTickets = findViewById(R.id.gv_ticket);
        grdTickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped ticket keeps show set to true, so the grid highlights a single
                // ticket after the adapter is notified.
                for (int i = 0; i < ticketInfos.size(); i++) {
                    if (i == position) {
                        ticketInfos.get(position).setShow(true);
                    } else {
                        ticketInfos.get(i).setShow(false);
                    }
                }

                // The new ticket's endTime and sales replace the shared fields before
                // getPindanList runs, so the adapter it builds and the next group dialog use this
                // ticket's values.
                endTime = ticketInfos.get(position).getEndTime();
                soldQua = ticketInfos.get(position).getSale();
                ticketGrvAdapter.notifyDataSetChanged();
                tid = ticketInfos.get(position).getId();
                // 拼单种类随门票变化，换票后重新获取
                childs.clear();
                getPindanList(tid);
                soldCount.setText("已售" + ticketInfos.get(position).getSale() + "+");

                //加载该商品价格
                setPrice(ticketInfos.get(position).getChannels(), position);
            }
        });

        //评论列表
        lstEvaluate = findViewById(R.id.mlst_evaluate);
        // The adapter gets commentses once; later data reaches it through appends and
        // notifyDataSetChanged.
        evaluateAdapter = new EvaluateAdapter(this, commentses);
        lstEvaluate.setAdapter(evaluateAdapter);

        //我们附近
        lstScenic = findViewById(R.id.mlst_near);
        // Opens the tapped nearby spot in a new instance of this activity and finishes this one,
        // so Back does not return to the previous spot.
        lstScenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScenicDetialActivity.this, ScenicDetialActivity.class);
                intent.putExtra("id", scenicItems.get(position).getId());
                startActivity(intent);
                finish();
            }
        });
        homeScenicAdapter = new HomeScenicAdapter(this, scenicItems);
        lstScenic.setAdapter(homeScenicAdapter);


        //获取景区id
        sid = getIntent().getStringExtra("id");
        //获取景区信息
        getDetail(sid, 0);
        //获取景区门票列表
        getTickets(sid);

        // All three action buttons stay hidden until setPrice or the empty-ticket branch of
        // getTickets shows them.
        buyAlone.setVisibility(View.GONE);
        pindan.setVisibility(View.GONE);
        kanjia.setVisibility(View.GONE);

    }

    /**
     * 设置价格相关
     *
     * @param list 价格种类集合
     */
    private void setPrice(final List<Channels> list, final int position) {
        //先隐藏，再显示
        buyAlone.setVisibility(View.GONE);
        pindan.setVisibility(View.GONE);
        kanjia.setVisibility(View.GONE);

        // Channel types map to buttons: 1 buy alone, 2 bargain, 4 group buy; other types are
        // skipped. A lone type-1 channel gets the red highlighted style. With types 1 and 4 the
        // loop runs instead, so buy-alone appears on white with dark text next to the group
        // button. An empty list enters the loop with no iterations and leaves all three hidden.
        if (list.size() == 1 && list.get(0).getType() == 1) {
            //只返回了单独购买
            buyPrice = list.get(0).getPrice();
            buyAlone.setVisibility(View.VISIBLE);
            buyAlone.setText("￥" + list.get(0).getPrice() + "\n特惠购买");
            buyAlone.setTextColor(Color.parseColor("#FFFFFF"));
            buyAlone.setBackgroundResource(R.color.theme_red);
            buyAlone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtil.getInstance(ScenicDetialActivity.this).checkLogin()) {
                        Intent intent = new Intent(ScenicDetialActivity.this, EditPindanAndAloneOrderActivity.class);
                        intent.putExtra("id", list.get(0).getId());
                        // Type 0 is sent for buying alone, while the submit in setDialog sends
                        // type 1 with the chosen group type id.
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                }
            });
        } else {
            for (int i = 0; i < list.size(); i++) {
                // index is a final copy of i so the click listeners created in this iteration can
                // capture it.
                final int index = i;
                switch (list.get(i).getType()) {
                    case 1:
                        //单独购买
                        buyPrice = list.get(i).getPrice();
                        buyAlone.setVisibility(View.VISIBLE);
                        buyAlone.setText("￥" + list.get(index).getPrice() + "\n特惠购买");
                        buyAlone.setTextColor(Color.parseColor("#1A1A1A"));
                        buyAlone.setBackgroundResource(R.color.bg_white);
                        buyAlone.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (LoginUtil.getInstance(ScenicDetialActivity.this).checkLogin()) {
                                    Intent intent = new Intent(ScenicDetialActivity.this, EditPindanAndAloneOrderActivity.class);
                                    intent.putExtra("id", list.get(index).getId());
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                }
                            }
                        });

                        break;
                    case 2:
                        //砍价
                        kanjia.setVisibility(View.VISIBLE);
                        // The bargain order screen gets only the channel id, with no type extra.
                        kanjia.setText("￥" + list.get(index).getPrice() + "\n发起砍价");
                        kanjia.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (LoginUtil.getInstance(ScenicDetialActivity.this).checkLogin()) {
                                    Intent intent = new Intent(ScenicDetialActivity.this, EditKanjiaOrderActivity.class);
                                    intent.putExtra("id", list.get(index).getId());
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    case 4:
                        //拼单
                        pindan.setVisibility(View.VISIBLE);
                        pindan.setText("￥" + list.get(i).getPrice() + "\n发起拼单");
                        pindan.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (LoginUtil.getInstance(ScenicDetialActivity.this).checkLogin()) {
                                    // The group button does not order directly; it opens the type
                                    // chooser, which first fetches types for tid when childs is
                                    // empty.
                                    showPindanTypes();
                                }
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        //是否是活动
        if (scenicDetailRes.getData().getIsActivity() != 1) {
            // setData reads scenicDetailRes.getData() throughout, so it runs only after getDetail
            // stored a code-1 response. Non-activity spots show every image in the banner; the
            // intro heading changes with the mode.
            txtIntroTitle.setText("景区简介");
            banner.setVisibility(View.VISIBLE);
            imgActivity.setVisibility(View.GONE);
            //设置轮播图片地址
            banner.setImages(scenicDetailRes.getData().getSceneryImgs());
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        } else {
            txtIntroTitle.setText("活动简介");
            banner.setVisibility(View.GONE);
            imgActivity.setVisibility(View.VISIBLE);
            // Activity pages show only the first image as a still picture, so this branch needs at
            // least one image in the list.
            Picasso.with(this).load(scenicDetailRes.getData().getSceneryImgs().get(0)).into(imgActivity);
        }

        String text = scenicDetailRes.getData().getTitle();
        title.setText(text);
        barTitle.setText(text);
        evaluateTitle.setText("评价(" + scenicDetailRes.getData().getCommentNum() + ")");
        //标签
        List<String> types = scenicDetailRes.getData().getTypes();
        // Labels follow the tag count; with no tags or more than three, no case matches and the
        // three labels keep their state from the layout.
        switch (types.size()) {
            case 1:
                type1.setText(types.get(0));
                type2.setVisibility(View.GONE);
                type3.setVisibility(View.GONE);
                break;
            case 2:
                type1.setText(types.get(0));
                type2.setText(types.get(1));
                type3.setVisibility(View.GONE);
                break;
            case 3:
                type1.setText(types.get(0));
                type2.setText(types.get(1));
                type3.setText(types.get(2));
                break;
        }

        evaluateCount.setText("评价(" + scenicDetailRes.getData().getCommentNum() + ")");
        scenicScore.setText(scenicDetailRes.getData().getScore() + "分");
        // This setText replaces the one two lines up, so evaluateCount ends with the comment-count
        // text.
        evaluateCount.setText(scenicDetailRes.getData().getCommentNum() + "条评论");
        scenicStars.setRating(scenicDetailRes.getData().getScore());
        location.setText(scenicDetailRes.getData().getPlace());
        // The short preview is shown first. changeLinearLayout swaps in the full text when the
        // intro is expanded.
        String html = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getPreview() + "</div>";
        // With a null base URL the page loads as about:blank, and the markup is read as UTF-8
        // HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Switches the intro between the full text at its natural height and the preview inside a
     * container of fixed height.
     */
    private void changeLinearLayout(boolean isShowMore) {
        if (isShowMore) {
            String html = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // WRAP_CONTENT lets the container grow to the full height of the WebView.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
        } else {
            String html = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // The collapsed container height is fixed, so longer preview text is cut off at that
            // height.
            int height = DensityUtil.dip2px(this, 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            llIntro.setLayoutParams(params);
        }
    }

    /**
     * 按集合数量设置横向GridView的宽度和列数
     *
     * @param gridView
     */
    private void changeGridView(GridView gridView, List list) {
        // Sizes a one-row grid to its items: the width is the item count times item width plus
        // spacing, and the column count equals the item count.
        int itemWidth = DensityUtil.dip2px(this, 100);
        int itemPaddingH = DensityUtil.dip2px(this, 8);
        int size = list.size();
        // Example: three items with itemWidth 200 and itemPaddingH 16 give 3 × 216 = 648, which
        // also counts a spacing after the last item. An empty list gives width 0 and 0 columns.
        int gridviewWidth = size * (itemWidth + itemPaddingH);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        gridView.setLayoutParams(params);
        // 设置列数量=列表集合数
        gridView.setColumnWidth(itemWidth);
        //间隔
        gridView.setHorizontalSpacing(itemPaddingH);
        // NO_STRETCH keeps each column at itemWidth so the columns fill exactly the computed
        // width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }

    /**
     * 获取景区详情
     *
     * @param id 详情id
     */
    private void getDetail(String id, int isActivity) {

        // Loads the spot's detail. On code 1 it stores the response, fills the page, then appends
        // videos, comments and nearby spots. The lists are only appended to, so each call adds to
        // earlier data. An empty body or another code is ignored, and a transport failure shows
        // the exception text in a toast.
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<ScenicDetailRes> call = httpInterface.getScenicDetail(id, isActivity);
        call.enqueue(new Callback<ScenicDetailRes>() {
            @Override
            public void onResponse(Call<ScenicDetailRes> call, Response<ScenicDetailRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        //1.设置详情信息
                        scenicDetailRes = response.body();
                        setData();

                        //2.添加视频地址
                        List<String> videoUrls = scenicDetailRes.getData().getVideoUrls();
                        if (videoUrls != null && videoUrls.size() > 0) {
                            videos.addAll(videoUrls);
                            //设置适配器，数据展示
                            changeGridView(grdVideo, videos);
                            videoGrdAdapter = new VideoGrdAdapter(ScenicDetialActivity.this, videos);
                            grdVideo.setAdapter(videoGrdAdapter);
                        }

                        //3.添加评价集合
                        List<Comments> comments = scenicDetailRes.getData().getComments();
                        if (comments != null && comments.size() > 0) {
                            commentses.addAll(comments);
                            evaluateAdapter.notifyDataSetChanged();
                        }

                        //4.添加我们附近集合
                        List<ScenicItem> ticketAndSceneryVo = scenicDetailRes.getData().getTicketAndSceneryVo();
                        if (ticketAndSceneryVo != null && ticketAndSceneryVo.size() > 0) {
                            scenicItems.addAll(ticketAndSceneryVo);
                            homeScenicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ScenicDetailRes> call, Throwable t) {
                ToastUtil.show(ScenicDetialActivity.this, t.toString());
            }
        });
    }

    /**
     * 获取景区对应的门票列表
     *
     * @param id 景区id
     */
    private void getTickets(String id) {

        // Loads the tickets. On a non-empty list the first ticket becomes the selection and fills
        // the grid, buttons, sales count and group list. On an empty list the ticket section is
        // hidden and the group button is reused to open an agent page in WebViewActivity.
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<TicketRes> call = httpInterface.getScenicTickets(id);
        call.enqueue(new Callback<TicketRes>() {
            @Override
            public void onResponse(Call<TicketRes> call, Response<TicketRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        List<TicketInfo> list = response.body().getData();
                        if (list != null && list.size() > 0) {
                            list.get(0).setShow(true);
                            // endTime and soldQua are taken from the first ticket before
                            // getPindanList, so its adapter and a later group dialog use them.
                            endTime = list.get(0).getEndTime();
                            soldQua = list.get(0).getSale();
                            ticketInfos.addAll(list);

                            //设置适配器，数据展示
                            changeGridView(grdTickets, ticketInfos);
                            ticketGrvAdapter = new TicketGrvAdapter(ScenicDetialActivity.this, ticketInfos);
                            // ticketGrvAdapter is created only here; the ticket grid's click
                            // listener can rely on it because the grid has no items before this
                            // point.
                            grdTickets.setAdapter(ticketGrvAdapter);

                            //加载价格
                            setPrice(ticketInfos.get(0).getChannels(), 0);
                            //设置默认id
                            tid = ticketInfos.get(0).getId();
                            //加载拼单列表
                            getPindanList(tid);

                            soldCount.setText("已售" + ticketInfos.get(0).getSale() + "+");
                        } else {
                            // Only the group button stays visible, with new text and a new
                            // listener that replaces any earlier one.
                            llTickets.setVisibility(View.GONE);
                            kanjia.setVisibility(View.GONE);
                            buyAlone.setVisibility(View.GONE);
                            pindan.setVisibility(View.VISIBLE);
                            pindan.setText("诚邀代理");
                            pindan.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ScenicDetialActivity.this, WebViewActivity.class);
                                    intent.putExtra("path", "https://travel.example/scenicagent");
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TicketRes> call, Throwable t) {
                // Ticket failures are only logged; the action buttons stay hidden.
                Log.e("----", t.toString());
            }
        });
    }

    /**
     * Every case reads the detail response or the state it loads, so until getDetail succeeds any
     * click routed here only shows a retry toast.
     */
    @Override
    public void onClick(View v) {
        if (scenicDetailRes == null || scenicDetailRes.getData() == null) {
            ToastUtil.show(this, "获取数据失败，请稍后再试");
            return;
        }

        switch (v.getId()) {
            case R.id.txt_more_intro:
                //景区简介
                isShowMore = !isShowMore;
                // isShowMore was flipped just above, so this call and the label branch below both
                // use the new state.
                changeLinearLayout(isShowMore);
                if (isShowMore) {
                    moreIntro.setText("向上收起");
                    //修改下拉图标
                    Drawable drawable = getResources().getDrawable(R.mipmap.top);
                    moreIntro.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    moreIntro.setText("查看更多");
                    //修改下拉图标
                    Drawable drawable = getResources().getDrawable(R.mipmap.down_black);
                    moreIntro.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }

                break;
            // The comment list opens only for a logged-in user and only when the spot has at least
            // one comment.
            case R.id.ll_pinlun:
            case R.id.txt_more_evaluate:

                //跳转评论列表
                if (LoginUtil.getInstance(this).checkLogin() && scenicDetailRes.getData().getCommentNum() > 0) {
                    Intent intent = new Intent(this, EvaluateActivity.class);
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                }

                break;
            case R.id.txt_location_scenic:
                //跳转地图
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("lat", scenicDetailRes.getData().getLat());
                intent.putExtra("lnt", scenicDetailRes.getData().getLng());
                intent.putExtra("name", scenicDetailRes.getData().getTitle());
                intent.putExtra("location", scenicDetailRes.getData().getPlace());
                startActivity(intent);
                break;
            case R.id.ll_pindan:
                //显示拼单列表
                if (LoginUtil.getInstance(this).checkLogin()) {
                    showPindanList();


                }
                break;
            // The sale-note popup uses tid of the ticket selected at the time of the tap.
            case R.id.txt_sale_note:
                //销售说明
                new NotesDetailUtil(this).showNotes(tid);
                break;
            default:
                break;
        }
    }

    /**
     * 显示拼单列表
     */

    private void showPindanList() {
        // Opens a full-screen dialog listing infos with a new PindaningListAdapter. Because the
        // adapter field is replaced, handler redraws this dialog's list every second. When there
        // are no groups, nothing opens.
        if (infos.size() != 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pindan_list, null, false);
            ListView listView = view.findViewById(R.id.lst_pindan_list);
            // endTime is read now, so the dialog shows the selected ticket's value at the moment
            // it opens.
            adapter = new PindaningListAdapter(this, infos, endTime);
            listView.setAdapter(adapter);

            final Dialog dialog = new Dialog(this);

            // A transparent window background lets the inflated layout supply the only visible
            // background.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            //全屏
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.addContentView(view, params);
            ImageView close = view.findViewById(R.id.img_close);
            // Touches outside do not close this dialog; the close icon dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 获取拼单列表
     *
     * @param tid 门票id
     */
    private void getPindanList(String tid) {

        // Fetches open groups for a ticket id; the parameter tid shadows the field of the same
        // name. A null body, another code, an empty list or a failure hides the group section.
        Call<PindanListRes> call = Constance.getHttpInterface().getPindanListByTid(tid, 1);
        call.enqueue(new Callback<PindanListRes>() {
            @Override
            public void onResponse(Call<PindanListRes> call, Response<PindanListRes> response) {
                // With code 1, getData() is read without a null check, so the list wrapper must be
                // present in such answers.
                if (response.body() != null && response.body().getCode() == 1) {
                    List<PindanInfo> list = response.body().getData().getList();
                    if (list != null && list.size() > 0) {
                        infos.clear();
                        llPindan.setVisibility(View.VISIBLE);
                        pindaning.setText(list.size() + "人正在拼单，可直接参与");

                        infos.addAll(list);

                        // The list is 82 units per row, capped at three rows: five groups give a
                        // list three rows high whose rest the timer scrolls, and two groups give
                        // two rows.
                        if (infos.size() >= 3) {
                            int height = DensityUtil.dip2px(ScenicDetialActivity.this, 82) * 3;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                            lstPindan.setLayoutParams(params);
                        } else {
                            int height = DensityUtil.dip2px(ScenicDetialActivity.this, 82) * infos.size();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                            lstPindan.setLayoutParams(params);
                        }

                        // The adapter is built again instead of notified because endTime is a
                        // constructor argument and may have changed with the ticket.
                        pindanListAdapter = new PindanListAdapter(ScenicDetialActivity.this, infos, endTime);
                        lstPindan.setAdapter(pindanListAdapter);

                        // The isStart check keeps mThread.start() from running a second time,
                        // which would throw IllegalThreadStateException when another ticket's
                        // groups arrive.
                        if (!isStart) {
                            isStart = true;
                            // 启动线程每秒刷新列表
                            mThread.start();
                        }

                        // Only one scrolling task is ever created: once timer exists it is kept
                        // when the ticket changes. TimeTaskScroll runs every 100 ms after a first
                        // delay of 100 ms.
                        if (infos.size() > 3 && timer == null) {
                            //若大于三项则利用定时器来做
                            timer = new Timer();
                            timer.schedule(new TimeTaskScroll(ScenicDetialActivity.this, lstPindan), 100, 100);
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
                // A failed request hides the section, but infos keeps the groups loaded earlier.
                llPindan.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 展示拼单种类列表
     */

    private void showPindanTypes() {
        // Group types are fetched on the first call after a ticket is selected. Later calls reuse
        // childs until another ticket is selected. The first type starts selected, and wid follows it.
        if (childs.size() == 0) {
            HttpInterface httpInterface = Constance.getHttpInterface();
            Call<PindansOrKanjiasRes> call = httpInterface.getPindansOrKanjias(tid, 1);
            call.enqueue(new Callback<PindansOrKanjiasRes>() {
                @Override
                public void onResponse(Call<PindansOrKanjiasRes> call, Response<PindansOrKanjiasRes> response) {
                    // Any answer without at least one type ends with a toast and no dialog, and
                    // childs stays empty so the next tap tries again.
                    if (response.body() != null && response.body().getCode() == 1) {
                        List<Channels> channelses = response.body().getData();
                        if (channelses != null && channelses.size() > 0) {
                            channelses.get(0).setSelect(true);
                            wid = channelses.get(0).getId();
                            childs.addAll(channelses);

                            // setDialog runs only after childs holds at least one type, which it
                            // reads at index 0.
                            setDialog();
                        } else {
                            ToastUtil.show(ScenicDetialActivity.this, "获取数据失败，请稍后再试");
                        }
                    } else {
                        ToastUtil.show(ScenicDetialActivity.this, "获取数据失败，请稍后再试");
                    }
                }

                @Override
                public void onFailure(Call<PindansOrKanjiasRes> call, Throwable t) {
                    ToastUtil.show(ScenicDetialActivity.this, "获取数据失败，请稍后再试");
                }
            });
        } else {
            setDialog();
        }
    }

    /**
     * 设置拼单类型弹窗
     */
    private void setDialog() {
        // Builds the group-type chooser: a full-width dialog with the spot's logo and title, the
        // first type's size, price and saving, and a grid to switch types. Each switch updates
        // wid, the texts and the select flags; submit opens the order screen with wid and type 1.
        // It needs scenicDetailRes loaded and childs non-empty.
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pindan_tickets, null, false);
        ImageView photo = view.findViewById(R.id.img_scenic);
        TextView name = view.findViewById(R.id.txt_scenic_name);
        final TextView type = view.findViewById(R.id.txt_pindan_count);
        final TextView price = view.findViewById(R.id.txt_single_price);
        final TextView info = view.findViewById(R.id.txt_info);
        GridView pindanTypes = view.findViewById(R.id.gv_pindan_type);
        int itemWidth = DensityUtil.dip2px(this, 58);
        pindanTypes.setColumnWidth(itemWidth);
        TextView submit = view.findViewById(R.id.txt_submit);
        RelativeLayout rlDialog = view.findViewById(R.id.rl_dialog);
        LinearLayout content = view.findViewById(R.id.ll_dialog_info);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止点击中间内容时关闭弹窗
            }
        });
        // rlDialog is the outer layout around the content; a tap on it closes the dialog, while
        // taps on content are consumed by its own empty listener.
        rlDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭弹窗
                dialog.dismiss();
            }
        });

        Picasso.with(this).load(scenicDetailRes.getData().getLogourl()).into(photo);
        name.setText(scenicDetailRes.getData().getTitle());

        // wid is reset to the first type on every opening, matching the texts filled in below.
        wid = childs.get(0).getId();

        // busType 1 labels the base quantity as people, any other value as tickets.
        if (childs.get(0).getBusType() == 1) {
            type.setText(childs.get(0).getBaseQuantity() + "人拼");
        } else {
            type.setText(childs.get(0).getBaseQuantity() + "张拼");
        }

        // Saving per person is the buy-alone price minus the group price: buyPrice 120 and a price
        // of 90 show a saving of 30, followed by soldQua of the selected ticket. Html.fromHtml
        // turns the font tag into red text for the amount.
        int minus = buyPrice - childs.get(0).getPrice();
        String html = "省<font color='#ED1C24'>￥" + minus + "</font>/人 " + "已拼" + soldQua + "张";
        info.setText(Html.fromHtml(html));

        price.setText("" + childs.get(0).getPrice());

        // This local adapter shadows the field of the same name, so handler never redraws this
        // grid.
        final GrvPindanTypesAdapter adapter = new GrvPindanTypesAdapter(this, childs);
        pindanTypes.setAdapter(adapter);

        // Taps keep the same rules as the first opening: wid, labels and saving all follow the
        // tapped type.
        pindanTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wid = childs.get(position).getId();
                if (childs.get(position).getBusType() == 1) {
                    type.setText(childs.get(position).getBaseQuantity() + "人拼");
                } else {
                    type.setText(childs.get(position).getBaseQuantity() + "张拼");
                }

                int minus = buyPrice - childs.get(position).getPrice();
                String html = "省<font color='#ED1C24'>￥" + minus + "</font>/人 " + "已拼" + soldQua + "张";
                info.setText(Html.fromHtml(html));

                price.setText("" + childs.get(position).getPrice());

                // Only the tapped type keeps select set to true, so the grid highlights one
                // choice.
                for (int i = 0; i < childs.size(); i++) {
                    if (i == position) {
                        childs.get(position).setSelect(true);
                    } else {
                        childs.get(i).setSelect(false);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });

        // No login check here; the dialog is reached only through the group button, which checks
        // login first.
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScenicDetialActivity.this, EditPindanAndAloneOrderActivity.class);
                intent.putExtra("id", wid);
                intent.putExtra("type", 1);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        // Zero decor padding and a MATCH_PARENT width make the dialog span the full screen width.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //使dialog的宽度与屏幕宽相同
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(view);
        // Unlike the group list dialog, this one closes on Back and on touches outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 根据滑动长度计算头部背景颜色和返回键图片及状态栏文字颜色
     *
     * @param oldY
     */
    private void changeAlpha(int oldY, int y) {
        // Fades the title bar in as the banner scrolls up. The heights are measured sizes, so they
        // are 0 until the first layout pass.
        int titleHeight = llTop.getMeasuredHeight();
        int backHeight = banner.getMeasuredHeight();

        int[] location = new int[2];
        banner.getLocationInWindow(location);
        //获取banner当前的y坐标
        int currentY = location[1];
        // While the banner's top is at or below the window top, the bar is set transparent.
        if (currentY >= 0) {
            llTop.getBackground().mutate().setAlpha(0);
        }
        Log.e("ScenicDetail", "=titleHeight=" + titleHeight + "=backHeight=" + backHeight + "=currentY=" + currentY);
        // The fade range runs from just below titleHeight down to -(backHeight - titleHeight);
        // alpha is |currentY| / (backHeight - titleHeight) × 255.
        if (currentY < titleHeight && currentY >= -(backHeight - titleHeight)) {
            // Example: titleHeight 150, backHeight 600 and currentY -225 give 225 / 450 × 255 =
            // 127.5, cast down to 127.
            int changeValue = (int) ((Math.abs(currentY) * 1.0) / ((backHeight - titleHeight) * 1.0) * 255);
            Log.e("ScenicDetail", "changeValue=" + changeValue);
            // Alpha is applied only when the scroll position changed; both directions set the same
            // value.
            if (y > oldY) {
                llTop.getBackground().mutate().setAlpha(changeValue);
            } else if (y < oldY) {
                llTop.getBackground().mutate().setAlpha(changeValue);
            }
            // Above 125 out of 255, the dark back icon and dark status-bar text are used; 127 from
            // the example falls here.
            if (changeValue > 125) {
                barBack.setImageResource(R.mipmap.back);
                StatusTextColorUtil.setLightStatusBar(this, true, true);
            } else {
                barBack.setImageResource(R.mipmap.back_white);
                StatusTextColorUtil.setLightStatusBar(this, true, false);
            }

            barTitle.setTextColor(Color.argb(changeValue, 0, 0, 0));
        }

        // Past the fade range the fade branch no longer runs, so the bar is set fully opaque here.
        if (currentY < -(backHeight - titleHeight)) {
            llTop.getBackground().mutate().setAlpha(255);
        }
    }
}
