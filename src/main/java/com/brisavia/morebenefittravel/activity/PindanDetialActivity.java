/*
 * Shows one group-buy order (拼单) whose id arrives as the "id" intent extra, and fetches it again
 * on every resume. getInfo keeps the response in data, and setData then fills the header, the
 * participant slots, the status line and the intro, and copies the ticket price and id into
 * buyPrice and tid. The action button's label is chosen in setData from the group's mark and
 * findone values, and onClick later dispatches on that same label text. Re-launching loads the
 * ticket's group options once into childs, shows them in a dialog, and keeps the chosen option's
 * id in wid. A background thread posts to handler every second, and the handler recomputes the
 * remaining time from data.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.GrvPindanTypesAdapter;
import com.brisavia.morebenefittravel.adapter.HomeScenicAdapter;
import com.brisavia.morebenefittravel.adapter.PicassoImageLoader;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.entity.response.pindanDetial.Data;
import com.brisavia.morebenefittravel.entity.response.pindanDetial.PindanDetialRes;
import com.brisavia.morebenefittravel.entity.response.pindansOrkanjias.PindansOrKanjiasRes;
import com.brisavia.morebenefittravel.entity.response.tickets.Channels;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.util.WxUtil;
import com.brisavia.morebenefittravel.view.MyListView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 拼单详情页
 */

public class PindanDetialActivity extends BaseActivity implements View.OnClickListener {


    private TextView txtSurplusTime;
    private TextView txtStatus;

    private RelativeLayout people1, people2, people3;
    private TextView morePeople;
    private TextView btn;
    private ImageView imgScenic;
    private Banner banner;
    private WebView webView;
    private LinearLayout llIntro;
    private TextView txtIntroTitle;

    private TextView moreIntro;
    /**
     * Toggled by the more-intro link; true means the full intro is shown at wrap_content height,
     * false means the preview in a fixed-height box.
     */
    private boolean isShowMore = false;
    private TextView scenicName;
    private TextView txtCount;
    private TextView txtPrice;
    private TextView txtSucCount;

    private RelativeLayout rlShowMore;
    private MyListView lstScenic;

    private HomeScenicAdapter homeScenicAdapter;
    private List<ScenicItem> scenicItems = new ArrayList<>();

    /**
     * Stays null until the first successful response; onClick checks for it, while the handler and
     * setDialog read it without a check.
     */
    private Data data;
    /**
     * Read once in init and reused by every fetch in onResume.
     */
    private String id;
    /**
     * Ticket id copied in setData; showPindanTypes needs it to request the group options.
     */
    private String tid;
    /**
     * Id of the option chosen in the dialog; submit sends it on as the "id" extra.
     */
    private String wid;

    /**
     * Group options, fetched once; a non-empty list counts as cached, so showPindanTypes skips the
     * network.
     */
    private List<Channels> childs = new ArrayList<>();

