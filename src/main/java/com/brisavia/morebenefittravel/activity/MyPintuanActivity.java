/*
 * Lists the user's pintuan entries in pages, with pull-to-refresh and load-more. A tap opens an
 * entry's detail, and a long-press asks for confirmation before deleting the entry. getPintuans
 * fills the pintuans list the adapter reads, clearing it for page 1 and appending later pages.
 * pageNum and isLastPage carry the paging state between the spring callbacks. deletePindan removes
 * the row at the long-pressed position once the server replies with code 1.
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
import com.brisavia.morebenefittravel.adapter.MyPintuanAdapter;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.myPintuan.MyPintuanRes;
import com.brisavia.morebenefittravel.entity.response.myPintuan.PintuanInfo;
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

public class MyPintuanActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView lstPintuan;
    private RelativeLayout noData;
    private SpringView springView;

    private MyPintuanAdapter adapter;
    /**
     * Backing list for the adapter. Both click handlers and deletePindan index it by list
     * position.
     */
    private List<PintuanInfo> pintuans = new ArrayList<>();

    /**
     * Last page requested. It is reset to 1 on refresh and incremented before each load-more
     * request.
     */
    private int pageNum = 1;
    /**
     * Taken from the last reply with code 1. When true, load-more sends nothing; it only ends the
     * footer animation and shows a toast.
     */
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pintuan);

        init();
    }

    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("我的拼单");

        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noData = (RelativeLayout) findViewById(R.id.rl_no_data);
        lstPintuan = (ListView) findViewById(R.id.lst_my_pintuan);
        lstPintuan.setOnItemClickListener(this);
        lstPintuan.setOnItemLongClickListener(this);
        adapter = new MyPintuanAdapter(this, pintuans);
        lstPintuan.setAdapter(adapter);

        springView = (SpringView) findViewById(R.id.sv_my_pintuan);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getPintuans(pageNum);
            }

            @Override
            public void onLoadmore() {
                if (isLastPage) {
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(MyPintuanActivity.this, "已经是最后一页了");
                } else {
                    pageNum++;
                    getPintuans(pageNum);
                }
            }
        });

        getPintuans(1);
    }

    /**
     * The pageNum parameter shadows the field. A reply counts as a success only when it has a body
     * and code 1. Its rows are appended even for page 1, since page 1 emptied the list before the
     * request.
     */
    private void getPintuans(final int pageNum) {
        if (pageNum == 1) {  // 第一页的时候清空列表
            pintuans.clear();
            adapter.notifyDataSetChanged();
        }
        HttpInterface httpInterface = Constance.getHttpInterface();
        final Call<MyPintuanRes> call = httpInterface.getMyPintuan(pageNum);
        call.enqueue(new Callback<MyPintuanRes>() {
            @Override
            public void onResponse(Call<MyPintuanRes> call, Response<MyPintuanRes> response) {
                springView.onFinishFreshAndLoad();
                if (response.body() != null && response.body().getCode() == 1) {
                    isLastPage = response.body().getData().getIsLastPage();
                    List<PintuanInfo> list = response.body().getData().getList();
                    if (list != null && list.size() > 0) {
                        pintuans.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed page 1, meaning no body or a code other than 1, swaps the list area
                    // for the no-data view. A failed later page keeps the rows already shown. A
                    // successful but empty page 1 does not show the no-data view, and a network
                    // failure only shows a toast.
                    if (pageNum == 1) {
                        springView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyPintuanRes> call, Throwable t) {
                springView.onFinishFreshAndLoad();
                ToastUtil.show(MyPintuanActivity.this, "访问网络失败，请稍后再试");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PindanDetialActivity.class);
        // Opening details uses the wholesaleList id, while deletion uses the wholesaleDetail id.
        intent.putExtra("id", pintuans.get(position).getWholesaleList().getId());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除该拼单？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is captured at long-press time and used again when the delete
                        // reply arrives, to remove that row.
                        deletePindan(position, pintuans.get(position).getWholesaleDetail().getId());
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        // Returning true consumes the long-press, so no item click fires for it.
        return true;
    }

    /**
     * The reply is read as a LoginResponse only for its code and msg. On code 1 the row at
     * position is removed from the list with no reload. Otherwise the server's msg, when there is
     * a body, is added to the failure toast.
     */
    private void deletePindan(final int position, String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<LoginResponse> call = httpInterface.deletePindan(id);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    ToastUtil.show(MyPintuanActivity.this, "删除成功");
                    pintuans.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(MyPintuanActivity.this, "删除失败" + (response.body() != null ? response.body().getMsg() : ""));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                ToastUtil.show(MyPintuanActivity.this, "访问网络失败，请稍后再试");
            }
        });
    }
}
