/*
 * Shows one scenic spot's detail page with a price-cutting purchase bar. It reads the spot id, an
 * optional ticket id and a type flag from the launching Intent, then starts two independent
 * Retrofit requests, one for the spot detail and one for its tickets. The detail callback stores
 * the response in scenicDetailRes and fills the header, tags, intro WebView, video strip, comment
 * list and nearby list. The ticket callback fills a one-row ticket grid and the price line, and
 * picks the channel id that is later sent to the order screen. Clicks are refused until
 * scenicDetailRes holds data, and scrolling fades the title bar in as the banner leaves the
 * window.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.EvaluateAdapter;
import com.brisavia.morebenefittravel.adapter.HomeScenicAdapter;
import com.brisavia.morebenefittravel.adapter.PicassoImageLoader;
import com.brisavia.morebenefittravel.adapter.TicketGrvAdapter;
import com.brisavia.morebenefittravel.adapter.VideoGrdAdapter;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.Comments;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.ScenicDetailRes;
import com.brisavia.morebenefittravel.entity.response.tickets.Channels;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketRes;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.LoginUtil;
import com.brisavia.morebenefittravel.util.StatusTextColorUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.view.MyListView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Per-screen state lives in fields shared by init, the two network callbacks and the click and
 * scroll listeners, so most methods read values that another one wrote earlier.
 */
public class ScenicDetialOfKanjiaActivity extends BaseActivity implements View.OnClickListener {

