/*
 * Lists one category of messages, chosen by the type extra, with pull-to-refresh, load-more paging
 * and long-press deletion. msgs is the same list MsgListAdapter renders, so the activity changes
 * it in place and then calls notifyDataSetChanged. pageNum and isLastPage carry paging state
 * between the SpringView callbacks and getMsgs. Each successful response appends its page, and a
 * delete removes a row only after the server reports success.
 */
package com.brisavia.morebenefittravel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.MsgListAdapter;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.message.MessageRes;
import com.brisavia.morebenefittravel.entity.response.msgClassify.Msg;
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
 * 某一类消息的列表，type：1砍价消息，2拼单消息，3订单消息
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
    private RelativeLayout noData;
    private SpringView springView;

    private MsgListAdapter adapter;
    /**
     * Shared with the adapter; it must be changed in place and never reassigned.
     */
    private List<Msg> msgs = new ArrayList<>();

    /**
     * Message category sent with every list request.
     */
    private int type;
    /**
     * Page last requested: set to 1 on start and refresh, and raised by one on each load-more that
     * isLastPage does not block.
     */
    private int pageNum;
    /**
     * Taken from each successful response and checked before load-more sends a request.
     */
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        init();
    }

    private void init() {
        type = getIntent().getIntExtra("type", 0);

        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        // Any type other than 1 or 2, including a missing extra read as 0, gets the order-message
        // title.
        barTitle.setText(type == 1 ? "砍价消息" : type == 2 ? "拼单消息" : "订单消息");

        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noData = (RelativeLayout) findViewById(R.id.rl_no_data);
        ListView lstMsg = (ListView) findViewById(R.id.lst_message);
        lstMsg.setOnItemLongClickListener(this);
        adapter = new MsgListAdapter(this, msgs);
        lstMsg.setAdapter(adapter);

        springView = (SpringView) findViewById(R.id.sv_message);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getMsgs(pageNum);
            }

            @Override
            public void onLoadmore() {
                // No request is sent on the last page, so the loading footer has to be closed here
                // directly.
                if (isLastPage) {
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(MessageActivity.this, "已经是最后一页了");
                } else {
                    pageNum++;
                    getMsgs(pageNum);
                }
            }
        });

        pageNum = 1;
        getMsgs(pageNum);
    }

    /**
     * Fetches one page asynchronously through the shared HttpInterface and appends its items, so
     * pages build up in the order they are requested. The parameter shadows the pageNum field.
     */
    private void getMsgs(final int pageNum) {
        if (pageNum == 1) {  // 第一页的时候清空列表
            msgs.clear();
            adapter.notifyDataSetChanged();
        }
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<MessageRes> call = httpInterface.getMsgList(type, pageNum);
        call.enqueue(new Callback<MessageRes>() {
            @Override
            public void onResponse(Call<MessageRes> call, Response<MessageRes> response) {
                // The refresh or load-more indicator closes on every response, before the body is
                // checked.
                springView.onFinishFreshAndLoad();
                // A body with code 1 counts as success. A null body or any other code leaves
                // isLastPage and the list unchanged.
                if (response.body() != null && response.body().getCode() == 1) {
                    isLastPage = response.body().getData().getIsLastPage();
                    List<Msg> list = response.body().getData().getList();
                    // An empty or null page still updates isLastPage but adds no rows.
                    if (list != null && list.size() > 0) {
                        msgs.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs whatever the outcome. For example, if a refresh clears the list and the
                // server then answers with a non-1 code, the empty view appears.
                noData.setVisibility(msgs.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<MessageRes> call, Throwable t) {
                // A network failure keeps the list and the empty view as they were; it only closes
                // the indicator and shows a toast.
                springView.onFinishFreshAndLoad();
                ToastUtil.show(MessageActivity.this, "访问网络失败，请稍后再试");
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除该消息？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message id is read when the user confirms, using the row index from
                        // the long press.
                        deleteMsg(position, msgs.get(position).getId());
                    }
                })
                .setNegativeButton("否", null)
                .create()
                .show();
        return true;
    }

    // 服务器确认后移除该行
    private void deleteMsg(final int position, String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<LoginResponse> call = httpInterface.deleteMsg(id);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    ToastUtil.show(MessageActivity.this, "删除成功");
                    // Removing by index shifts later rows up, and the empty view shows once the
                    // last row is gone.
                    msgs.remove(position);
                    adapter.notifyDataSetChanged();
                    noData.setVisibility(msgs.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // The server's msg is appended when a body exists; with a null body only the
                    // base text is shown.
                    ToastUtil.show(MessageActivity.this, "删除失败" + (response.body() != null ? response.body().getMsg() : ""));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                ToastUtil.show(MessageActivity.this, "访问网络失败，请稍后再试");
            }
        });
    }
}
