/*
 * Lets the user choose a city or the current location, or search scenic spots by title. On
 * creation it starts a Baidu location client whose listener fills the current-location label.
 * Tapping a grid city, or the enabled current-location label, writes "location" and "code" to
 * SharedPreferences, returns RESULT_OK and closes. Typing non-blank text hides the location and
 * history panel, shows the result list and sends one scenic list request per text change. Tapping
 * a result opens the scenic detail screen and stores the spot in the LitePal history unless its id
 * is already there.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.CityAdapter;
import com.brisavia.morebenefittravel.adapter.SearchHistoryAdapter;
import com.brisavia.morebenefittravel.entity.CityInfo;
import com.brisavia.morebenefittravel.entity.SearchHistory;
import com.brisavia.morebenefittravel.entity.response.home.HomeScenisRes;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.view.MyGridView;
import com.brisavia.morebenefittravel.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.exceptions.LitePalSupportException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerchAndChangeLocationActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView updateLocation;
    private EditText edtSearch;
    private TextView clearHistory;

    private LocationClient mLocationClient;

    private MyGridView mgrvCity;
    private CityAdapter cityAdapter;
    /**
     * Fixed city list that setCityInfos fills; each entry's select flag drives the highlighted
     * grid cell, and the same list backs CityAdapter.
     */
    private List<CityInfo> cityInfos = new ArrayList<>();

    private ListView lstResult;
    private LinearLayout llLocationAndHistory;
    private SearchHistoryAdapter resultAdapter;

    private BDLocationListener mBDLocationListener;

    private TextView search;
    private MyListView lstHistory;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * In-memory copy of the SearchHistory rows, kept as ScenicItem with only title and id set; the
     * history adapter reads it, and click positions index into it.
     */
    private List<ScenicItem> searchHistorys = new ArrayList<>();

    private LinearLayout llHistory;

    /**
     * Shared by the result adapter and the network callback; it is cleared when each search starts
     * and again when a successful response arrives.
     */
    private List<ScenicItem> searchResult = new ArrayList<>();

    /**
     * Both stay null until the first location fix; the listener sets them, and a tap on the
     * current-location label reads them.
     */
    private String strCurLoc;
    private String strCurCode;
    private TextView curLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch_and_change_location);

        init();
    }

    //初始化
    private void init() {
        mLocationClient = new LocationClient(getApplicationContext());

        mBDLocationListener = new MyBDLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(mBDLocationListener);

        getLocation();

        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("惠多旅游");

        ImageView barBack = (ImageView) findViewById(R.id.img_bar_back);

        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fills cityInfos with the ten cities before CityAdapter is built on that list further
        // down.
        setCityInfos();

        updateLocation = (TextView) findViewById(R.id.txt_update_location);

        updateLocation.setOnClickListener(this);

        curLocation = (TextView) findViewById(R.id.txt_cur_location);
        curLocation.setOnClickListener(this);

        llLocationAndHistory = (LinearLayout) findViewById(R.id.ll_location_history);

        // The result list and the history list share SearchHistoryAdapter and differ only in the
        // third argument, 1 here and 0 for history.
        resultAdapter = new SearchHistoryAdapter(this, searchResult, 1);
        lstResult = (ListView) findViewById(R.id.lst_search_result);
        lstResult.setAdapter(resultAdapter);



        // Starting state: location and history shown, results hidden; onTextChanged swaps the two
        // as the text turns blank or non-blank.
        llLocationAndHistory.setVisibility(View.VISIBLE);
        lstResult.setVisibility(View.GONE);


        edtSearch = (EditText) findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(this);

        llHistory = (LinearLayout) findViewById(R.id.ll_history);

        // Loads every saved history row and converts each one to a ScenicItem, so history and
        // results use the same item type and click handling.
        List<SearchHistory> history = LitePal.findAll(SearchHistory.class);

        for (int i = 0; i < history.size(); i++) {
            ScenicItem scenicItem = new ScenicItem();
            scenicItem.setTitle(history.get(i).getTitle());
            scenicItem.setId(history.get(i).getScenicId());
            searchHistorys.add(scenicItem);
        }

        // With no saved rows the history section stays hidden; the result click handler shows it
        // again when it saves the first entry.
        if (searchHistorys.size() == 0) {
            llHistory.setVisibility(View.GONE);
        }

        searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistorys, 0);
        lstHistory = (MyListView) findViewById(R.id.lst_search_history);
        lstHistory.setAdapter(searchHistoryAdapter);

        lstHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SerchAndChangeLocationActivity.this, ScenicDetialActivity.class);
                // The scenic id goes under the "id" extra, the same key the result list uses.
                intent.putExtra("id", searchHistorys.get(position).getId());
                startActivity(intent);
            }
        });

        mgrvCity = (MyGridView) findViewById(R.id.mgrd_citys);

        cityAdapter = new CityAdapter(this, cityInfos);

        mgrvCity.setAdapter(cityAdapter);

        mgrvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After the loop only the tapped city is selected: each pass clears entry i and
                // then marks the tapped one, so the last write to it is always true.
                for (int i = 0; i < cityInfos.size(); i++) {
                    cityInfos.get(i).setSelect(false);
                    cityInfos.get(position).setSelect(true);
                }

                cityAdapter.notifyDataSetChanged();

                // The chosen city reaches the caller through SharedPreferences under "location"
                // and "code"; RESULT_OK only tells it that something changed. The current-location
                // tap uses the same keys.
                SharedPreferencesUtil.putString("location", cityInfos.get(position).getCityName());
                SharedPreferencesUtil.putString("code", cityInfos.get(position).getAreaCode());
                setResult(RESULT_OK);
                finish();
            }
        });

        search = (TextView) findViewById(R.id.txt_search);
        search.setOnClickListener(this);

        lstResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the clicked item so it can be written to history after the detail screen
                // is started.
                ScenicItem scenic = searchResult.get(position);
                Intent intent = new Intent(SerchAndChangeLocationActivity.this, ScenicDetialActivity.class);
                intent.putExtra("id", searchResult.get(position).getId());
                startActivity(intent);


                //记录搜索历史，已存在的景区不重复保存
                if (searchHistorys.size() != 0) {
                    // History is matched on id with equals. Example: with ids A and B stored,
                    // clicking a result with id B saves nothing, while id C is saved and appended.
                    boolean hasScenic = false;

                    for (int i = 0; i < searchHistorys.size(); i++) {
                        if (scenic.getId().equals(searchHistorys.get(i).getId())) {
                            hasScenic = true;
                            break;
                        }
                    }

                    if (!hasScenic) {
                        SearchHistory newHistory = new SearchHistory();
                        newHistory.setScenicId(scenic.getId());
                        newHistory.setTitle(scenic.getTitle());

                        // saveThrows raises on failure, so the list and adapter change only after
                        // the row is stored, which keeps memory and database in step; a failure is
                        // only logged.
                        try {
                            newHistory.saveThrows();
                            searchHistorys.add(scenic);
                            searchHistoryAdapter.notifyDataSetChanged();
                        } catch (LitePalSupportException e) {
                            Log.e("LitePalSupportException", e.toString());
                        }
                    }
                } else {
                    // Same save as above for an empty history, which also shows the history
                    // section again after it was hidden at start or by clearing.
                    SearchHistory newHistory = new SearchHistory();
                    newHistory.setScenicId(scenic.getId());
                    newHistory.setTitle(scenic.getTitle());

                    try {
                        newHistory.saveThrows();
                        searchHistorys.add(scenic);
                        searchHistoryAdapter.notifyDataSetChanged();
                        llHistory.setVisibility(View.VISIBLE);
                    } catch (LitePalSupportException e) {
                        Log.e("LitePalSupportException", e.toString());
                    }
                }
            }
        });

        clearHistory = (TextView) findViewById(R.id.txt_clear_history);

        clearHistory.setOnClickListener(this);
    }

    //设置城市列表
    private void setCityInfos() {
        // Each entry holds a display name, an area code string and an unselected flag; the area
        // code is what a grid tap stores under "code".
        cityInfos.add(new CityInfo("西安市", "610100", false));
        cityInfos.add(new CityInfo("铜川市", "610200", false));
        cityInfos.add(new CityInfo("宝鸡市", "610300", false));
        cityInfos.add(new CityInfo("咸阳市", "610400", false));
        cityInfos.add(new CityInfo("渭南市", "610500", false));
        cityInfos.add(new CityInfo("延安市", "610600", false));
        cityInfos.add(new CityInfo("汉中市", "610700", false));
        cityInfos.add(new CityInfo("榆林市", "610800", false));
        cityInfos.add(new CityInfo("安康市", "610900", false));
        cityInfos.add(new CityInfo("商洛市", "611000", false));
    }

    //搜索景区
    private void search(Map<String, Object> map) {
        // Clearing and redrawing before the request means old results vanish while the new request
        // is pending.
        searchResult.clear();
        resultAdapter.notifyDataSetChanged();
        HttpInterface httpInterface = Constance.getHttpInterface();

        Call<HomeScenisRes> call = httpInterface.getScenicList(map);

        // Retrofit runs the call in the background and on Android delivers the callback on the
        // main thread, so the adapter can be updated directly.
        call.enqueue(new Callback<HomeScenisRes>() {
            @Override
            public void onResponse(Call<HomeScenisRes> call, Response<HomeScenisRes> response) {
                // Only code 1 counts as success; a null body or any other code leaves the list as
                // cleared at the start of the search.
                if (response.body() != null && response.body().getCode() == 1) {
                    List<ScenicItem> data = response.body().getData().getList();
                    // 每次结果到达时替换旧结果，同时进行的多个请求不会叠加
                    searchResult.clear();
                    resultAdapter.notifyDataSetChanged();

                    // Null or empty data leaves the result list empty.
                    if (data != null && data.size() > 0) {
                        searchResult.addAll(data);
                        resultAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeScenisRes> call, Throwable t) {
                // On failure the user sees a toast and the result list stays empty.
                ToastUtil.show(SerchAndChangeLocationActivity.this, "网络连接失败，请稍后再试");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //编辑框改变
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text is trimmed, so whitespace-only input counts as empty. Typing "ab" sends one request
        // for "a" and one for "ab"; whichever response arrives last is what stays shown.
        if (s.toString().trim().length() > 0) {
            llLocationAndHistory.setVisibility(View.GONE);
            lstResult.setVisibility(View.VISIBLE);

            Map<String, Object> map = new HashMap<>();
            map.put("title", s.toString().trim());
            search(map);
        } else {
            llLocationAndHistory.setVisibility(View.VISIBLE);
            lstResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_search:
                // The search button opens the full result screen with the trimmed text as
                // "condition"; blank input shows a prompt instead.
                if (edtSearch.getText().toString().trim().length() > 0) {
                    Intent intent = new Intent(this, SearchResultActivity.class);
                    intent.putExtra("condition", edtSearch.getText().toString().trim());
                    startActivity(intent);
                } else {
                    ToastUtil.show(this, "请输入查询条件");
                }

                break;
            case R.id.txt_update_location:
                // Applies the options again and starts the client, so a new fix refreshes the
                // current-location label.
                getLocation();
                break;
            case R.id.txt_cur_location:
                // Stores whatever the listener last set; before any fix both values are null.
                SharedPreferencesUtil.putString("location", strCurLoc);
                SharedPreferencesUtil.putString("code", strCurCode);
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.txt_clear_history:
                // Deletes every stored history row, then empties the in-memory list and hides the
                // section.
                LitePal.deleteAll(SearchHistory.class);
                searchHistorys.clear();
                llHistory.setVisibility(View.GONE);
                break;
        }
    }

    //更新地理位置
    public void getLocation() {
        // Options are rebuilt on every call, so the update button and the first start use the same
        // settings.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        //可选，设置定位模式，此处为低功耗
        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息
        option.setNeedDeviceDirect(true);
        //可选，设置是否需要设备方向结果
        mLocationClient.setLocOption(option);

        // With a 1000 ms scan span the client keeps locating every second until the listener stops
        // it after the first non-null fix, or onDestroy does.
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the unregister and stop in case init never created the client. Stopping here ends
        // the repeating scan when the screen is left before a fix arrives.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
    }

    //定位监听器类
    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored and the client keeps scanning.
            if (location != null) {
                location.getLatitude();
                location.getLongitude();
                String name = location.getCity();
                //仅陕西省内的当前位置可选
                if(location.getProvince() != null && location.getProvince().contains("陕西")) {
                    curLocation.setEnabled(true);
                }else{
                    curLocation.setEnabled(false);
                }
                // The label, the stored name and the stored ad code all come from the same fix,
                // and the ad code becomes the value saved under "code".
                curLocation.setText(name);
                strCurLoc = location.getCity();
                strCurCode = location.getAdCode();

                // Stopping after the first fix ends the repeating scan; the isStarted check keeps
                // stop from being called on a client that is no longer running.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }

}
