/*
 * Shows the user's orders under five tabs, with pull-to-refresh and load-more paging. Each tab
 * sets status, and status picks the request: 999 goes through getAllOrders, while 1, 3, 4 and 5 go
 * through getOrders with that value. Both requests fill the one orders list the adapter reads.
 * They replace it on page 1, append later pages, and drop any reply that arrives after the tab has
 * changed. getOrders also keeps a tab's first page in a per-status list, so clicking back to a tab
 * whose list still holds rows shows them without a request.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.OrderListAdapter;
import com.brisavia.morebenefittravel.entity.response.order.OrderInfo;
import com.brisavia.morebenefittravel.entity.response.order.OrderRes;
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

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Tab layouts. setColor casts each one's child at index 1 to the label TextView, so every tab
     * layout needs a TextView in that slot.
     */
    private LinearLayout waitPay;
    private LinearLayout waitUse;
    private LinearLayout waitEvaluate;
    private LinearLayout afterSale;
    private LinearLayout all;

    private ListView lvOrders;
    private SpringView springView;

    /**
     * Tab whose label is currently green. setColor greys this tab before moving on, so it must be
     * set before the first setColor call.
     */
    private LinearLayout curSelect;
    /**
     * The list object handed to OrderListAdapter in init. Every load clears and refills this same
     * instance and then calls notifyDataSetChanged, and onItemClick indexes it by list position.
     */
    private List<OrderInfo> orders = new ArrayList<>();
    // 各个订单状态
    private List<OrderInfo> waitPayOrders = new ArrayList<>();
    /**
     * These four lists cache page 1 of tabs 1, 3, 4 and 5. A page-1 getOrders empties all four and
     * refills only its own, so afterwards at most one holds rows; getAllOrders leaves them
     * untouched.
     */
    private List<OrderInfo> waitUseOrders = new ArrayList<>();
    private List<OrderInfo> waitEvaluateOrders = new ArrayList<>();
    private List<OrderInfo> afterSaleOrders = new ArrayList<>();

    private OrderListAdapter adapter;

    /**
     * Current tab: 1, 3, 4 or 5 for the single-status tabs, 999 for the all tab. It starts at 1 to
     * match the default waitPay tab and may be overwritten by the intent extra in init.
     */
    private int status = 1;
    /**
     * Last page requested. It is reset to 1 on a tab switch, on refresh and in onResume, and
     * incremented before each load-more request.
     */
    private int pageNum = 1;
    /**
     * Set from the last reply that was kept, whichever tab it came from. Showing a tab from its
     * cache does not change it, and onLoadmore reads it to decide whether to request another page.
     */
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        init();
    }

    private void init() {
        TextView title = (TextView) findViewById(R.id.txt_bar_title);
        title.setText("我的订单");

        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        waitPay = (LinearLayout) findViewById(R.id.ll_wait_pay);
        waitUse = (LinearLayout) findViewById(R.id.ll_wait_use);
        waitEvaluate = (LinearLayout) findViewById(R.id.ll_wait_evaluate);
        afterSale = (LinearLayout) findViewById(R.id.ll_after_sale);
        all = (LinearLayout) findViewById(R.id.ll_all);

        waitPay.setOnClickListener(this);
        waitUse.setOnClickListener(this);
        waitEvaluate.setOnClickListener(this);
        afterSale.setOnClickListener(this);
        all.setOnClickListener(this);
        curSelect = waitPay; // 默认选择待付款

        springView = (SpringView) findViewById(R.id.sv_orders);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1 of the current tab, and a page-1 load clears
                // the list before the request goes out.
                pageNum = 1;
                if (status == 999) {
                    getAllOrders(1);
                } else {
                    getOrders(1);
                }
            }

            @Override
            public void onLoadmore() {
                // On the last page no request is sent, so the footer animation has to be ended
                // here. Otherwise pageNum advances first, for example from 2 to 3, and the rows of
                // page 3 are appended to orders.
                if (isLastPage) {
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(MyOrderActivity.this, "已经是最后一页了");
                } else {
                    if (status == 999) {
                        pageNum++;
                        getAllOrders(pageNum);
                    } else {
                        pageNum++;
                        getOrders(pageNum);
                    }
                }
            }
        });

        lvOrders = (ListView) findViewById(R.id.lv_order);
        lvOrders.setOnItemClickListener(this);
        adapter = new OrderListAdapter(this, orders);
        lvOrders.setAdapter(adapter);

        // A non-zero "status" extra picks the opening tab and its first load, while a missing
        // extra or 0 keeps status 1 on the waitPay tab. A non-zero value other than 1, 3, 4, 5 or
        // 999 is stored but matches no case, so no tab is recolored and nothing is requested here.
        Intent intent = getIntent();
        if (intent != null && intent.getIntExtra("status", 0) != 0) {
            status = intent.getIntExtra("status", 0);
            switch (status) {
                case 1:
                    setColor(waitPay);
                    getOrders(1);
                    break;
                case 3:
                    setColor(waitUse);
                    getOrders(1);
                    break;
                case 4:
                    setColor(waitEvaluate);
                    getOrders(1);
                    break;
                case 5:
                    setColor(afterSale);
                    getOrders(1);
                    break;
                case 999:
                    setColor(all);
                    pageNum = 1;
                    getAllOrders(1);
                    break;
            }
        } else {
            getOrders(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to this screen. It reloads page 1 of the current
        // tab, which clears orders and, for a single-status tab, every per-status cache.
        pageNum = 1;
        if (status == 999) {
            getAllOrders(1);
        } else {
            getOrders(1);
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // A single-status tab shows its cached page 1 if that cache has rows and otherwise fetches
        // page 1. pageNum is reset either way, so the next load-more asks for page 2. The all tab
        // has no cache and always refetches.
        switch (v.getId()) {
            case R.id.ll_wait_pay:
                setColor(waitPay);
                status = 1;
                pageNum = 1;
                if (waitPayOrders.size() > 0) {
                    orders.clear();
                    orders.addAll(waitPayOrders);
                    adapter.notifyDataSetChanged();
                } else {
                    getOrders(1);
                }
                break;
            case R.id.ll_wait_use:
                setColor(waitUse);
                status = 3;
                pageNum = 1;
                if (waitUseOrders.size() > 0) {
                    orders.clear();
                    orders.addAll(waitUseOrders);
                    adapter.notifyDataSetChanged();
                } else {
                    getOrders(1);
                }
                break;
            case R.id.ll_wait_evaluate:
                setColor(waitEvaluate);
                status = 4;
                pageNum = 1;
                if (waitEvaluateOrders.size() > 0) {
                    orders.clear();
                    orders.addAll(waitEvaluateOrders);
                    adapter.notifyDataSetChanged();
                } else {
                    getOrders(1);
                }
                break;
            case R.id.ll_after_sale:
                setColor(afterSale);
                status = 5;
                pageNum = 1;
                if (afterSaleOrders.size() > 0) {
                    orders.clear();
                    orders.addAll(afterSaleOrders);
                    adapter.notifyDataSetChanged();
                } else {
                    getOrders(1);
                }
                break;
            case R.id.ll_all:
                setColor(all);
                status = 999;
                pageNum = 1;
                getAllOrders(1);
                break;
        }
    }

    /**
     * Greys the previous tab's label, then makes the new tab current and turns its label green.
     * Passing the current tab just turns its label green again.
     */
    private void setColor(LinearLayout select) {
        TextView textView = (TextView) curSelect.getChildAt(1);
        textView.setTextColor(getResources().getColor(R.color.grey_80));

        curSelect = select;
        TextView textView1 = (TextView) curSelect.getChildAt(1);
        textView1.setTextColor(getResources().getColor(R.color.green));
    }

    /**
     * The pageNum parameter shadows the field, so the reply handlers see the page that was
     * requested and not a later value of the field.
     */
    private void getAllOrders(final int pageNum) {
        if (pageNum == 1) {  // 第一页的时候清空列表
            orders.clear();
            adapter.notifyDataSetChanged();
        }
        HttpInterface httpInterface = Constance.getHttpInterface();
        final Call<OrderRes> call = httpInterface.getAllOrders(pageNum);
        call.enqueue(new Callback<OrderRes>() {
            @Override
            public void onResponse(Call<OrderRes> call, Response<OrderRes> response) {
                // The spring animation is stopped before the checks, so it also ends for a reply
                // that is discarded.
                springView.onFinishFreshAndLoad();
                // 出错时没有数据；已切换到其他标签时丢弃全部订单的结果
                if (response.body() == null || status != 999)
                    return;
                // For page 1 the list was already emptied when the request was sent. It is cleared
                // again here so that rows appended by a reply landing in between are dropped. A
                // null or empty page leaves orders as it is, so an empty first page shows an empty
                // list.
                isLastPage = response.body().getData().getIsLastPage();
                List<OrderInfo> list = response.body().getData().getList();
                if (list != null && list.size() > 0) {
                    if (pageNum == 1) {
                        orders.clear();
                    }
                    orders.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<OrderRes> call, Throwable t) {
                springView.onFinishFreshAndLoad();
            }
        });
    }

    /**
     * The local status copies the field at request time. The same value is sent to the server,
     * selects the cache to fill, and is compared with the field when the reply arrives.
     */
    private void getOrders(final int pageNum) {
        // 请求时的标签，结果只显示和缓存在这个标签下
        final int status = this.status;
        if (pageNum == 1) {  // 第一页的时候清空列表
            orders.clear();
            waitPayOrders.clear();
            waitUseOrders.clear();
            waitEvaluateOrders.clear();
            afterSaleOrders.clear();
            adapter.notifyDataSetChanged();
        }
        HttpInterface httpInterface = Constance.getHttpInterface();
        final Call<OrderRes> call = httpInterface.getOrders(pageNum, status);
        call.enqueue(new Callback<OrderRes>() {
            @Override
            public void onResponse(Call<OrderRes> call, Response<OrderRes> response) {
                // 出错时没有数据；已切换到其他标签时丢弃这个标签的结果
                if (response.body() == null || status != MyOrderActivity.this.status) {
                    springView.onFinishFreshAndLoad();
                    return;
                }
                isLastPage = response.body().getData().getIsLastPage();
                springView.onFinishFreshAndLoad();
                List<OrderInfo> list = response.body().getData().getList();
                if (list != null && list.size() > 0) {
                    if (pageNum == 1) {
                        orders.clear();
                    }
                    orders.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // 第一页时缓存当前状态的订单
                if (pageNum == 1 && list != null) {
                    switch (status) {
                        case 1:
                            waitPayOrders.clear();
                            waitPayOrders.addAll(list);
                            break;
                        case 3:
                            waitUseOrders.clear();
                            waitUseOrders.addAll(list);
                            break;
                        case 4:
                            waitEvaluateOrders.clear();
                            waitEvaluateOrders.addAll(list);
                            break;
                        case 5:
                            afterSaleOrders.clear();
                            afterSaleOrders.addAll(list);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderRes> call, Throwable t) {
                springView.onFinishFreshAndLoad();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes orders directly, and the order's id is passed to the detail screen
        // under the "oid" key.
        Intent intent = new Intent(this, OrderDetialActivity.class);
        intent.putExtra("oid", orders.get(position).getId());
        startActivity(intent);
    }
}
