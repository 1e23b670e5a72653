/*
 * Builds the home screen: a three-image banner, a grid of classify items fetched per area code
 * with a collapse and expand toggle, and a paged list of scenic items in a two-column staggered
 * grid with pull-to-refresh and load-more. Both lists are loaded through Retrofit calls from
 * Constance.getHttpInterface(), and both read the area code saved under "code" in
 * SharedPreferencesUtil. scenicItems and mDataList are the lists the two adapters hold, so they
 * are changed in place and then the adapter is notified. When the saved "location" differs from
 * the one shown, both lists are reloaded from the first page. As the page scrolls, the top bar's
 * background alpha and its text colours follow the banner's position in the window.
 */
package com.brisavia.morebenefittravel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.ScenicDetialActivity;
import com.brisavia.morebenefittravel.activity.ScenicListActivity;
import com.brisavia.morebenefittravel.activity.SerchAndChangeLocationActivity;
import com.brisavia.morebenefittravel.activity.WebViewActivity;
import com.brisavia.morebenefittravel.adapter.HomeClassifyAdapter;
import com.brisavia.morebenefittravel.adapter.HomeImageLoader;
import com.brisavia.morebenefittravel.adapter.ScenicRvAdapter;
import com.brisavia.morebenefittravel.entity.ClassifyItem;
import com.brisavia.morebenefittravel.entity.response.classify.ClassifyRes;
import com.brisavia.morebenefittravel.entity.response.home.HomeScenisRes;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.StatusTextColorUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so one onClick can route taps on the location and search text,
 * the three class tiles, the more-classify text and the agency image by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private TextView location, search,moreClassify;
    private LinearLayout llSearch, llTop, llStatus,class1,class2,class3;
    private NestedScrollView nestedScrollView;
    private Banner banner;
    private GridView gvClassify;
    private HomeClassifyAdapter classifyAdapter;
    /**
     * Held by HomeClassifyAdapter, so it is only cleared and refilled, never reassigned; the grid
     * shows whatever it holds after notifyDataSetChanged.
     */
    private List<ClassifyItem> mDataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ScenicRvAdapter scenicRvAdapter;
    /**
     * Shared with ScenicRvAdapter; the item click listener uses adapter positions as indices into
     * this list.
     */
    private List<ScenicItem> scenicItems = new ArrayList<>();
    private String address;
    private SpringView springView;
    /**
     * Page of the scenic list most recently requested; 1 marks a reset, which makes getScenic
     * clear the list first.
     */
    private int pageNum = 1;
    /**
     * Copied from each successful scenic response, and checked by load-more before it asks for
     * another page.
     */
    private boolean isLastPage;
    /**
     * Banner drawable ids; the size check in init fills it only once, so a recreated view does not
     * add the three ids again.
     */
    private List<Integer> images = new ArrayList<>();
    private ImageView imgDown;
    /**
     * True while the grid shows every item in classifyItems rather than the first five.
     */
    private boolean isShowMore = false;
    /**
     * Full result of the last classify request; mDataList is filled from it, either in full or
     * with its first five entries.
     */
    private List<ClassifyItem> classifyItems = new ArrayList<>();
    private RelativeLayout rlMoreClassify;
    /**
     * Root of the inflated layout; init looks up every child view through it, so it must be
     * assigned before init runs.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        init();
        // Lets content draw under a transparent status bar; the llStatus spacer sized in init
        // keeps the top bar below it.
        setTranslucentStatus(getActivity(), true);
        StatusTextColorUtil.setLightStatusBar(getActivity(), true, true);
        return view;
    }


    private void init() {
        view.findViewById(R.id.img_agency).setOnClickListener(this);
        class1 = (LinearLayout) view.findViewById(R.id.ll_class1);
        class2 = (LinearLayout) view.findViewById(R.id.ll_class2);
        class3 = (LinearLayout) view.findViewById(R.id.ll_class3);
        class1.setOnClickListener(this);
        class2.setOnClickListener(this);
        class3.setOnClickListener(this);
        rlMoreClassify = (RelativeLayout) view.findViewById(R.id.rl_more_classify);
        moreClassify = (TextView) view.findViewById(R.id.txt_more_classify);
        moreClassify.setOnClickListener(this);
//        添加轮播图
        if (images.size() == 0) {
            images.add(R.mipmap.banner_nbl);
            images.add(R.mipmap.banner_znsz);
            images.add(R.mipmap.banner_rz);
        }
        banner = (Banner) view.findViewById(R.id.banner_home);
        banner.setImageLoader(new HomeImageLoader());
        banner.setImages(images);
        banner.start();
        // Positions follow the order of images: 0 and 1 open detail pages with fixed ids, and 2
        // opens the web view; any other position does nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(getActivity(), ScenicDetialActivity.class);
                        intent1.putExtra("id", "10034");
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(getActivity(), ScenicDetialActivity.class);
                        intent2.putExtra("id", "3c209ad266584058b4ee69bdd4cf5cc8");
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                        intent4.putExtra("path", "https://scenic.example/scenicagent");
                        intent4.putExtra("type", 0);
                        startActivity(intent4);
                        break;
                }
            }
        });


        imgDown = (ImageView) view.findViewById(R.id.img_down);
        location = (TextView) view.findViewById(R.id.txt_location);
        location.setOnClickListener(this);
        search = (TextView) view.findViewById(R.id.txt_search_home);
        search.setOnClickListener(this);
        springView = (SpringView) view.findViewById(R.id.sv_home);
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes getScenic clear the old items, so later load-more calls
                // continue from page 2.
                pageNum = 1;
                getScenic(1, SharedPreferencesUtil.getString("code", "611000"));
            }

            @Override
            public void onLoadmore() {
                // No request is made here, so the footer animation has to be ended directly, or it
                // would keep spinning.
                if (isLastPage) {
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(getActivity(), "没有更多数据了");
                } else {
                    // Example: after pages 1 and 2 have loaded, pageNum is 2 and becomes 3 before
                    // the request.
                    pageNum++;
                    getScenic(pageNum, SharedPreferencesUtil.getString("code", "611000"));
                }

            }
        });
//      区域Item
        gvClassify = (GridView) view.findViewById(R.id.gv_classify);
        classifyAdapter = new HomeClassifyAdapter(getActivity(),
                mDataList);
        gvClassify.setAdapter(classifyAdapter);

//        点击切换到分类
        gvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches the host's pager to page 1 and passes the tapped position plus one, so
                // the first tile (position 0) sets position to 1.
                MainActivity activity = (MainActivity) getActivity();
                activity.position = position + 1;
                activity.vp.setCurrentItem(1);
                activity.setColor(activity.classify);
            }
        });

        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nsv_home);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        llStatus = (LinearLayout) view.findViewById(R.id.ll_status);
        // Gives the llStatus spacer the height of the status bar, because the fullscreen layout
        // flags let content start at the top of the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(getActivity()));
        llStatus.setLayoutParams(params);
        // The top bar starts fully transparent; mutate() keeps this alpha from changing other
        // drawables that share the same resource state.
        llTop.getBackground().mutate().setAlpha(0);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_home_scenic);
        recyclerView.setHasFixedSize(true);
        scenicRvAdapter = new ScenicRvAdapter(getActivity(), scenicItems);
        // Opens the detail screen with the id of the tapped item, read from scenicItems at the
        // same position.
        scenicRvAdapter.setOnItemClickListener(new ScenicRvAdapter.OnItemClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder VH, int position) {
                Intent intent = new Intent(getActivity(), ScenicDetialActivity.class);
                intent.putExtra("id", scenicItems.get(position).getId());
                startActivity(intent);
            }
        });
        // First page for the saved area code, or for "611000" when no code is saved.
        getScenic(1, SharedPreferencesUtil.getString("code", "611000"));


//        滑动监听
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                changeAlpha(oldScrollY, scrollY);
            }
        });

//        设置列表数据
        if (mDataList.size()==0) {
            getClassify("".equals(SharedPreferencesUtil.getString("code",""))?null:SharedPreferencesUtil.getString("code",""));
        }else {
            moreClassify.setText("查看全部");
            Drawable drawable = getResources().getDrawable(R.mipmap.down_black);
            moreClassify.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

    }

    //    获取地址
    @Override
    public void onResume() {
        // Also stores the shown location in address, which onActivityResult compares against to
        // decide whether to reload.
        super.onResume();
        address = SharedPreferencesUtil.getString("location", "商洛");
        location.setText(address);
    }


    //    获取景点列表
    private void getScenic(int pageNum, String areaCode) {

        // Clearing before the request makes old items disappear at once, while the new page loads.
        if (pageNum == 1) {
            scenicItems.clear();
            scenicRvAdapter.notifyDataSetChanged();
        }

        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<HomeScenisRes> call = httpInterface.getHomeList(pageNum, areaCode);
        call.enqueue(new Callback<HomeScenisRes>() {
            @Override
            public void onResponse(Call<HomeScenisRes> call, Response<HomeScenisRes> response) {
                // Ends the refresh or load animation on every response, including error codes and
                // empty bodies.
                springView.onFinishFreshAndLoad();
                if (response.body() != null) {
                    // Only code 1 is handled; other codes leave the list and isLastPage as they
                    // were.
                    if (response.body().getCode() == 1) {
                        isLastPage = response.body().getData().isLastPage();
                        List<ScenicItem> list = response.body().getData().getList();
                        if (list != null && list.size() > 0) {

                            // New items are appended; a null or empty list still updates
                            // isLastPage but leaves the adapter untouched.
                            scenicItems.addAll(list);
                            // The layout manager and adapter are attached after each non-empty
                            // page arrives, with two columns in a vertical staggered layout.
                            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                            recyclerView.setAdapter(scenicRvAdapter);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<HomeScenisRes> call, Throwable t) {
                // A failed request also ends the animation, then shows a network error toast.
                springView.onFinishFreshAndLoad();
                ToastUtil.show(getActivity(), "网络连接失败，请稍后再试");
            }
        });


    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both cases open the search and change-location screen with request code 1001; its
            // result is handled in onActivityResult.
            case R.id.txt_location:
            case R.id.txt_search_home:
                Intent intent = new Intent(getActivity(), SerchAndChangeLocationActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_class1:
                // Tiles one to three map to list types 0, 1 and 2.
                toList(0);
                break;
            case R.id.ll_class2:
                toList(1);
                break;
            case R.id.ll_class3:
                toList(2);
                break;
            case R.id.txt_more_classify:
                showMore();
                break;
            case R.id.img_agency:
                Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                intent1.putExtra("path", "https://scenic.example/scenicagent");
                intent1.putExtra("type", 0);
                startActivity(intent1);
                break;
        }

    }

    /**
     * Opens the scenic list screen with the chosen type as the "type" extra.
     */
    private void toList(int type) {
        Intent intent = new Intent(getActivity(), ScenicListActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }



    /**
     * Toggles between all classify items and the first five. Example with eight items: expanding
     * shows eight, and collapsing shows indices 0 to 4. The collapsed branch reads indices 0 to 4,
     * so classifyItems must hold at least five entries.
     */
    private void showMore() {
        mDataList.clear();
        isShowMore =!isShowMore;
        if (isShowMore) {
            mDataList.addAll(classifyItems);
            classifyAdapter.notifyDataSetChanged();
            moreClassify.setText("向上收起");
            Drawable drawable= getResources().getDrawable(R.mipmap.top);
            moreClassify.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }else {
            for (int i = 0; i < 5; i++) {
                mDataList.add(classifyItems.get(i));
            }
            classifyAdapter.notifyDataSetChanged();
            moreClassify.setText("查看全部");
            Drawable drawable= getResources().getDrawable(R.mipmap.down_black);
            moreClassify.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode and resultCode; it acts only if the saved location differs from the
        // shown one, then resets paging and reloads both the scenic and the classify lists.
        super.onActivityResult(requestCode, resultCode, data);
        String loc = SharedPreferencesUtil.getString("location", "商洛");
        if (!loc.equals(address)) {
            address = loc;
            pageNum = 1;
            getScenic(1,SharedPreferencesUtil.getString("code", "611000"));
            location.setText(address);
            getClassify("".equals(SharedPreferencesUtil.getString("code", "")) ? null : SharedPreferencesUtil.getString("code", ""));
        }
    }

    /**
     * Takes the banner's Y in the window to set the bar's alpha. Example: titleHeight 150 and
     * backHeight 450 give the range -300 <= currentY < 150; at currentY -150, changeValue is 150 /
     * 300 * 255 = 127, so the text turns black; below -300, alpha is 255.
     */
    private void changeAlpha(int startY, int endY) {
        int titleHeight = llTop.getMeasuredHeight();
        int backHeight = banner.getMeasuredHeight();
        int[] location = new int[2];
        banner.getLocationInWindow(location);
        int currentY = location[1];  // 轮播图已经移动到当前位置的Y值
        // When the banner top is at or below the window top, alpha is set to 0, but the range
        // branch below can still set it again for a currentY under titleHeight.
        if (currentY >= 0) {
            llTop.getBackground().mutate().setAlpha(0);
        }

        Log.e("HomeFragment", "=titleHeight=" + titleHeight + "=backHeight=" + backHeight + "=currentY=" + currentY);

        //  范围在 -(backHeight - titleHeight) <= currentY < titleHeight
        if (currentY < titleHeight && currentY >= -(backHeight - titleHeight)) {
            // The absolute value is used, so a currentY just below titleHeight also gives a small
            // non-zero alpha when the banner has moved down.
            double y = Math.abs(currentY) * 1.0;
            double height = (backHeight - titleHeight) * 1.0;
            int changeValue = (int) (y / height * 255);

            Log.e("HomeFragment", "changeValue=" + changeValue);

            // Alpha is only set when the vertical position has actually changed; both directions
            // use the same value.
            if (endY > startY) {
                llTop.getBackground().mutate().setAlpha(changeValue);
            } else if (endY < startY) {
                llTop.getBackground().mutate().setAlpha(changeValue);
            }
            // Above 120 out of 255, the location text and arrow switch to their black versions; at
            // or below 120 they use the white versions.
            if (changeValue > 120) {
                this.location.setTextColor(getResources().getColor(R.color.black));
                imgDown.setImageResource(R.mipmap.down_black);
            } else {
                this.location.setTextColor(getResources().getColor(R.color.white));
                imgDown.setImageResource(R.mipmap.down);
            }
        }

        // Once the banner has scrolled past the range, the bar is fully opaque.
        if (currentY < -(backHeight - titleHeight)) {
            llTop.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * On Lollipop and later, on is not used: translucent flags are cleared, the layout extends
     * under the status bar, and the bar is made transparent. On KitKat only, the translucent
     * status flag is set or cleared according to on. Below KitKat nothing changes.
     */
    public void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES
                .LOLLIPOP) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }

    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Context context) {

        // Looks up the platform's own status_bar_height dimension by name, because it is not
        // exposed as a public resource id, and returns its size in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);

    }

    //    ========获取分类列表============
    private void getClassify(String areaCode) {
        // The full list is cleared when the request starts, so it stays empty if the request fails
        // or returns a code other than 1.
        classifyItems.clear();
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<ClassifyRes> call = httpInterface.getClassify(areaCode);
        call.enqueue(new Callback<ClassifyRes>() {
            @Override
            public void onResponse(Call<ClassifyRes> call, Response<ClassifyRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        // The grid list is cleared only after a successful code, so a failed
                        // request leaves the current tiles on screen.
                        mDataList.clear();
                        List<ClassifyItem> list = response.body().getData();
                        if (list != null && list.size() > 0) {
                            classifyItems.addAll(list);
                        }
                        // With no items, the grid is hidden.
                        if (classifyItems.size() == 0) {
                            gvClassify.setVisibility(View.GONE);
                        }
                        // Example: seven items show the first five and make the more toggle
                        // visible; five or fewer items are all shown and the toggle is hidden.
                        if (classifyItems.size() > 5) {
                            for (int i = 0; i < 5; i++) {
                                mDataList.add(classifyItems.get(i));
                            }
                            classifyAdapter.notifyDataSetChanged();
                            rlMoreClassify.setVisibility(View.VISIBLE);
                        } else {
                            mDataList.addAll(classifyItems);
                            rlMoreClassify.setVisibility(View.GONE);
                            classifyAdapter.notifyDataSetChanged();
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<ClassifyRes> call, Throwable t) {
                // Shows the exception text itself as the toast message.
                ToastUtil.show(getActivity(), t.toString());
            }
        });
    }
}