    private Banner banner;
    private TextView title, type1, type2, type3, scenicScore, evaluateCount, location, txtIntroTitle, moreIntro;
    private TextView barTitle, evaluateTitle, moreEvaluate, txtKanjiaPrice;
    private RatingBar scenicStars;
    private ImageView barBack, imgActivity;
    private GridView grdVideo, grdTickets;
    private MyListView lstEvaluate, lstScenic;
    private EvaluateAdapter evaluateAdapter;
    private TicketGrvAdapter ticketGrvAdapter;
    private HomeScenicAdapter homeScenicAdapter;
    private VideoGrdAdapter videoGrdAdapter;
    private WebView webView;
    private LinearLayout llTop, bottom, llStatus, llIntro;
    /**
     * These lists are created once and then filled in place. The adapters built in init and in the
     * callbacks hold these same references, so the lists must not be reassigned or the adapters
     * would keep showing the old contents.
     */
    private List<Comments> commentses = new ArrayList<>();
    private List<ScenicItem> scenicItems = new ArrayList<>();
    private List<String> videos = new ArrayList<>();
    /**
     * Toggled by the more-intro click. False means the intro shows the preview text in a
     * 100dp-high box.
     */
    private boolean isShowMore = false;
    private RelativeLayout rlShowMore;
    private List<TicketInfo> ticketInfos = new ArrayList<>();//门票信息
    private ScenicDetailRes scenicDetailRes;
    private String sid;//景区id
    /**
     * Starts as the Intent's "bid" extra, is overwritten whenever a ticket channel matches type,
     * and is sent as "id" to the order screen.
     */
    private String bid;//门票id
    /**
     * Price of the matched channel, shown as the lowest reachable price. It stays 0 until some
     * channel's type equals type.
     */
    private int bottomPrice;
    /**
     * Holds 2 or 3 after init maps the Intent extra. It selects the detail flag, the ticket query
     * and which channel is matched.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_detial_of_kanjia);
        setTranslucentStatus(this, true);
        init();
    }

    private void init() {
        barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("景区详情");
        barBack = (ImageView) findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //添加状态栏高度
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        // The spacer is given the status bar's height so that the title bar's content starts below
        // the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        llStatus.setLayoutParams(params);

        llTop = (LinearLayout) findViewById(R.id.ll_top);
        // mutate() gives this view its own drawable state, so changing the alpha does not alter
        // other users of the same background. It starts fully transparent, and changeAlpha raises
        // it as the banner scrolls away.
        llTop.getBackground().mutate().setAlpha(0);//透明底色
        barTitle.setTextColor(Color.argb(0, 0, 0, 0));//透明字体
        //设置监听，监听滚动坐标根据坐标设置标题颜色和标题栏背景色
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.sv_scenic_detail);
        // Every scroll event passes the old and new Y to changeAlpha. That method measures the
        // banner's window position rather than the scroll offset.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                changeAlpha(oldScrollY, scrollY);
            }

        });
        rlShowMore = (RelativeLayout) findViewById(R.id.rl_show_more);
        txtKanjiaPrice = (TextView) findViewById(R.id.txt_kanjia_price);
        txtIntroTitle = (TextView) findViewById(R.id.txt_intro_title);
        imgActivity = (ImageView) findViewById(R.id.img_scenic_activity);
        bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bottom.setOnClickListener(this);

        banner = (Banner) findViewById(R.id.banner_scenic_detial);
        banner.setImageLoader(new PicassoImageLoader());

        title = (TextView) findViewById(R.id.txt_title_detial);
        type1 = (TextView) findViewById(R.id.txt_type_1);
        type2 = (TextView) findViewById(R.id.txt_type_2);
        type3 = (TextView) findViewById(R.id.txt_type_3);
        scenicScore = (TextView) findViewById(R.id.txt_score_detial);
        evaluateCount = (TextView) findViewById(R.id.txt_count_evaluate_detial);
        scenicStars = (RatingBar) findViewById(R.id.rt_detial);

        location = (TextView) findViewById(R.id.txt_location_scenic);
        location.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wb_intro);
        llIntro = (LinearLayout) findViewById(R.id.ll_intro);

        moreIntro = (TextView) findViewById(R.id.txt_more_intro);
        moreIntro.setOnClickListener(this);

        evaluateTitle = (TextView) findViewById(R.id.txt_evaluate_count);
        moreEvaluate = (TextView) findViewById(R.id.txt_more_evaluate);
        moreEvaluate.setOnClickListener(this);

        grdVideo = (GridView) findViewById(R.id.gv_video);
        // position indexes videos directly, because the video adapter is built over this same
        // list.
        grdVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScenicDetialOfKanjiaActivity.this, VideoActivity.class);
                intent.putExtra("url", videos.get(position));
                startActivity(intent);
            }
        });


        lstEvaluate = (MyListView) findViewById(R.id.mlst_evaluate);
        evaluateAdapter = new EvaluateAdapter(this, commentses);
        lstEvaluate.setAdapter(evaluateAdapter);

        lstScenic = (MyListView) findViewById(R.id.mlst_near);
        lstScenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a fresh instance of this screen for the tapped nearby spot and finishes
                // the current one. The new Intent carries no "bid" or "type" extra, so getIntExtra
                // returns 2, which is not 1, and type becomes 3.
                Intent intent = new Intent(ScenicDetialOfKanjiaActivity.this, ScenicDetialOfKanjiaActivity.class);
                intent.putExtra("id", scenicItems.get(position).getId());
                startActivity(intent);
                finish();
            }
        });
        homeScenicAdapter = new HomeScenicAdapter(this, scenicItems);
        lstScenic.setAdapter(homeScenicAdapter);

        grdTickets = (GridView) findViewById(R.id.gv_ticket);
        grdTickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped ticket is flagged with setShow(true) and all others are cleared.
                // notifyDataSetChanged at the end then redraws the grid.
                for (int i = 0; i < ticketInfos.size(); i++) {
                    if (i == position) {
                        ticketInfos.get(position).setShow(true);
                    } else {
                        ticketInfos.get(i).setShow(false);
                    }
                }

                List<Channels> channels = ticketInfos.get(position).getChannels();
                // Takes the first channel whose type equals type. If none matches, bid and
                // bottomPrice keep the values from the previous selection or from the Intent.
                for (int j = 0; j < channels.size(); j++) {
                    if (channels.get(j).getType() == type) {
                        bid = channels.get(j).getId();
                        bottomPrice = channels.get(j).getPrice();
                        break;
                    }
                }

                // For example, a discount price of 80 and a bottomPrice of 50 render as online
                // price 80 yuan and lowest cut price 50 yuan, with both numbers in red (#ED1C24).
                String html = "网购价<font color='#ED1C24'>" + ticketInfos.get(position).getDiscountPrice()
                        + "</font>元，最低可砍至<font color='#ED1C24'>" + bottomPrice + "</font>元";
                txtKanjiaPrice.setText(Html.fromHtml(html));
                ticketGrvAdapter.notifyDataSetChanged();
            }
        });
        Intent intent = getIntent();

        sid = intent.getStringExtra("id");
        bid = intent.getStringExtra("bid");
        // An extra of 1 maps to 2, and any other value or a missing extra maps to 3. Both requests
        // below read type, so it has to be set before they are started.
        type = intent.getIntExtra("type", 2) == 1 ? 2 : 3;
        // The two requests run concurrently and either may finish first. The ticket grid and price
        // line do not depend on the detail data.
        getDetail(sid);
        getTickets(sid);
    }

    /**
     * Runs once, from the detail callback after scenicDetailRes is stored, and pushes the response
     * fields into the views found in init.
     */
    private void setData() {
        barTitle.setText(scenicDetailRes.getData().getTitle());
        if (scenicDetailRes != null && scenicDetailRes.getData() != null && scenicDetailRes.getData().getSceneryImgs() != null) {

            //判断是否活动，活动则显示图片，否则轮播展示
            if (scenicDetailRes.getData().getIsActivity() == 1 && type == 3) {
                txtIntroTitle.setText("图文介绍");
                banner.setVisibility(View.GONE);
                imgActivity.setVisibility(View.VISIBLE);
                // Only the first image is loaded, bypassing Picasso's memory cache for both lookup
                // and storage. The transformation scales it to 360dp wide while keeping the aspect
                // ratio. For example, a 1000x500 source has a ratio of 0.5, so a width of 1080px
                // gives a height of 540px.
                Picasso.with(this).load(scenicDetailRes.getData().getSceneryImgs().get(0))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {

                        int targetWidth = DensityUtil.dip2px(ScenicDetialOfKanjiaActivity.this, 360);
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (targetWidth * aspectRatio);
                        // If the computed width or height is 0, for instance a very wide source
                        // whose height rounds down, the source is returned unscaled.
                        if (targetHeight != 0 && targetWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                            // Picasso expects a transformation to recycle the source when it
                            // returns a different bitmap. When the sizes already match, the same
                            // bitmap comes back and must stay alive.
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;

                        }
                    }

                    @Override
                    public String key() {
                        // Picasso uses this key to identify the transformation's output. It is a
                        // constant, so every instance reports the same key.
                        return "transformation" + " desiredWidth";
                    }
                }).into(imgActivity);

            } else {
                txtIntroTitle.setText("景区简介");
                banner.setVisibility(View.VISIBLE);
                imgActivity.setVisibility(View.GONE);
                banner.setImages(scenicDetailRes.getData().getSceneryImgs());
                banner.start();
            }
            title.setText(scenicDetailRes.getData().getTitle());
            List<String> types = scenicDetailRes.getData().getTypes();
            // Fills up to three tag views and hides the unused ones. A size of 0 or more than 3
            // matches no case, so all three views are left as inflated.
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

