/*
 * Shows the official messages in a list and opens a tapped message's content in WebViewActivity.
 * init queues one request, and its reply appends any returned messages to the adapter's list. init
 * then stores the current time in milliseconds under "lastOfficialMsg". That time is written as
 * soon as the screen opens, whether or not the request later succeeds.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.OfficialMsgAdapter;
import com.brisavia.morebenefittravel.entity.response.officialMsg.Data;
import com.brisavia.morebenefittravel.entity.response.officialMsg.OfficialMsgRes;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 官方消息
 */
public class OfficialMsgActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lvOfficialMsg;

    private OfficialMsgAdapter adapter;
    /**
     * Backing list for the adapter. It is filled once per onCreate, with no paging or refresh.
     */
    private List<Data> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_msg);

        init();
    }

    private void init() {
        lvOfficialMsg = (ListView) findViewById(R.id.lst_official_msg);
        adapter = new OfficialMsgAdapter(this, list);
        lvOfficialMsg.setAdapter(adapter);
        lvOfficialMsg.setOnItemClickListener(this);

        getList();

        // 记录查看官方消息的时间
        SharedPreferencesUtil.putLong("lastOfficialMsg", new Date().getTime());
    }

    private void getList() {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<OfficialMsgRes> call = httpInterface.getOfficialMsgs();
        call.enqueue(new Callback<OfficialMsgRes>() {
            @Override
            public void onResponse(Call<OfficialMsgRes> call, Response<OfficialMsgRes> response) {
                // Only a body with code 1 and a non-empty list changes the screen. Other replies
                // and network failures leave the list empty, and failures are only logged.
                if (response.body() != null && response.body().getCode() == 1) {
                    List<Data> datas = response.body().getData();
                    if (datas != null && datas.size() > 0) {
                        list.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<OfficialMsgRes> call, Throwable t) {
                Log.e("---offialMsg---", t.toString());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The message content is passed under "content", together with type 3, to the web view
        // screen.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("content", list.get(position).getContent());
        intent.putExtra("type", 3);
        startActivity(intent);
    }
}
