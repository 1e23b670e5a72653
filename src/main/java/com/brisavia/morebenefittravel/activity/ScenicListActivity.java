/*
 * Shows a paged, pull-to-refresh list of scenic items in a mode picked by the integer "type"
 * extra, with a list header that holds a one-image banner and a location bar. init wires the views
 * and the SpringView listener, then loads page 1 through getInfo. Refresh resets pageNum to 1, and
 * load-more raises it unless the last response marked the last page. getInfo builds mode-specific
 * parameters, empties the shared scenicItems list on page 1 and appends each successful page. Item
 * taps open a mode-specific screen, and coming back from the location picker reloads from page 1.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.HomeImageLoader;
import com.brisavia.morebenefittravel.adapter.ScenicLstAdapter;
import com.brisavia.morebenefittravel.entity.response.home.HomeScenisRes;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScenicListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private SpringView springView;
    private ListView lstScenic;
    /**
     * Handed to the adapter at construction and only changed in place (cleared, appended) and
     * never reassigned, so notifyDataSetChanged is enough to refresh what is shown.
     */
    private List<ScenicItem> scenicItems = new ArrayList<>();
    private RelativeLayout rlNodata;
    private ScenicLstAdapter adapter;
    /**
     * The 1-based page getInfo asks for: refresh and the location click set it to 1, load-more
     * raises it, and a failed later page steps it back.
     */
    private int pageNum = 1;
    /**
     * Mode from the launching intent, 0 when absent; it picks the title, banner image, request
     * keys and the screen opened on tap.
     */
    private int type;
    /**
     * Set from the latest successful response; while true, load-more only ends the spinner and
     * shows a toast.
     */
    private boolean isLastPage;
    private Banner banner;
    /**
     * Holds one drawable id chosen by type, so the banner always has a single image.
     */
    private List<Integer> images = new ArrayList<>();
    private TextView txtLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_list);
        init();
    }

    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        ImageView barBack = (ImageView) findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type = getIntent().getIntExtra("type",0);
        String title ;
        if(type==0) {
            title = "拼一单";
        }else if(type == 1){
            title = "砍三刀";
        }else {
            title = "砍价免费拿";
        }
        barTitle.setText(title);

        rlNodata = (RelativeLayout) findViewById(R.id.rl_no_data);
        springView = (SpringView) findViewById(R.id.sv_scenic);
        lstScenic = (ListView) findViewById(R.id.lst_scenic);
        lstScenic.setOnItemClickListener(this);

        View headView = LayoutInflater.from(this).inflate(R.layout.head_scenic_list, null, false);
        banner = (Banner)headView.findViewById(R.id.banner_big_scenic);

        if(type==0){
            images.add(R.mipmap.banner_pyd);
        }else if(type==1){
            images.add(R.mipmap.banner_ksd);
        }else {
            images.add(R.mipmap.banner_mfn);
        }
        banner.setImageLoader(new HomeImageLoader());
        banner.setImages(images);
        banner.start();

        txtLocation = (TextView) headView.findViewById(R.id.txt_location);
        // Mode 2 leaves the location bar as laid out and not clickable, which matches getInfo
        // sending no areaCode for that mode.
        if(2!=type){
            txtLocation.setText(SharedPreferencesUtil.getString("location","全部"));
            txtLocation.setOnClickListener(this);
        }
        adapter = new ScenicLstAdapter(this, scenicItems,type);
        // The header is added before setAdapter, which older Android versions require; it also
        // shifts every item position by one, which onItemClick undoes.
        lstScenic.addHeaderView(headView);
        lstScenic.setAdapter(adapter);

        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getInfo();
            }

            @Override
            public void onLoadmore() {
                if(isLastPage){
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(ScenicListActivity.this,"没有更多数据了");
                }else{
                    pageNum++;
                    getInfo();
                }
            }
        });
        // First load at startup, with pageNum still 1.
        getInfo();
    }

    private void getInfo() {
        // Modes 0 and 1 send the page, wnum 2 or bnum 3 and the saved area code; mode 2 sends the
        // page and iszero 1 with no area code; any other type sends an empty map.
        HashMap<String,Object> map = new HashMap<>();
        if(type==0){
            map.put("pageNum",pageNum);
            map.put("wnum",2);
            map.put("areaCode",SharedPreferencesUtil.getString("code",""));
        }else if(type == 1) {
            map.put("pageNum", pageNum);
            map.put("bnum", 3);
            map.put("areaCode",SharedPreferencesUtil.getString("code",""));
        }else if(type==2){
            map.put("pageNum",pageNum);
            map.put("iszero",1);
        }

        // Page 1 empties the list before the request, so a refresh or a location change never
        // appends to stale rows; later pages keep the rows already shown.
        if (pageNum == 1) {
            scenicItems.clear();
            adapter.notifyDataSetChanged();
        }
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<HomeScenisRes> call = httpInterface.getScenicList(map);
        call.enqueue(new Callback<HomeScenisRes>() {
            @Override
            public void onResponse(Call<HomeScenisRes> call, Response<HomeScenisRes> response) {
                springView.onFinishFreshAndLoad();
                if(response.body()==null||response.body().getCode()!=1){
                    // 加载更多失败时退回页码，下次加载更多重新请求这一页
                    if(pageNum>1)
                        pageNum--;
                    return;
                }
                if(response.body().getCode()==1){
                    isLastPage = response.body().getData().isLastPage();
                    List<ScenicItem> list = response.body().getData().getList();
                    // A non-empty page is appended; an empty page 1 shows the no-data view, while
                    // an empty later page leaves the list unchanged.
                    if(list.size()>0){
                        lstScenic.setVisibility(View.VISIBLE);
                        rlNodata.setVisibility(View.GONE);
                        scenicItems.addAll(list);
                        adapter.notifyDataSetChanged();
                    }else{
                        if(pageNum==1){
                            rlNodata.setVisibility(View.VISIBLE);
                            lstScenic.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeScenisRes> call, Throwable t) {
                // For example, if page 3 fails, pageNum drops back to 2; page 1 is never lowered
                // below 1.
                springView.onFinishFreshAndLoad();
                if(pageNum>1)
                    pageNum--;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view, so item positions are shifted by one
        position-=1;
        // 点击的是列表头部（轮播图、位置栏）
        if(position<0)
            return;
        // A tap on the first row arrives as position 1 and reads index 0. Type 0 opens
        // PindanActivity with the discount price as "buyAlone", the price as "pindan" and a fixed
        // type of 1; types 1 and 2 share the bargain detail screen and pass the current type
        // along.
        switch(type){
            case 0:
                Intent intent = new Intent(this,PindanActivity.class);
                intent.putExtra("id",scenicItems.get(position).getId());
                intent.putExtra("wid",scenicItems.get(position).getBarorwhoId());
                intent.putExtra("buyAlone",scenicItems.get(position).getDiscountPrice());
                intent.putExtra("pindan",scenicItems.get(position).getPrice());
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case 1:
            case 2:
                Intent intent2 = new Intent(this,ScenicDetialOfKanjiaActivity.class);
                intent2.putExtra("id",scenicItems.get(position).getId());
                intent2.putExtra("bid",scenicItems.get(position).getBarorwhoId());
                intent2.putExtra("type",type);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Resetting pageNum before the picker opens makes the reload in onActivityResult start at
        // page 1 and clear the current rows.
        pageNum = 1;
        Intent intent = new Intent(this,SerchAndChangeLocationActivity.class);
        startActivityForResult(intent,1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, a cancelled picker included, rereading the saved location and
        // reloading page 1.
        txtLocation.setText(SharedPreferencesUtil.getString("location","商洛"));
        getInfo();
    }
}
