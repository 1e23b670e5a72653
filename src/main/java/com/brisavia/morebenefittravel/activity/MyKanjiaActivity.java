/*
 * Lists the user's bargains with pull-to-refresh, load-more paging, tap to open details and
 * long-press deletion. kanjias is the same list MyKanjiaAdapter renders, so every change is made
 * in place and followed by notifyDataSetChanged. pageNum and isLastPage link the SpringView
 * callbacks to getKanjias, and each successful page is appended. Both tap and delete use the id
 * from the row's getBargainList, and a row is removed only after the server returns code 1.
 */
package com.brisavia.morebenefittravel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.MyKanjiaAdapter;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.myKanjia.MyKanjiaRes;
import com.brisavia.morebenefittravel.entity.response.myKanjia.KanjiaInfo;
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
 * 我的砍价
 */
public class MyKanjiaActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private RelativeLayout noData;
    private SpringView springView;

    private MyKanjiaAdapter adapter;
    /**
     * Shared with the adapter; it must be mutated, never replaced.
     */
    private List<KanjiaInfo> kanjias = new ArrayList<>();

    /**
     * 1 on start and refresh, raised by one for each load-more that is allowed.
     */
    private int pageNum;
    /**
     * Updated from each successful response; when true, load-more sends no request.
     */
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kanjia);

        init();
    }

    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("我的砍价");

        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noData = (RelativeLayout) findViewById(R.id.rl_no_data);
        ListView lstKanjia = (ListView) findViewById(R.id.lst_my_kanjia);
        lstKanjia.setOnItemClickListener(this);
        lstKanjia.setOnItemLongClickListener(this);
        adapter = new MyKanjiaAdapter(this, kanjias);
        lstKanjia.setAdapter(adapter);

        springView = (SpringView) findViewById(R.id.sv_my_kanjia);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getKanjias(pageNum);
            }

            @Override
            public void onLoadmore() {
                // With no further page, the footer must be closed here because no response will
                // close it.
                if (isLastPage) {
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(MyKanjiaActivity.this, "已经是最后一页了");
                } else {
                    pageNum++;
                    getKanjias(pageNum);
                }
            }
        });

        pageNum = 1;
        getKanjias(pageNum);
    }

    /**
     * Requests one page asynchronously and appends its items. Clearing on page 1 makes a refresh
     * replace the rows instead of duplicating them. The parameter shadows the field.
     */
    private void getKanjias(final int pageNum) {
        if (pageNum == 1) {  // 第一页的时候清空列表
            kanjias.clear();
            adapter.notifyDataSetChanged();
        }
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<MyKanjiaRes> call = httpInterface.getMyKanjia(pageNum);
        call.enqueue(new Callback<MyKanjiaRes>() {
            @Override
            public void onResponse(Call<MyKanjiaRes> call, Response<MyKanjiaRes> response) {
                // Closes whichever indicator is showing, on every response, before the body is
                // inspected.
                springView.onFinishFreshAndLoad();
                // Only code 1 with a body counts as success; otherwise isLastPage and the list
                // stay unchanged.
                if (response.body() != null && response.body().getCode() == 1) {
                    isLastPage = response.body().getData().getIsLastPage();
                    List<KanjiaInfo> list = response.body().getData().getList();
                    // An empty page changes isLastPage only.
                    if (list != null && list.size() > 0) {
                        kanjias.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Evaluated after every response, so a cleared list whose reload fails shows the
                // empty view.
                noData.setVisibility(kanjias.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<MyKanjiaRes> call, Throwable t) {
                // On network failure, the list and empty-view state are left untouched.
                springView.onFinishFreshAndLoad();
                ToastUtil.show(MyKanjiaActivity.this, "访问网络失败，请稍后再试");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, KanjiaDetailActivity.class);
        // Passes the bargain id under the key id, the same key MiddleActivity uses when it opens
        // KanjiaDetailActivity from a link.
        intent.putExtra("id", kanjias.get(position).getBargainList().getId());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除该砍价？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bargain id is looked up when the user confirms, using the row index
                        // from the long press.
                        deleteKanjia(position, kanjias.get(position).getBargainList().getId());
                    }
                })
                .setNegativeButton("否", null)
                .create()
                .show();
        return true;
    }

    // 服务器确认后移除该行
    private void deleteKanjia(final int position, String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<LoginResponse> call = httpInterface.deleteKanjia(id);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    ToastUtil.show(MyKanjiaActivity.this, "删除成功");
                    // Index-based removal shifts the following rows up; the empty view shows once
                    // none remain.
                    kanjias.remove(position);
                    adapter.notifyDataSetChanged();
                    noData.setVisibility(kanjias.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // Appends the server's msg when there is a body; with a null body only the
                    // base text is shown.
                    ToastUtil.show(MyKanjiaActivity.this, "删除失败" + (response.body() != null ? response.body().getMsg() : ""));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // The list is not changed when the request fails.
                ToastUtil.show(MyKanjiaActivity.this, "访问网络失败，请稍后再试");
            }
        });
    }
}
