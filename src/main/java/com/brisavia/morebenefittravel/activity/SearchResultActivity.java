/*
 * Searches scenic items by title, with an optional category and the saved area code, and shows
 * paged results under pull-to-refresh. Startup, text edits, refresh, load-more and a pick from the
 * category popup each build a parameter map and hand it to search. search empties the shared
 * results list when pageNum is 1 and appends each successful page. pageNum, type and isLastPage
 * are shared by these triggers. Type 0 means no category and leaves out the "type" key, and
 * load-more stops once a response marks the last page. Tapping a result opens its detail screen by
 * id.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.SearchResultAdapter;
import com.brisavia.morebenefittravel.entity.ClassifyItem;
import com.brisavia.morebenefittravel.entity.response.home.HomeScenisRes;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.view.SpinnerPopupWindow;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener ,View.OnClickListener{

    private EditText search;
    private ListView lstResults;
    /**
     * Handed to the adapter and only changed in place, so clearing or appending and then calling
     * notifyDataSetChanged updates the list.
     */
    private List<ScenicItem> results = new ArrayList<>();
    private SearchResultAdapter resultAdapter;
    private RelativeLayout nodata;
    private SpringView springView;
    /**
     * The 1-based page; every trigger except load-more resets it to 1, and search reads it to
     * decide whether to clear.
     */
    private int pageNum = 1;
    private boolean isLastPage;
    private LinearLayout classify;
    private TextView txtClaName;
    private TextView location;
    /**
     * Category id of the chosen ClassifyItem; 0, the initial value and the first entry's id, keeps
     * "type" out of the request.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        init();
    }

    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("惠多旅游");

        ImageView barBack = (ImageView)findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starting search text passed by the launching screen.
        String condition = getIntent().getStringExtra("condition");

        classify = (LinearLayout) findViewById(R.id.ll_classify);
        classify.setOnClickListener(this);

        nodata = (RelativeLayout) findViewById(R.id.rl_no_data);
        txtClaName = (TextView) findViewById(R.id.txt_classify_name);
        location = (TextView) findViewById(R.id.txt_location_result);
        location.setText(SharedPreferencesUtil.getString("location","商洛"));

        springView = (SpringView) findViewById(R.id.sv_search_result);

        // classifyItems starts empty in each new activity, so this fills it once; the first entry
        // has type 0 and is the only one built with true, and the ids do not follow list order
        // (the second entry is 7).
        if(classifyItems.size()==0){
            classifyItems.add(new ClassifyItem("全部",0,true));
            classifyItems.add(new ClassifyItem("动物园",7,false));
            classifyItems.add(new ClassifyItem("海洋馆",11,false));
            classifyItems.add(new ClassifyItem("游乐场",8,false));
            classifyItems.add(new ClassifyItem("自然山水",1,false));
            classifyItems.add(new ClassifyItem("历史人文",2,false));
            classifyItems.add(new ClassifyItem("特色小镇",5,false));
            classifyItems.add(new ClassifyItem("美丽乡村",6,false));
            classifyItems.add(new ClassifyItem("博物馆",9,false));
            classifyItems.add(new ClassifyItem("红色旅游",4,false));
        }

        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;

                // Refresh rebuilds the whole query from current state: category if any, page 1,
                // area code and trimmed text.
                Map<String, Object> map = new HashMap<>();
                if(type!=0)
                map.put("type",type);
                map.put("pageNum", 1);
                map.put("areaCode", SharedPreferencesUtil.getString("code", ""));
                map.put("title",search.getText().toString().trim());
                search(map);
            }

            @Override
            public void onLoadmore() {
                // isLastPage comes from the most recent successful response.
                if(isLastPage){
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(SearchResultActivity.this,"已经是最后一页了");
                }else{
                    // For example, with page 2 shown this asks for page 3 using the same category,
                    // area and text.
                    pageNum++;

                    Map<String, Object> map = new HashMap<>();
                    if(type!=0)
                        map.put("type",type);
                    map.put("areaCode", SharedPreferencesUtil.getString("code", ""));
                    map.put("pageNum", pageNum);
                    map.put("title",search.getText().toString().trim());
                    search(map);
                }
            }
        });

        search = (EditText)findViewById(R.id.edt_search_text);
        // The starting text is set before the watcher is attached, so it triggers no
        // afterTextChanged search; the explicit request below does the first load.
        search.setText(condition);
        search.addTextChangedListener(this);

        resultAdapter = new SearchResultAdapter(this,results);
        lstResults = (ListView) findViewById(R.id.lst_result);
        lstResults.setAdapter(resultAdapter);
        lstResults.setOnItemClickListener(this);

        // No "type" key here, since type is still 0 at startup.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", 1);
        map.put("title",search.getText().toString().trim());
        map.put("areaCode", SharedPreferencesUtil.getString("code", ""));
        search(map);
    }

    private void search(Map<String, Object> map) {
        // Clearing before the request removes old rows at once while page 1 loads.
        if(pageNum==1){
            results.clear();
            resultAdapter.notifyDataSetChanged();
        }

        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<HomeScenisRes> call = httpInterface.getScenicList(map);
        call.enqueue(new Callback<HomeScenisRes>() {
            @Override
            public void onResponse(Call<HomeScenisRes> call, Response<HomeScenisRes> response) {
                springView.onFinishFreshAndLoad();
                // A null body or a code other than 1 only ends the spinner.
                if(response.body()!=null&&response.body().getCode()==1){
                    isLastPage = response.body().getData().isLastPage();
                    List<ScenicItem> list = response.body().getData().getList();
                    // 第一页的结果到达时替换旧结果，连续输入发出的多个第一页请求不会叠加
                    if(pageNum==1){
                        results.clear();
                        resultAdapter.notifyDataSetChanged();
                    }
                    // An empty or missing list hides the whole SpringView and shows the no-data
                    // view on any page; a later non-empty result makes it visible again.
                    if(list!=null&&list.size()>0){
                        springView.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        results.addAll(list);
                        resultAdapter.notifyDataSetChanged();
                    }else{
                        springView.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeScenisRes> call, Throwable t) {
                // A failure only ends the spinner and shows a toast; results and pageNum stay as
                // they were.
                springView.onFinishFreshAndLoad();
                ToastUtil.show(SearchResultActivity.this,"网络连接失败，请稍后再试");
            }
        });
    }

    /**
     * Required by TextWatcher; only afterTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit of the search box starts again from page 1 with the trimmed text and the
        // chosen category.
        pageNum = 1;

        Map<String, Object> map = new HashMap<>();
        if(type!=0)
            map.put("type",type);
        map.put("pageNum", 1);
        map.put("title",search.getText().toString().trim());
        map.put("areaCode", SharedPreferencesUtil.getString("code", ""));
        // One request per edit, so typing several characters sends several page-1 requests; the
        // clear on arrival leaves only the rows of whichever response comes last.
        search(map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has no header view, so position indexes results directly.
        Intent intent = new Intent(this, ScenicDetialActivity.class);
        intent.putExtra("id", results.get(position).getId());
        startActivity(intent);
    }

    /**
     * Created anew on each click of the category bar; the listener passed to it dismisses it after
     * a pick.
     */
    private SpinnerPopupWindow mPopupWindow;
    /**
     * The category choices shown in the popup, filled once in init.
     */
    private List<ClassifyItem> classifyItems = new ArrayList<>();

    @Override
    public void onClick(View v) {
        mPopupWindow = new SpinnerPopupWindow(this,classifyItems,new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick updates the label and type, then reruns the search from page 1 with the
                // current text.
                txtClaName.setText(classifyItems.get(position).getName());
                type = classifyItems.get(position).getType();
                pageNum = 1;

                Map<String, Object> map = new HashMap<>();
                if(type!=0)
                    map.put("type",type);
                map.put("pageNum", 1);
                map.put("title",search.getText().toString().trim());
                map.put("areaCode", SharedPreferencesUtil.getString("code", ""));
                search(map);
                mPopupWindow.dismissPopupWindow();
            }
        });
        // Shown anchored to the category bar.
        mPopupWindow.showPopupWindow(classify);
    }
}
