/*
 * Shows a two-column grid of scenic spots that the user narrows by category (fetched from the
 * server) and by level (filtered locally). Category taps, refresh, load-more, returning from
 * search and becoming visible all call getScenic. getScenic requests one page and appends its
 * items to allScenices and to buckets for levels 3, 4 and 5. Level buttons only copy one cached
 * list into scenicItems, the list given to the grid adapter, so switching level makes no request.
 * Every page-1 request first clears all cached lists, and the area code is reread from preferences
 * at each call.
 */
package com.brisavia.morebenefittravel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.activity.ScenicDetialActivity;
import com.brisavia.morebenefittravel.activity.SerchAndChangeLocationActivity;
import com.brisavia.morebenefittravel.adapter.ClassifyAdapter;
import com.brisavia.morebenefittravel.adapter.ScenicRvAdapter;
import com.brisavia.morebenefittravel.entity.ClassifyItem;
import com.brisavia.morebenefittravel.entity.response.classify.ClassifyRes;
import com.brisavia.morebenefittravel.entity.response.home.HomeScenisRes;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassifyFragment extends Fragment implements View.OnClickListener {

    private View view;
    private LinearLayout llStatus, llSearch;
    private TextView txtLocation;
    private SpringView springView;
    private TextView level3, level4, level5, levelAll;
    private TextView curSelect;
    private RecyclerView recyclerView;
    private ScenicRvAdapter scenicRvAdapter;
    private ListView lstClassify;

    private ClassifyAdapter classifyAdapter;

    /**
     * The list handed to the grid adapter. It is only cleared and refilled in place, never
     * reassigned, and is filled from whichever cached list matches level.
     */
    private List<ScenicItem> scenicItems = new ArrayList<>();
    /**
     * Every item fetched since the last page-1 request, in arrival order. Items whose level is not
     * 3, 4 or 5 appear only here.
     */
    private List<ScenicItem> allScenices = new ArrayList<>();
    private List<ScenicItem> level5List = new ArrayList<>();
    private List<ScenicItem> level4List = new ArrayList<>();
    private List<ScenicItem> level3List = new ArrayList<>();
    private List<ClassifyItem> classifyItems = new ArrayList<>();

    private RelativeLayout noData;

    /**
     * The next page to request. Refresh, category taps and the search result reset it to 1, and
     * only load-more advances it, when isLastPage is false.
     */
    private int pageNum = 1;
    /**
     * level is the local filter: 0 for all, or 3, 4 or 5. type is the category sent to the server,
     * and 0 means the type parameter is left out of the request.
     */
    private int level, type;
    /**
     * Overwritten by each successful response. Load-more checks it before advancing pageNum, so it
     * reflects the last page received.
     */
    private boolean isLastPage;
    /**
     * Read from preferences once when the fragment is constructed. The requests do not use it:
     * they reread "code" at call time, so a location changed since is sent.
     */
    private String areaCode = SharedPreferencesUtil.getString("code", "");

    /**
     * Index in classifyItems of the selected category. It is kept so the old selection can be
     * cleared directly instead of by scanning.
     */
    private int curSelectType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classify, container, false);
        init();
        return view;
    }

    private void init() {

        llStatus = (LinearLayout) view.findViewById(R.id.ll_status);
        // Gives ll_status a full-width height equal to the system status bar height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(getActivity()));
        llStatus.setLayoutParams(params);

        txtLocation = (TextView) view.findViewById(R.id.txt_location);
        txtLocation.setText(SharedPreferencesUtil.getString("location", "全部"));

        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);

        noData = (RelativeLayout) view.findViewById(R.id.rl_no_data);

        springView = (SpringView) view.findViewById(R.id.sv_scenic);
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh restarts from page 1, which makes getScenic drop every
                // cached list before requesting.
                pageNum = 1;
                getScenic(pageNum, type, SharedPreferencesUtil.getString("code", ""));
            }

            @Override
            public void onLoadmore() {
                // On the last page, the footer animation is ended at once and a toast is shown
                // instead of requesting a page past the end.
                if (isLastPage) {
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(getActivity(), "没有更多内容了");
                } else {
                    pageNum++;
                    getScenic(pageNum, type, SharedPreferencesUtil.getString("code", ""));
                }
            }
        });


        level3 = (TextView) view.findViewById(R.id.txt_level_3);
        level4 = (TextView) view.findViewById(R.id.txt_level_4);
        level5 = (TextView) view.findViewById(R.id.txt_level_5);
        levelAll = (TextView) view.findViewById(R.id.txt_all);
        level3.setOnClickListener(this);
        level4.setOnClickListener(this);
        level5.setOnClickListener(this);
        levelAll.setOnClickListener(this);
        curSelect = levelAll;

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_classify_scenic);
        scenicRvAdapter = new ScenicRvAdapter(getActivity(), scenicItems);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(scenicRvAdapter);
        scenicRvAdapter.setOnItemClickListener(new ScenicRvAdapter.OnItemClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder VH, int position) {
                Intent intent = new Intent(getActivity(), ScenicDetialActivity.class);
                // Indexes scenicItems, the filtered list the grid shows, so the id matches the
                // tapped item under any level filter.
                intent.putExtra("id", scenicItems.get(position).getId());
                startActivity(intent);
            }
        });

        lstClassify = (ListView) view.findViewById(R.id.lst_classify);
        classifyAdapter = new ClassifyAdapter(classifyItems, getActivity());

        // Categories are fetched only when none are held yet. An empty stored code is passed to
        // getClassify as null rather than as an empty string.
        if (classifyItems.size() == 0)
            getClassify("".equals(SharedPreferencesUtil.getString("code", "")) ? null :
                    SharedPreferencesUtil.getString("code", ""));

        lstClassify.setAdapter(classifyAdapter);
        lstClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pageNum = 1;
                curSelectType = position;
                // A tap on an unselected category clears the first selected item found, records
                // the new type, marks the tapped item and fetches page 1. At most one item is ever
                // selected. A tap on the selected category just refetches page 1 with that item's
                // type, without reassigning the type field.
                if (!classifyItems.get(position).isSelect()) {
                    for (int i = 0; i < classifyItems.size(); i++) {
                        if (classifyItems.get(i).isSelect()) {
                            classifyItems.get(i).setSelect(false);
                            break;
                        }
                    }
                    type = classifyItems.get(position).getType();
                    classifyItems.get(position).setSelect(true);
                    getScenic(1, classifyItems.get(position).getType(), SharedPreferencesUtil.getString("code", ""));
                    classifyAdapter.notifyDataSetChanged();
                } else {
                    getScenic(1, classifyItems.get(position).getType(), SharedPreferencesUtil.getString("code", ""));
                }
            }
        });

        // Initial load. With type still at its default of 0, the request carries no type
        // parameter.
        getScenic(1, type, SharedPreferencesUtil.getString("code", ""));

    }

    // 获取景区列表
    private void getScenic(int pageNum, int type, String areaCode) {
        // Page 1 starts a new result set. The grid is emptied at once and every cached list is
        // dropped, so later pages append to a clean set.
        if (pageNum == 1) {
            scenicItems.clear();
            scenicRvAdapter.notifyDataSetChanged();
            allScenices.clear();
            level3List.clear();
            level4List.clear();
            level5List.clear();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        // A type of 0 or a null area code leaves that key out of the map instead of sending it.
        if (type != 0) map.put("type", type);
        if (areaCode != null) map.put("areaCode", areaCode);
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<HomeScenisRes> call = httpInterface.getScenicList(map);
        call.enqueue(new Callback<HomeScenisRes>() {
            @Override
            public void onResponse(Call<HomeScenisRes> call, Response<HomeScenisRes> response) {
                // Ends the refresh or load animation for every response, including null bodies and
                // non-success codes.
                springView.onFinishFreshAndLoad();
                if (response.body() != null) {
                    // Only code 1 is handled. Any other code or a null body leaves the lists and
                    // views as they were.
                    if (response.body().getCode() == 1) {
                        isLastPage = response.body().getData().isLastPage();
                        List<ScenicItem> list = response.body().getData().getList();
                        // Example: page 1 returns levels 5, 3, 4, 5 and 2. allScenices gets all
                        // five, level5List gets two, and level3List and level4List get one each.
                        // The level-2 item is kept only in allScenices. With level 5 selected, the
                        // grid then shows two items.
                        if (list != null && list.size() > 0) {
                            springView.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            allScenices.addAll(list);
                            for (int i = 0; i < list.size(); i++) {
                                switch (list.get(i).getLevel()) {
                                    case 3:
                                        level3List.add(list.get(i));
                                        break;
                                    case 4:
                                        level4List.add(list.get(i));
                                        break;
                                    case 5:
                                        level5List.add(list.get(i));
                                        break;
                                }
                            }
                            // The grid is rebuilt from the cached list for the current level, so a
                            // level chosen before the response arrived still applies to the new
                            // page.
                            scenicItems.clear();
                            switch (level) {
                                case 0:
                                    scenicItems.addAll(allScenices);
                                    break;
                                case 3:
                                    scenicItems.addAll(level3List);
                                    break;
                                case 4:
                                    scenicItems.addAll(level4List);
                                    break;
                                case 5:
                                    scenicItems.addAll(level5List);
                                    break;
                            }
                            scenicRvAdapter.notifyDataSetChanged();
                        } else {
                            // pageNum here is this request's parameter, not the field. An empty
                            // first page swaps the grid for the no-data view, while an empty later
                            // page changes nothing visible.
                            if (pageNum == 1) {
                                springView.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeScenisRes> call, Throwable t) {
                // A failed request only stops the animation. A pageNum already advanced by
                // load-more stays advanced.
                springView.onFinishFreshAndLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(getActivity(), SerchAndChangeLocationActivity.class);
                // onActivityResult does not check request code 1001 and reloads on any result.
                startActivityForResult(intent, 1001);
                break;
            case R.id.txt_all:
                // Level buttons only re-filter data already fetched. No request is made, so items
                // of that level on pages not yet loaded do not appear.
                level = 0;
                scenicItems.clear();
                scenicItems.addAll(allScenices);
                scenicRvAdapter.notifyDataSetChanged();
                setColor(levelAll);
                break;
            case R.id.txt_level_5:
                level = 5;
                scenicItems.clear();
                scenicItems.addAll(level5List);
                scenicRvAdapter.notifyDataSetChanged();
                setColor(level5);
                break;
            case R.id.txt_level_4:
                level = 4;
                scenicItems.clear();
                scenicItems.addAll(level4List);
                scenicRvAdapter.notifyDataSetChanged();
                setColor(level4);
                break;
            case R.id.txt_level_3:
                level = 3;
                scenicItems.clear();
                scenicItems.addAll(level3List);
                scenicRvAdapter.notifyDataSetChanged();
                setColor(level3);
                break;
        }
    }

    /**
     * Turns the previous selection black and the new one green. curSelect starts as levelAll, so
     * the first switch turns that label black.
     */
    private void setColor(TextView select) {
        curSelect.setTextColor(getActivity().getResources().getColor(R.color.black));
        curSelect = select;
        select.setTextColor(getActivity().getResources().getColor(R.color.green));
    }

    // 获取状态栏高度
    private static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and getDimensionPixelSize throws
        // Resources.NotFoundException for 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, including a cancelled search. Page 1 is reloaded
        // with the current type and whatever area code the search screen left in preferences, and
        // the location label is refreshed from the same store.
        pageNum = 1;
        getScenic(pageNum, type, SharedPreferencesUtil.getString("code", ""));
        txtLocation.setText(SharedPreferencesUtil.getString("location", "全部"));
    }

    // 获取分类
    private void getClassify(String areaCode) {
        // Cleared before the request is sent, so the category list is empty until the response
        // arrives. It stays empty if the request fails or returns no items.
        classifyItems.clear();
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<ClassifyRes> call = httpInterface.getClassify(areaCode);
        call.enqueue(new Callback<ClassifyRes>() {
            @Override
            public void onResponse(Call<ClassifyRes> call, Response<ClassifyRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        List<ClassifyItem> list = response.body().getData();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Fresh ClassifyItem objects carry only name and type, all
                                // unselected, before the first one is marked as the selection.
                                classifyItems.add(new ClassifyItem(list.get(i).getName(), list.get(i).getType(), false));
                            }
                            classifyItems.get(0).setSelect(true);
                            curSelectType = 0;
                            classifyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ClassifyRes> call, Throwable t) {
                // Shows the throwable's string form as a toast. The category list stays empty.
                ToastUtil.show(getActivity(), t.toString());
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // MainActivity.position 0 leaves the selection alone. Any other value selects index
        // position - 1; for example, position 3 selects classifyItems index 2. Until the categories
        // have loaded (classifyItems is filled asynchronously) the selection is left alone. The host
        // must be a MainActivity.
        if (isVisibleToUser){
            MainActivity activity = (MainActivity) getActivity();
            if (activity.position != 0 && activity.position <= classifyItems.size()){
                type = classifyItems.get(activity.position -1).getType();
                // Clears the old selection by its stored index before marking the new one, so only
                // one category stays selected.
                classifyItems.get(curSelectType).setSelect(false);
                curSelectType = activity.position - 1;
                classifyItems.get(activity.position -1 ).setSelect(true);
                classifyAdapter.notifyDataSetChanged();
                pageNum = 1;
                getScenic(1, type, SharedPreferencesUtil.getString("code", ""));
            }

        }
    }
}
