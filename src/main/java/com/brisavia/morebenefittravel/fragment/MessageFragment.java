/*
 * Shows the user's message categories in a list under a tab bar that switches between a notice tab
 * and an online customer-service entry. onCreateView inflates the layout and init wires the views,
 * with the notice tab as the starting selection in curSelect. Opening the notice tab or resuming
 * on it runs getData. getData fetches the categories asynchronously and either refills the shared
 * list behind the adapter or shows the no-data view. setColor swaps which panel is visible and
 * moves the highlight. The type field remembers the active tab, so onResume only reloads on the
 * notice tab. Tapping a row opens a screen chosen by that category's type.
 */
package com.brisavia.morebenefittravel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.activity.MessageActivity;
import com.brisavia.morebenefittravel.activity.OfficialMsgActivity;
import com.brisavia.morebenefittravel.activity.ServiceActivity;
import com.brisavia.morebenefittravel.adapter.MsgClassifyAdapter;
import com.brisavia.morebenefittravel.entity.response.msgClassify.Data;
import com.brisavia.morebenefittravel.entity.response.msgClassify.MsgClassifyRes;
import com.brisavia.morebenefittravel.util.HttpInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息功能
 * */
public class MessageFragment extends Fragment implements
        AdapterView.OnItemClickListener,View.OnClickListener{
    /**
     * Root of the inflated layout; init finds every child through it, so it must be assigned
     * before init runs.
     */
    private View view;
    //状态栏
    private LinearLayout llStatus;
    //消息分类列表
    private ListView lstMsg;
    //无数据
    private RelativeLayout rlNoData;
    /**
     * Backed by the list field below. getData mutates that same list in place and then notifies
     * this adapter, so the list must never be reassigned.
     */
    private MsgClassifyAdapter adapter;
    private List<Data> list=new ArrayList<>();
    //通知、客服
    private RelativeLayout rlNotice,rlService,curSelect;
    //客服
    private LinearLayout llService;
    //type=0通知
    private int type=0;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view=inflater.inflate(R.layout.fragment_message,container,false);
        init();
        return view;
    }


    private void init(){
        llStatus=(LinearLayout)view.findViewById(R.id.ll_status);
        // Gives the placeholder the full width and the system status bar's pixel height, so the
        // content below starts after the status bar.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(getActivity()));
        llStatus.setLayoutParams(params);
        llService=(LinearLayout)view.findViewById(R.id.ll_service_online);
        llService.setOnClickListener(this);
        //消息分类
        lstMsg=(ListView)view.findViewById(R.id.lst_msg_classify);
        adapter=new MsgClassifyAdapter(getActivity(),list);
        lstMsg.setAdapter(adapter);
        lstMsg.setOnItemClickListener(this);
        rlNoData=(RelativeLayout)view.findViewById(R.id.rl_no_data);
        rlNotice=(RelativeLayout)view.findViewById(R.id.rl_notice);
        rlService=(RelativeLayout)view.findViewById(R.id.rl_service);
        // The notice tab starts selected; setColor greys curSelect before highlighting the new
        // tab, so it must be non-null before the first click.
        curSelect=rlNotice;
        rlNotice.setOnClickListener(this);
        rlService.setOnClickListener(this);
    }


    /**
     * 获取数据
     * */
    private void getData(){
        HttpInterface httpInterface= Constance.getHttpInterface();
        Call<MsgClassifyRes> call=httpInterface.getMsgClassify();
        // The request runs off the main thread; Retrofit delivers these callbacks on the Android
        // main thread, so the views can be touched directly.
        call.enqueue(new Callback<MsgClassifyRes>() {
            @Override
            public void onResponse(Call<MsgClassifyRes> call, Response<MsgClassifyRes> response) {
                // A non-null body with code 1 counts as success; anything else hides the list and
                // shows the no-data view.
                if (response.body()!=null&&response.body().getCode()==1){
                    boolean hasData=false;
                    List<Data> datas=response.body().getData();
                    // hasData becomes true as soon as any category has a count above zero. For
                    // example, counts [0, 0, 2] stop the loop at index 2. An empty or all-zero
                    // result shows the no-data view and leaves the old rows in the list.
                    for (int i=0;i<datas.size();i++){
                        if (datas.get(i).getCount()>0){
                            hasData=true;
                            break;
                        }
                    }
                    if (hasData){
                        lstMsg.setVisibility(View.VISIBLE);
                        rlNoData.setVisibility(View.GONE);
                        // Cleared when the answer arrives so a reload does not append to the rows
                        // of the last one.
                        list.clear();
                        list.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }else {
                        lstMsg.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                }else {
                    lstMsg.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                }
            }

            // A network failure leaves whatever the views already show.
            @Override
            public void onFailure(Call<MsgClassifyRes> call, Throwable t) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A category of type 0 opens OfficialMsgActivity with no extras; every other type opens
        // MessageActivity with that type passed as the "type" extra.
        if (list.get(position).getType()!=0){
            Intent intent=new Intent(getActivity(), MessageActivity.class);
            intent.putExtra("type",list.get(position).getType());
            startActivity(intent);
        }else {
            Intent intent=new Intent(getActivity(), OfficialMsgActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_service:
                //客服
                setColor(rlService);
                // Setting type to 1 stops onResume from reloading, so the service panel stays in
                // place after returning to this screen.
                type=1;
                break;
            case R.id.rl_notice:
                //通知
                setColor(rlNotice);
                type=0;
                break;
            case R.id.ll_service_online:
                Intent intent=new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置选中的样式
     * */
    private void setColor(RelativeLayout layout){
        // equals on views is identity. The notice tab shows the list and reloads it, while the
        // service tab hides both the list and the no-data view.
        if(layout.equals(rlNotice)){
            llService.setVisibility(View.GONE);
            lstMsg.setVisibility(View.VISIBLE);
            getData();
        }else {
            llService.setVisibility(View.VISIBLE);
            lstMsg.setVisibility(View.GONE);
            rlNoData.setVisibility(View.GONE);
        }

        // Each tab layout must keep its label as child 0 and its indicator image as child 1, or
        // these casts fail.
        TextView textView=(TextView)curSelect.getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.grey_c));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        ImageView imageView=(ImageView)curSelect.getChildAt(1);
        imageView.setImageResource(R.color.bg_grey);

        // If the same tab is clicked again, it is greyed and then re-highlighted, so it ends up
        // highlighted.
        curSelect=layout;

        textView=(TextView) curSelect.getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.green));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        imageView=(ImageView) curSelect.getChildAt(1);
        imageView.setImageResource(R.color.green);
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新数据
        if (type==0){
            getData();
        }
    }

    /**
     * 获取状态栏高度
     * @param context 上下文
     * @return 通知栏高度
     */
    private static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's "status_bar_height" dimension by name and converts it to pixels
        // for the current display.
        return context.getResources().getDimensionPixelSize(resourceId);
    }
}
