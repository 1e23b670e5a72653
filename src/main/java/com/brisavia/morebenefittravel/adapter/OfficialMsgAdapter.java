/*
 * Lists official messages in item_text_row rows, each showing the title and the formatted add
 * time, with views recycled through convertView and found via CommonViewHolder.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.officialMsg.Data;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.util.TimeFormat;

import java.util.List;

/**
 * 官方消息适配器，内容点击后在网页中显示
 */
public class OfficialMsgAdapter extends BaseAdapter {
    private Context mContext;
    private List<Data> list;

    public OfficialMsgAdapter(Context context, List<Data> list) {
        this.mContext = context;
        this.list = list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_row, parent, false);
        }
        TextView txtTitle = CommonViewHolder.get(convertView, R.id.txt_row_title);
        TextView txtTime = CommonViewHolder.get(convertView, R.id.txt_row_extra);
        txtTitle.setText(list.get(position).getTitle());
        // The pattern shows the date plus hours and minutes on a 24-hour clock, with no seconds.
        txtTime.setText(TimeFormat.dateToString(list.get(position).getAddTime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