    /**
     * Ticket price used for the dialog's saving line, e.g. 120 - 98 = 22 saved per person.
     */
    private int buyPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindan_detial);
        // init must run here, before onResume, because it reads id from the intent.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each return to the screen, so labels and status follow the server state
        // after paying, joining or sharing elsewhere.
        getInfo(id);
    }

    /**
     * Binds views and listeners and reads the id extra; it expects the layout set in onCreate.
     */
    private void init() {
        TextView title = (TextView) findViewById(R.id.txt_bar_title);
        title.setText("拼单详情");
        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView goHome = (TextView) findViewById(R.id.txt_go_home);
        goHome.setOnClickListener(this);
        txtIntroTitle = (TextView) findViewById(R.id.txt_intro_title);
        rlShowMore = (RelativeLayout) findViewById(R.id.rl_show_more);
        btn = (TextView) findViewById(R.id.txt_btn);
        btn.setOnClickListener(this);
        imgScenic = (ImageView) findViewById(R.id.img_scenic);
        banner = (Banner) findViewById(R.id.banner_scenic_detial);
        banner.setImageLoader(new PicassoImageLoader());
        webView = (WebView) findViewById(R.id.wb_intro);
        llIntro = (LinearLayout) findViewById(R.id.ll_intro);
        moreIntro = (TextView) findViewById(R.id.txt_more_intro);
        moreIntro.setOnClickListener(this);
        scenicName = (TextView) findViewById(R.id.txt_title_detial);
        txtCount = (TextView) findViewById(R.id.txt_pindan_count);
        txtPrice = (TextView) findViewById(R.id.txt_single_price);
        txtSucCount = (TextView) findViewById(R.id.txt_success_count);
        people1 = (RelativeLayout) findViewById(R.id.rl_people1);
        people2 = (RelativeLayout) findViewById(R.id.rl_people2);
        people3 = (RelativeLayout) findViewById(R.id.rl_people3);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        txtSurplusTime = (TextView) findViewById(R.id.txt_surplus_time);
        morePeople = (TextView) findViewById(R.id.txt_more_people);

        lstScenic = (MyListView) findViewById(R.id.mlst_near);
        // Tapping a nearby item opens its scenic detail and closes this screen; position indexes
        // scenicItems, the same list the adapter displays.
        lstScenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PindanDetialActivity.this, ScenicDetialActivity.class);
                intent.putExtra("id", scenicItems.get(position).getId());
                startActivity(intent);
                finish();
            }
        });
        homeScenicAdapter = new HomeScenicAdapter(this, scenicItems);
        lstScenic.setAdapter(homeScenicAdapter);
        // id is null if the extra is missing, and that null is then passed to every fetch.
        id = getIntent().getStringExtra("id");
    }

    /**
     * Needs data with ticket, scenery, wholesaleList, wholesale and the detail list all present.
     * It runs after every successful fetch, so each branch sets visibility both ways to undo the
     * previous pass.
     */
    private void setData() {
        buyPrice = data.getTicket().getPrice();
        tid = data.getTicket().getId();

        // Ordinary scenic spots get a banner of all images; activities (isActivity 1) get one
        // scaled image, the first in the list.
        if (data.getScenery().getIsActivity() != 1) {
            txtIntroTitle.setText("景区简介");
            banner.setVisibility(View.VISIBLE);
            imgScenic.setVisibility(View.GONE);
            banner.setImages(data.getScenery().getSceneryImgs());
            banner.start();
        } else {
            txtIntroTitle.setText("活动简介");
            banner.setVisibility(View.GONE);
            imgScenic.setVisibility(View.VISIBLE);
            // Skips Picasso's memory cache on both read and write, so each load decodes the image
            // again and runs the transform below.
            Picasso.with(this).load(data.getScenery().getSceneryImgs().get(0)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    // Scales to a fixed width and keeps the aspect ratio: if dip2px gives 720 for
                    // a 1000x500 source, the ratio is 0.5 and the height is 360.
                    int targetWidth = DensityUtil.dip2px(PindanDetialActivity.this, 360);
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    // A very wide source can truncate the height to 0, and createScaledBitmap
                    // rejects zero sizes, so the source is returned unscaled instead.
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        // Picasso requires the input to be recycled whenever a transform returns a
                        // different bitmap, and not recycled when it returns the same one.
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
                    // Picasso uses this string in the request's cache key; it is the same constant
                    // for every image.
                    return "transformation" + " desiredWidth";
                }
            }).into(imgScenic);
        }
        scenicName.setText(data.getScenery().getTitle());
        // busType 1 counts people, other values count tickets, e.g. base 5 gives "5人拼" or "5张单".
        if (data.getWholesaleList().getBusType() == 1) {
            txtCount.setText(data.getWholesaleList().getBaseQuantity() + "人拼");
        } else {
            txtCount.setText(data.getWholesaleList().getBaseQuantity() + "张单");
        }
        // Concatenating with "" turns the number into text; an int passed straight to setText
        // would be read as a string resource id.
        txtPrice.setText(data.getWholesaleList().getBasePrice() + "");
        txtSucCount.setText("已拼成" + data.getWholesale().getTrueQuantity() + "张");
        // Only the first three participants get a slot. With one or two, the unused slots are
        // hidden and shown again once they are filled. An empty list leaves all three slots as
        // they were.
        if (data.getWholesaleDetailPageVOS().size() > 2) {
            people2.setVisibility(View.VISIBLE);
            people3.setVisibility(View.VISIBLE);
            // Each slot's child 0 must be the avatar ImageView and child 1 the count TextView, or
            // these casts fail at runtime.
            ImageView avatar1 = (ImageView) people1.getChildAt(0);
            TextView count1 = (TextView) people1.getChildAt(1);
            // A missing account or picture shows the default avatar and a blank count; the
            // quantity is shown only when a picture exists.
            if (data.getWholesaleDetailPageVOS().get(0).getAccountVo() != null && data.getWholesaleDetailPageVOS().get(0).getAccountVo().getPersonPic() != null) {
                Picasso.with(this).load(data.getWholesaleDetailPageVOS().get(0).getAccountVo().getPersonPic()).into(avatar1);
                count1.setText(data.getWholesaleDetailPageVOS().get(0).getWholesaleDetail().getQuantity() + "张");
            } else {
                avatar1.setImageResource(R.mipmap.default_avatar);
                count1.setText("");
            }
            ImageView avatar2 = (ImageView) people2.getChildAt(0);
            TextView count2 = (TextView) people2.getChildAt(1);
            if (data.getWholesaleDetailPageVOS().get(1).getAccountVo() != null && data.getWholesaleDetailPageVOS().get(1).getAccountVo().getPersonPic() != null) {
                Picasso.with(this).load(data.getWholesaleDetailPageVOS().get(1).getAccountVo().getPersonPic()).into(avatar2);
                count2.setText(data.getWholesaleDetailPageVOS().get(1).getWholesaleDetail().getQuantity() + "张");
            } else {
                avatar2.setImageResource(R.mipmap.default_avatar);
                count2.setText("");
            }
            ImageView avatar3 = (ImageView) people3.getChildAt(0);
            TextView count3 = (TextView) people3.getChildAt(1);
            if (data.getWholesaleDetailPageVOS().get(2).getAccountVo() != null && data.getWholesaleDetailPageVOS().get(2).getAccountVo().getPersonPic() != null) {
                Picasso.with(this).load(data.getWholesaleDetailPageVOS().get(2).getAccountVo().getPersonPic()).into(avatar3);
                count3.setText(data.getWholesaleDetailPageVOS().get(2).getWholesaleDetail().getQuantity() + "张");
            } else {
                avatar3.setImageResource(R.mipmap.default_avatar);
                count3.setText("");
            }
        } else if (data.getWholesaleDetailPageVOS().size() == 2) {
            people2.setVisibility(View.VISIBLE);
            ImageView avatar1 = (ImageView) people1.getChildAt(0);
            TextView count1 = (TextView) people1.getChildAt(1);
            if (data.getWholesaleDetailPageVOS().get(0).getAccountVo() != null && data.getWholesaleDetailPageVOS().get(0).getAccountVo().getPersonPic() != null) {
                Picasso.with(this).load(data.getWholesaleDetailPageVOS().get(0).getAccountVo().getPersonPic()).into(avatar1);
                count1.setText(data.getWholesaleDetailPageVOS().get(0).getWholesaleDetail().getQuantity() + "张");
            } else {
                avatar1.setImageResource(R.mipmap.default_avatar);
                count1.setText("");
            }
            ImageView avatar2 = (ImageView) people2.getChildAt(0);
            TextView count2 = (TextView) people2.getChildAt(1);
            if (data.getWholesaleDetailPageVOS().get(1).getAccountVo() != null && data.getWholesaleDetailPageVOS().get(1).getAccountVo().getPersonPic() != null) {
                Picasso.with(this).load(data.getWholesaleDetailPageVOS().get(1).getAccountVo().getPersonPic()).into(avatar2);
                count2.setText(data.getWholesaleDetailPageVOS().get(1).getWholesaleDetail().getQuantity() + "张");
            } else {
                avatar2.setImageResource(R.mipmap.default_avatar);
                count2.setText("");
            }
            people3.setVisibility(View.GONE);
        } else if (data.getWholesaleDetailPageVOS().size() == 1) {
            ImageView avatar1 = (ImageView) people1.getChildAt(0);
            TextView count1 = (TextView) people1.getChildAt(1);
            if (data.getWholesaleDetailPageVOS().get(0).getAccountVo() != null && data.getWholesaleDetailPageVOS().get(0).getAccountVo().getPersonPic() != null) {
                Picasso.with(this).load(data.getWholesaleDetailPageVOS().get(0).getAccountVo().getPersonPic()).into(avatar1);
                count1.setText(data.getWholesaleDetailPageVOS().get(0).getWholesaleDetail().getQuantity() + "张");
            } else {
                avatar1.setImageResource(R.mipmap.default_avatar);
                count1.setText("");
            }
            people2.setVisibility(View.GONE);
            people3.setVisibility(View.GONE);
        }
        // Per the branch comments, mark 1 is in progress, 2 succeeded, 3 failed, and 4 and 5
        // ended; any other value leaves status and button as the last pass set them.
        switch (data.getWholesaleList().getMark()) {
            case 1:
                // 拼单中
                txtStatus.setTextSize(12);
                // Shortfall is the base quantity minus the quantity joined, clamped at zero: base
                // 5 with 3 joined shows "还差2人", and 6 joined shows 0.
                int chazi = data.getWholesaleList().getBaseQuantity() - data.getWholesaleList().getQuantity();
                if (chazi < 0) {
                    chazi = 0;
                }
                if (data.getWholesaleList().getBusType() == 1) {
                    txtStatus.setText("还差" + chazi + "人即可成团");
                } else {
                    txtStatus.setText("还差" + chazi + "张即可成团");
                }

                // findone picks the action: 0 join, 1 invite, 2 pay. Any other value keeps the
                // previous label.
                switch (data.getFindone()) {
                    case 0:
                        btn.setText("参与拼单");
                        break;
                    case 1:
                        btn.setText("邀请好友");
                        break;
                    case 2:
                        btn.setText("去支付");
                        break;
                }
                break;
            case 2:
                // 拼单成功
                txtStatus.setText("拼单成功");
                txtStatus.setTextColor(getResources().getColor(R.color.theme_red));
                txtStatus.setTextSize(19);
                txtSurplusTime.setVisibility(View.GONE);
                // In a finished group, findone 1 means viewing the order, while 0 offers to start
                // a new group.
                switch (data.getFindone()) {
                    case 0:
                        btn.setText("重新发起");
                        break;
                    case 1:
                        btn.setText("查看订单");
                        break;
                    case 2:
                        btn.setText("去支付");
                        break;
                }
                break;
            case 3:
                // 拼单失败
                txtStatus.setText("拼单失败");
                txtStatus.setTextColor(getResources().getColor(R.color.theme_red));
                txtStatus.setTextSize(19);
                txtSurplusTime.setVisibility(View.GONE);
                switch (data.getFindone()) {
                    case 0:
                        btn.setText("重新发起");
                        break;
                    case 1:
                        btn.setText("重新发起");
                        break;
                    case 2:
                        btn.setText("重新发起");
                        break;
                }
                break;
            case 4:
            case 5:
                // 拼单结束
                txtSurplusTime.setVisibility(View.GONE);
                txtStatus.setText("拼单已结束");
                txtStatus.setTextColor(getResources().getColor(R.color.theme_red));
                txtStatus.setTextSize(19);
                btn.setText("重新发起");
                break;
        }
        // Sets the first countdown text at once, because the thread's first tick comes only a
        // second later.
        txtSurplusTime.setText(getSurplus(data.getWholesaleList().getPlaytime(), data.getTicket().getEndTime()) + "后结束");
        // Ordinary spots show the preview in the collapsible box with the show-more row visible;
        // activities show the full jianjie at wrap_content with the row hidden.
        if (data.getScenery().getIsActivity() != 1) {
            String result = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
            rlShowMore.setVisibility(View.VISIBLE);
        } else {
            String result = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
            rlShowMore.setVisibility(View.GONE);
        }
        // setData runs on every resume, and a Thread can be started only once (a second start
        // throws IllegalThreadStateException), so the flag guards it.
        if(!isStart){
            isStart = true;
            thread.start();
        }
    }

    /**
     * Asynchronous: Retrofit on Android delivers enqueue callbacks on the main thread, which lets
     * setData touch views directly.
     */
    private void getInfo(String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<PindanDetialRes> call = httpInterface.getPindanDetial(id);
        call.enqueue(new Callback<PindanDetialRes>() {
            @Override
            public void onResponse(Call<PindanDetialRes> call, Response<PindanDetialRes> response) {
                // 页面已销毁时不再填充，否则倒计时线程会在销毁后启动且不再停止
                if (isDestroyed()) return;
                // Code 1 means success; otherwise the server's msg is shown, or a generic text
                // when the body or msg is null.
                if (response.body() == null || response.body().getCode() != 1) {
                    ToastUtil.show(PindanDetialActivity.this, response.body() == null || response.body().getMsg() == null ? "获取数据失败，请稍后再试" : response.body().getMsg());
                    return;
                }
                // data is assigned before setData, and the countdown handler reads it from then
                // on.
                data = response.body().getData();
                setData();
            }

            @Override
            public void onFailure(Call<PindanDetialRes> call, Throwable t) {

            }
        });
    }

    /**
     * The two states load different fields: expanded shows jianjie at wrap_content height,
     * collapsed shows preview inside a 100dp-high box.
     */
    private void changeLinearLayout(boolean isShowMore) {
        if (isShowMore) {
            String result = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getJianjie() + "</div>";
            webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llIntro.setLayoutParams(params);
        } else {
            String result = "<div style='font-size:13px;color:#1A1A1A;'>" + data.getScenery().getPreview() + "</div>";
            webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
            int height = DensityUtil.dip2px(this, 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            llIntro.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads data, even go-home, so any click before the first successful
        // fetch only shows a toast.
        if (data == null) {
            ToastUtil.show(this, "获取数据失败，请稍后再试");
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.txt_go_home:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_more_intro:
                // Flips the state before the relayout, so layout, label and arrow icon all follow
                // the new value.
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
            case R.id.txt_btn:

                // Dispatches on the label text written in setData; a label changed in only one of
                // the two places leaves the button doing nothing.
                switch (btn.getText().toString()) {
                    case "参与拼单":
                        // 参与拼单
                        intent = new Intent(this, EditJoinPindanActivity.class);
                        // Joining passes the group id, the list id and the play time to the join
                        // form.
                        intent.putExtra("id", data.getWholesale().getId());
                        intent.putExtra("listId", data.getWholesaleList().getId());
                        intent.putExtra("playTime", data.getWholesaleList().getPlaytime());
                        startActivity(intent);
                        break;
                    case "邀请好友":
                        // 邀请好友
                        String title = "【" + data.getScenery().getTitle() + "】和我一起拼单吧";
                        // Shares an invitation through WxUtil carrying the list id and the scenic
                        // logo; the arguments are passed as they stand.
                        WxUtil.getWXAPI(this).share("示例出行", title, "invitedFriendPindan", data.getWholesaleList().getId(), 0, data.getScenery().getLogourl());
                        break;
                    case "重新发起":
                        // 重新发起
                        showPindanTypes();
                        break;
                    case "去支付":
                        // 去支付
                        intent = new Intent(this, PayActivity.class);
                        // Payment opens with the order id and type 2.
                        intent.putExtra("orderId", data.getOrderid());
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        break;
                    case "查看订单":
                        intent = new Intent(this, OrderDetialActivity.class);
                        intent.putExtra("oid", data.getOrderid());
                        startActivity(intent);
                        break;
                }
                break;
        }
    }

    /**
     * Remaining time = playTime - now - endTime hours, all in milliseconds. With 30h to playTime
     * and endTime 2 there are 28h left, which returns "1天".
     */
    private String getSurplus(long playTime, int endTime) {
        long cha = playTime - new Date().getTime() - endTime * 60 * 60 * 1000;
        // Zero or negative remaining time always shows as "00:00:00".
        if (cha <= 0) {
            return "00:00:00";
        }
        long day = cha / (1000 * 60 * 60 * 24);
        // A day or more shows only whole days, and the hours are dropped.
        if (day > 0) {
            return day + "天";
        } else {
            // day is 0 in this branch, so the day terms subtract nothing. 5h 3m 7s yields "5:3:7",
            // since the parts are not zero-padded.
            long h = (cha - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minute = (cha - day * (1000 * 60 * 60 * 24) - h * (1000 * 60 * 60)) / (1000 * 60);
            long s = (cha - day * (1000 * 60 * 60 * 24) - h * (1000 * 60 * 60) - minute * (60 * 1000)) / 1000;
            return h + ":" + minute + ":" + s;
        }
    }

    /**
     * Built with the default constructor, it binds to the looper of the thread creating the
     * activity, the main thread, so it can update the view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            txtSurplusTime.setText(getSurplus(data.getWholesaleList().getPlaytime(), data.getTicket().getEndTime()) + "后结束");
        }
    };
    private boolean isStart;
    /**
     * Loops while isStart is true, sending one message per second; it checks the flag only after
     * each sleep, so it exits within about a second of the flag clearing.
     */
    public Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isStart) {
                try {
                    Thread.sleep(1000);
                    // The handler ignores the what value and just refreshes the countdown.
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the countdown loop end on its next wake-up.
        isStart = false;
    }

    /**
     * The first call fetches the options for tid with type 1 and caches them; later calls reuse
     * childs and open the dialog at once.
     */
    private void showPindanTypes() {
        if (childs.size() == 0) {
            HttpInterface httpInterface = Constance.getHttpInterface();
            Call<PindansOrKanjiasRes> call = httpInterface.getPindansOrKanjias(tid, 1);
            call.enqueue(new Callback<PindansOrKanjiasRes>() {
                @Override
                public void onResponse(Call<PindansOrKanjiasRes> call, Response<PindansOrKanjiasRes> response) {
                    if (response.body() == null || response.body().getCode() != 1) {
                        ToastUtil.show(PindanDetialActivity.this, "获取数据失败，请稍后再试");
                        return;
                    }
                    List<Channels> tempChilds = response.body().getData();
                    // On an empty or failed result nothing is cached, so the next tap tries again.
                    if (tempChilds == null || tempChilds.size() <= 0) {
                        ToastUtil.show(PindanDetialActivity.this, "获取数据失败，请稍后再试");
                        return;
                    }
                    // Marks the first option selected and makes it the default choice before the
                    // dialog opens.
                    tempChilds.get(0).setSelect(true);
                    wid = tempChilds.get(0).getId();
                    childs.addAll(tempChilds);
                    setDialog();
                }

                @Override
                public void onFailure(Call<PindansOrKanjiasRes> call, Throwable t) {
                    ToastUtil.show(PindanDetialActivity.this, "获取数据失败，请稍后再试");
                }
            });
        } else {
            setDialog();
        }
    }

    /**
     * Builds a new dialog on each call, with the header showing the scenic logo and title.
     */
    private void setDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pindan_tickets, null, false);
        ImageView photo = (ImageView) view.findViewById(R.id.img_scenic);
        TextView name = (TextView) view.findViewById(R.id.txt_scenic_name);
        final TextView type = (TextView) view.findViewById(R.id.txt_pindan_count);
        final TextView price = (TextView) view.findViewById(R.id.txt_single_price);
        final TextView info = (TextView) view.findViewById(R.id.txt_info);
        final GridView pindanTypes = (GridView) view.findViewById(R.id.gv_pindan_type);
        // Grid cells are 58dp wide, so the number of columns depends on the dialog width.
        int itemWidth = DensityUtil.dip2px(this, 58);
        pindanTypes.setColumnWidth(itemWidth);
        TextView submit = (TextView) view.findViewById(R.id.txt_submit);
        RelativeLayout rlDialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.ll_dialog_info);
        // Swallows clicks so that only taps outside the content dismiss the dialog
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The outer root fills the window and closes the dialog on a tap.
        rlDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Picasso.with(this).load(data.getScenery().getLogourl()).into(photo);
        name.setText(data.getScenery().getTitle());
        // Each time the dialog opens, wid, the header and the grid's highlight show childs[0].
        // Childs is non-empty here because showPindanTypes only calls this after filling it.
        wid = childs.get(0).getId();
        for (Channels c : childs) c.setSelect(c == childs.get(0));
        if (childs.get(0).getBusType() == 1) {
            type.setText(childs.get(0).getBaseQuantity() + "人拼");
        } else {
            type.setText(childs.get(0).getBaseQuantity() + "张拼");
        }

        // Saving per person is the ticket price minus the option price, e.g. 120 - 98 gives
        // "省￥22/人".
        int cha = buyPrice - childs.get(0).getPrice();
        String text = "省" + "<font color='#ED1C24'>" + "￥" + cha + "</font>" + "/人 已拼" + data.getTicket().getSale() + "张";
        // Html.fromHtml renders the amount in red from the inline font tag.
        info.setText(Html.fromHtml(text));
        price.setText(childs.get(0).getPrice() + "");
        final GrvPindanTypesAdapter adapter = new GrvPindanTypesAdapter(this, childs);
        pindanTypes.setAdapter(adapter);
        pindanTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap updates wid and the header, then clears every other flag so exactly one
                // option is selected, and notifyDataSetChanged redraws the highlight.
                wid = childs.get(position).getId();
                if (childs.get(position).getBusType() == 1) {
                    type.setText(childs.get(position).getBaseQuantity() + "人拼");
                } else {
                    type.setText(childs.get(position).getBaseQuantity() + "张拼");
                }
                int cha = buyPrice - childs.get(position).getPrice();
                String text = "省" + "<font color='#ED1C24'>" + "￥" + cha + "</font>" + "/人 已拼" + data.getTicket().getSale() + "张";
                info.setText(Html.fromHtml(text));
                price.setText(childs.get(position).getPrice() + "");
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
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order form for the chosen option with type 1, then closes the dialog.
                Intent intent = new Intent(PindanDetialActivity.this, EditPindanAndAloneOrderActivity.class);
                intent.putExtra("id", wid);
                intent.putExtra("type", 1);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Zero decor padding, full width and a transparent window background let the layout's own
        // root set the dialog's whole look.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
