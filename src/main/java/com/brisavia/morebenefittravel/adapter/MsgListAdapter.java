/*
 * Lists single messages with a title chosen by message type, the content, the related ticket title
 * and the time it was added. The adapter only reads the list passed to its constructor and keeps
 * no other state.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.msgClassify.Msg;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.util.TimeFormat;

import java.util.List;

/**
 * 消息列表适配器
 */

public class MsgListAdapter extends BaseAdapter {
    private List<Msg> list;
    private Context mContext;

    public MsgListAdapter(Context context,List<Msg> list) {
        this.mContext = context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_msg,parent,false);
        }
        TextView txtTitle=CommonViewHolder.get(convertView,R.id.txt_title);
        TextView txtContent=CommonViewHolder.get(convertView,R.id.txt_content);
        TextView txtTicket=CommonViewHolder.get(convertView,R.id.txt_ticket);
        TextView txtTime=CommonViewHolder.get(convertView,R.id.txt_time);

        // Starts as the order title, so any msgType other than 1 or 2 is also labelled as an order
        // message.
        String title="订单消息";
        switch (list.get(position).getMsgType()){
            // msgType:1,砍价消息，2,拼单消息，3，订单消息
            case 1:
                title="砍价消息";
                break;
            case 2:
                title="拼单消息";
                break;
            case 3:
                title="订单消息";
                break;
        }
        txtTitle.setText(title);
        txtContent.setText(list.get(position).getContent());
        // The ticket line puts a fixed 门票： label in front of the message's ticket title.
        txtTicket.setText("门票："+list.get(position).getTitle());
        // Unlike the category list, the full date with hour and minute is shown here.
        txtTime.setText(TimeFormat.dateToString(list.get(position).getAddTime(),"yyyy-MM-dd HH:mm"));
        return convertView;
    }

}