            evaluateTitle.setText("评价(" + scenicDetailRes.getData().getCommentNum() + ")");
            scenicScore.setText(scenicDetailRes.getData().getScore() + "分");
            evaluateCount.setText(scenicDetailRes.getData().getCommentNum() + "条评论");
            scenicStars.setRating(scenicDetailRes.getData().getScore());
            location.setText(scenicDetailRes.getData().getPlace());
            // Non-activity spots start with the preview text and a show-more toggle. Activity
            // spots show the full text at wrap_content height with the toggle hidden.
            if (scenicDetailRes.getData().getIsActivity() != 1) {
                String jianjie = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getPreview() + "</div>";
                webView.loadDataWithBaseURL(null, jianjie, "text/html", "UTF-8", null);
                rlShowMore.setVisibility(View.VISIBLE);
            } else {
                String jianjie = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getJianjie() + "</div>";
                webView.loadDataWithBaseURL(null, jianjie, "text/html", "UTF-8", null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llIntro.setLayoutParams(params);
                rlShowMore.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reloads the WebView on each toggle. True shows the full text at wrap_content height, and
     * false shows the preview inside a fixed 100dp box.
     */
    private void changeLinearLayout(boolean isShowMore) {

        if (isShowMore) {            //展开显示完整介绍
            String jianjie = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, jianjie, "text/html", "UTF-8", null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
        } else {
            String jianjie = "<div style='font-size:13px;color:#1A1A1A;'>" + scenicDetailRes.getData().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, jianjie, "text/html", "UTF-8", null);
            int height = DensityUtil.dip2px(this, 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            llIntro.setLayoutParams(params);
        }
    }

    /**
     * Forces all items into one horizontal row: the width is size times (item width plus spacing),
     * and the column count equals size. For example, if dip2px gives 300 and 24, three items make
     * a width of 972px with three 300px columns. An empty list gives a width of 0 and 0 columns.
     */
    private void changeGridView(GridView gridView, List list) {

        int itemWidth = DensityUtil.dip2px(this, 100);
        int itemPaddingH = DensityUtil.dip2px(this, 8);
        int size = list.size();
        int gridviewWidth = size * (itemWidth + itemPaddingH);
        //所有item排成一行，宽度按item数计算
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);

        //设置Item水平之间的间距
        gridView.setHorizontalSpacing(itemPaddingH);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }


    private void getDetail(String id) {
        final HttpInterface httpInterface = Constance.getHttpInterface();
        Call<ScenicDetailRes> call = null;
        // Type 3 requests the detail with flag 1, and any other type with flag 0.
        if (type == 3) {
            call = httpInterface.getScenicDetail(id, 1);
        } else {
            call = httpInterface.getScenicDetail(id, 0);
        }
        call.enqueue(new Callback<ScenicDetailRes>() {
            @Override
            public void onResponse(Call<ScenicDetailRes> call, Response<ScenicDetailRes> response) {
                // Only a non-null body with code 1 is used. Any other code or an empty body is
                // ignored without a message, and scenicDetailRes then stays null.
                if (response.body() != null && response.body().getCode() == 1) {
                    scenicDetailRes = response.body();
                    setData();
                    List<String> list = scenicDetailRes.getData().getVideoUrls();
                    if (list != null && list.size() > 0) {
                        // addAll appends, and getDetail is called only from init, so each list is
                        // filled once. The grid is resized before its adapter is set.
                        videos.addAll(list);
                        changeGridView(grdVideo, videos);
                        videoGrdAdapter = new VideoGrdAdapter(ScenicDetialOfKanjiaActivity.this, videos);
                        grdVideo.setAdapter(videoGrdAdapter);

                    }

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

            @Override
            public void onFailure(Call<ScenicDetailRes> call, Throwable t) {
                // On a network failure the throwable's text is shown as a toast, and the page
                // stays empty.
                ToastUtil.show(ScenicDetialOfKanjiaActivity.this, t.toString());

            }
        });

    }

    private void getTickets(String id) {
        final HttpInterface httpInterface = Constance.getHttpInterface();
        // The ticket list is requested for the same type that is used below to match channels.
        Call<TicketRes> call = httpInterface.getScenicTicketsByType(id, type);
        call.enqueue(new Callback<TicketRes>() {
            @Override
            public void onResponse(Call<TicketRes> call, Response<TicketRes> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    List<TicketInfo> list = response.body().getData();
                    if (list != null && list.size() > 0) {
                        // The first ticket is pre-selected, and the same channel search as in the
                        // grid's click handler runs for it. This way the price line and bid are
                        // set before any tap.
                        list.get(0).setShow(true);
                        ticketInfos.addAll(list);
                        List<Channels> channels = ticketInfos.get(0).getChannels();
                        for (int j = 0; j < channels.size(); j++) {
                            if (channels.get(j).getType() == type) {
                                bid = channels.get(j).getId();
                                bottomPrice = channels.get(j).getPrice();
                                break;
                            }
                        }
                        String html = "网购价<font color='#ED1C24'>" + ticketInfos.get(0).getDiscountPrice()
                                + "</font>元，最低可砍至<font color='#ED1C24'>" + bottomPrice + "</font>元";
                        txtKanjiaPrice.setText(Html.fromHtml(html));
                        changeGridView(grdTickets, ticketInfos);
                        ticketGrvAdapter = new TicketGrvAdapter(ScenicDetialOfKanjiaActivity.this, ticketInfos);
                        grdTickets.setAdapter(ticketGrvAdapter);
                    } else {
                        // With no tickets, the bottom bar is hidden, so no order can be started
                        // from this screen.
                        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    }


                }

            }

            @Override
            public void onFailure(Call<TicketRes> call, Throwable t) {
                // A ticket failure is only logged. The bottom bar stays visible, and bid keeps the
                // Intent's value.
                Log.e("----", t.toString());

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Any click that arrives before the detail has loaded, or after the detail request failed,
        // shows a toast and returns. This includes the bottom bar, even if the tickets have
        // already loaded.
        if (scenicDetailRes == null || scenicDetailRes.getData() == null) {
            ToastUtil.show(this, "获取数据失败，请稍后再试");
            return;
        }
        switch (v.getId()) {

            case R.id.ll_bottom://点击砍价
                // The order screen opens only when checkLogin returns true, and it receives the
                // currently matched bid.
                if (LoginUtil.getInstance(this).checkLogin()) {
                    Intent intent = new Intent(this, EditKanjiaOrderActivity.class);
                    intent.putExtra("id", bid);
                    startActivity(intent);
                }
                break;
            case R.id.txt_more_intro:
                // Flips the state first, then swaps the intro layout and switches the label and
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
            case R.id.txt_location_scenic:
                Intent intent = new Intent(this, MapActivity.class);
                // The map screen receives the coordinates under the keys "lat" and "lnt".
                intent.putExtra("lat", scenicDetailRes.getData().getLat());
                intent.putExtra("lnt", scenicDetailRes.getData().getLng());
                startActivity(intent);
                break;
            case R.id.txt_more_evaluate:
                if (LoginUtil.getInstance(this).checkLogin()) {
                    Intent intent1 = new Intent(this, EvaluateActivity.class);
                    intent1.putExtra("sid", sid);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Derives the title bar's opacity from the banner's Y position in the window. startY and endY
     * are used only to decide whether the alpha is applied.
     */
    private void changeAlpha(int startY, int endY) {
        int titleHeight = llTop.getMeasuredHeight();
        int backHeight = banner.getMeasuredHeight();
        int[] location = new int[2];
        banner.getLocationInWindow(location);
        int currentY = location[1];
        // While the banner's top is at or below the window top, the bar background is forced
        // transparent.
        if (currentY >= 0) { //banner未向上滚出时，背景色强制为透明
            llTop.getBackground().mutate().setAlpha(0);
        }
        Log.e("devuser", "=titleHeight=" + titleHeight + "=backHeight=" + backHeight + "=currentY=" + currentY);
        // The fade range runs from titleHeight down to minus (backHeight minus titleHeight). For
        // example, with titleHeight 150, backHeight 600 and currentY -225, y is 225, height is 450
        // and changeValue is 127.
        if (currentY < titleHeight && currentY >= -(backHeight - titleHeight)) { //在高度渐变范围内改变颜色所有都根据记录currentY相对banner初始位置的位移
            //根据画面总共能滚动的距离和实时间的关系，计算透明度数值
            double y = Math.abs(currentY) * 1.0;
            double height = (backHeight - titleHeight) * 1.0;
            int changeValue = (int) ((y / height) * 255);
            Log.e("devuser", "changeValue=" + changeValue);
            //向上滚动，透明度逐渐增加
            if (endY > startY) {
                llTop.getBackground().mutate().setAlpha(changeValue);
                //向下滚动，透明度逐渐减小
            } else if (endY < startY) {
                llTop.getBackground().mutate().setAlpha(changeValue);
            }
            // 125 is roughly the midpoint of 0 to 255. Above it, the dark back icon and dark
            // status bar text are used. The example value 127 switches to them.
            if (changeValue > 125) {
                barBack.setImageResource(R.mipmap.back);
                StatusTextColorUtil.setLightStatusBar(this, true, true);
            } else {
                barBack.setImageResource(R.mipmap.back_white);
                StatusTextColorUtil.setLightStatusBar(this, true, false);
            }
            barTitle.setTextColor(Color.argb(changeValue, 0, 0, 0));
        }
        // Once the banner has scrolled past the fade range, the bar is forced fully opaque, so a
        // fast fling that skips the range still ends at alpha 255.
        if (currentY < -(backHeight - titleHeight)) {//当banner滑出屏幕时，直接设置背景色为不透明
            llTop.getBackground().mutate().setAlpha(255);
        }

    }
}
