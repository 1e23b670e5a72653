/*
 * Lists the user's coupons under three tabs (unused, used, expired), fetched page by page from the
 * server through Retrofit. When the screen is opened from an order, the user can pick an unused
 * coupon to send back. getCoupons sorts every fetched coupon into one of three cached lists that
 * grow across pages, then refills the shared coupons list the adapter shows from whichever cache
 * matches status. Tab clicks reuse a non-empty cache or restart from page 1, and SpringView
 * pull-down and pull-up call getCoupons with page 1 or the next page.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.CouponLstAdapter;
import com.brisavia.morebenefittravel.entity.response.coupon.CouponInfo;
import com.brisavia.morebenefittravel.entity.response.coupon.CouponRes;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //当前选中的条目
    private TextView curSelect;

    //优惠券的状态 1 to be used 2 already 3 expired
    private int status = 1;

    /**
     * Tab labels; after each load only unused has its text rewritten with a count.
     */
    private TextView unused, used, expired;

    private SpringView springView;

    //是否最后一页
    private boolean isLastPage;

    private ListView couponLst;

    /**
     * The list the adapter holds; it is cleared and refilled in place so notifyDataSetChanged
     * shows the change, and each adapter rebuilt in onClick is given this same list.
     */
    private List<CouponInfo> coupons = new ArrayList<>();

    //未使用的优惠券
    private List<CouponInfo> unusedCoupons = new ArrayList<>();

    //已使用的优惠券
    private List<CouponInfo> usedCoupons = new ArrayList<>();

    //已过期的优惠券
    private List<CouponInfo> expiredCoupons = new ArrayList<>();

    /**
     * Rebuilt on each tab switch so it takes the current status; getCoupons only notifies it.
     */
    private CouponLstAdapter adapter;

    //记录页码
    private int pageNum = 1;

    //无优惠券时的提示信息
    private TextView describe;

    //无优惠券时父布局隐藏
    private RelativeLayout noData;

    //从里面识别过来的标志，如果是1则表示从订单界面进入，点击优惠券时选择优惠券返回传回订单，如果是0，则是从个人页面过来
    private int clickType;

    //订单价格
    private float price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
    }

    private void initView(){
        ((TextView)findViewById(R.id.txt_bar_title)).setText("优惠券");
        ImageView barBack = findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // clickType 1 means the screen was opened from an order; total is that order's price, read
        // as 0 when absent, which makes any coupon with a positive threshold unusable in
        // onItemClick.
        Intent intent = getIntent();
        clickType = intent.getIntExtra("clickType",0);
        price = intent.getFloatExtra("total",0);

        noData = findViewById(R.id.rl_no_data);
        describe = findViewById(R.id.txt_describe);

        springView = findViewById(R.id.sv_coupon);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));

        unused = findViewById(R.id.txt_coupon_unused);
        used = findViewById(R.id.txt_coupon_used);
        expired = findViewById(R.id.txt_coupon_expired);
        // curSelect must point at a tab before setColor first runs, since setColor greys the old
        // one; unused is the tab shown on start, matching status 1.
        curSelect = unused;
        unused.setOnClickListener(this);
        used.setOnClickListener(this);
        expired.setOnClickListener(this);

        couponLst = findViewById(R.id.lst_coupon);
        // The adapter has to exist before getCoupons runs, because getCoupons calls
        // notifyDataSetChanged on it first.
        adapter = new CouponLstAdapter(this,status,coupons,clickType);
        couponLst.setAdapter(adapter);
        couponLst.setOnItemClickListener(this);

        //第一次启动加载数据
        getCoupons(1);

        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getCoupons(1);
            }

            @Override
            public void onLoadmore() {
                // isLastPage comes from the latest successful response; until one arrives it stays
                // false, so load-more is allowed.
                if( !isLastPage){
                    //不是最后一页，页码自增
                    pageNum++;
                    getCoupons(pageNum);
                }else {
                    // The footer animation is ended here because no request is sent that would end
                    // it.
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(CouponActivity.this,"已经是最后一页了");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each tab sets status first, then either shows its cached list or calls getCoupons(1),
        // which clears all three caches and refetches from page 1; the response then fills the tab
        // matching status.
        switch (view.getId()){
            case R.id.txt_coupon_unused:
                setColor(unused);
                status = 1;
                //未使用的优惠券
                if( unusedCoupons.size() > 0){
                    // Cached data for this tab is shown at once without a request, and a new
                    // adapter is built so it takes the new status.
                    springView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    coupons.clear();
                    coupons.addAll(unusedCoupons);
                    adapter = new CouponLstAdapter(this,status,coupons,clickType);
                    couponLst.setAdapter(adapter);
                }else {
                    //本地没有数据，从服务器重新获取
                    getCoupons(1);
                }
                break;
            case R.id.txt_coupon_used:
                setColor(used);
                status = 2;
                //已使用的优惠券
                if( usedCoupons.size() > 0){
                    springView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    coupons.clear();
                    coupons.addAll(usedCoupons);
                    adapter = new CouponLstAdapter(this,status,coupons,clickType);
                    couponLst.setAdapter(adapter);
                }else {
                    //本地没有数据，从服务器重新获取
                    getCoupons(1);
                }
                break;
            case R.id.txt_coupon_expired:
                setColor(expired);
                status = 3;
                //已过期的优惠券
                if( expiredCoupons.size() > 0) {
                    springView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    coupons.clear();
                    coupons.addAll(expiredCoupons);
                    adapter = new CouponLstAdapter(this,status,coupons,clickType);
                    couponLst.setAdapter(adapter);
                }else {
                    //本地没有数据，从服务器重新获取
                    getCoupons(1);
                }
                break;
                default:break;
        }
    }

    /**
     * Greys the previously selected tab and blackens the new one, then remembers the new one for
     * the next call.
     */
    private void setColor(TextView select){
        curSelect.setTextColor(getResources().getColor(R.color.grey_c));
        curSelect = select;
        curSelect.setTextColor(getResources().getColor(R.color.black));
    }

    /* 从服务器获取优惠券信息
     * @ pageNum 从哪一页开始获取
     */
    private void getCoupons(int pageNum){
        // A page-1 load drops all cached coupons and resets the counter so later load-more
        // requests continue from page 2; for later pages the caches are kept and the new page is
        // appended to them.
        if( pageNum == 1){
            //从第一页重新加载，后续加载更多从第二页接着取
            this.pageNum = 1;
            unusedCoupons.clear();
            usedCoupons.clear();
            expiredCoupons.clear();
            coupons.clear();
        }
        // Notifying here makes an emptied list show straight away on a page-1 reload.
        adapter.notifyDataSetChanged();

        final HttpInterface httpInterface = Constance.getHttpInterface();
        // The parameter pageNum shadows the field: inside the callbacks pageNum is the requested
        // page and CouponActivity.this.pageNum is the counter.
        Call<CouponRes> call = httpInterface.getCoupons(pageNum);
        call.enqueue(new Callback<CouponRes>() {
            @Override
            public void onResponse(Call<CouponRes> call, Response<CouponRes> response) {
                // Ends whichever refresh or load-more animation started the request.
                springView.onFinishFreshAndLoad();
                //服务器出错时没有数据，按加载失败处理
                if( response.body() == null || response.body().getData() == null){
                    // A later page with no data steps the counter back, e.g. from 3 to 2, so the
                    // next load-more asks for page 3 again.
                    if( pageNum > 1)
                        CouponActivity.this.pageNum--;
                    return;
                }
                List<CouponInfo> list = response.body().getData().getList();
                // Each coupon goes to exactly one cache: unused needs isItUsed 0 and isOverdue 0;
                // isItUsed 1 means used whatever isOverdue holds; anything else, e.g. isItUsed 0
                // with isOverdue 1, counts as expired.
                for(int i = 0; i < list.size(); i++){
                    //如果未使用且未过期
                    if( list.get(i).getIsItUsed() == 0 && list.get(i).getIsOverdue() == 0)
                        unusedCoupons.add(list.get(i));
                    else if( list.get(i).getIsItUsed() == 1)
                        usedCoupons.add(list.get(i));
                    else
                        expiredCoupons.add(list.get(i));
                }
                //分类列表已包含之前各页的数据，先清空显示列表以免重复
                coupons.clear();
                //作出响应
                switch( status){
                    // When the current tab's cache is empty, the SpringView is hidden and the
                    // no-data panel shows a message for that tab.
                    case 1:
                        coupons.addAll(unusedCoupons);
                        if( coupons.size() == 0){
                            springView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            describe.setText("您还没有未使用的优惠券");
                        }
                        break;
                    case 2:
                        coupons.addAll(usedCoupons);
                        if( coupons.size() == 0){
                            springView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            describe.setText("您还没有已使用的优惠券");
                        }
                        break;
                    case 3:
                        coupons.addAll(expiredCoupons);
                        if( coupons.size() == 0){
                            springView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            describe.setText("您还没有已过期的优惠券");
                        }
                        break;
                        default:break;
                }
                adapter.notifyDataSetChanged();
                //更新当前页面是否是最后一页的状态
                isLastPage = response.body().getData().getIsLastPage();
                // Only the unused label gets a count, taken over all loaded pages, e.g. 未使用(4)
                // when the pages so far held four unused coupons.
                unused.setText("未使用(" + unusedCoupons.size() + ")");
            }

            @Override
            public void onFailure(Call<CouponRes> call, Throwable t) {
                // On failure nothing is shown. A page-1 call leaves the lists cleared; a failed
                // load-more steps the page back so the next load-more asks for it again.
                springView.onFinishFreshAndLoad();
                if( pageNum > 1)
                    CouponActivity.this.pageNum--;
                Log.e("onFailure",t.toString());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only unused coupons react to taps; used and expired rows do nothing.
        if( status == 1){
            // From an order, a coupon is returned only if the order price reaches getMaxMoney:
            // price 120 with maxMoney 150 shows a toast, while price 150 returns couponId and the
            // face value as couponPrice with RESULT_OK and closes.
            if( clickType == 1){
                int couponPrice = coupons.get(position).getFaceValue();
                //订单价格低于使用门槛，不能使用此优惠券
                if( price < coupons.get(position).getMaxMoney()){
                    ToastUtil.show(this,"当前订单不能使用此优惠券");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("couponId",coupons.get(position).getId());
                    intent.putExtra("couponPrice",couponPrice);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }else{
                // When opened from elsewhere, tapping an unused coupon starts MainActivity
                // instead.
                Intent intent = new Intent(CouponActivity.this,MainActivity.class);
                startActivity(intent);
            }
        }
    }
}
