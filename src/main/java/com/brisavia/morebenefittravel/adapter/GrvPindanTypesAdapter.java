/*
 * Shows the available group-buy options from a list of Channels as choice cells. Each label
 * combines the base quantity with a unit chosen by busType, and the cell colours follow the
 * object's isSelect flag, so selection is changed on the caller's list and shown after
 * notifyDataSetChanged.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.tickets.Channels;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 拼单类型适配器
 */
public class GrvPindanTypesAdapter extends BaseAdapter {
    private Context mContext;
    private List<Channels> list;

    public GrvPindanTypesAdapter(Context context, List<Channels> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice, parent, false);
        }
        TextView txtType = CommonViewHolder.get(convertView, R.id.txt_choice);
        // Example: baseQuantity 3 with busType 1 shows 3人拼, and with any other busType shows 3张拼.
        Channels channels = list.get(position);
        // busType 1 按人数拼，其他按张数拼
        txtType.setText(channels.getBaseQuantity() + (channels.getBusType() == 1 ? "人拼" : "张拼"));
        // Both colours are set in each branch because a recycled cell would otherwise keep another
        // option's colours.
        if (channels.isSelect()) {
            txtType.setTextColor(mContext.getResources().getColor(R.color.white));
            txtType.setBackgroundColor(mContext.getResources().getColor(R.color.green));
        } else {
            txtType.setTextColor(mContext.getResources().getColor(R.color.black));
            txtType.setBackgroundColor(mContext.getResources().getColor(R.color.bg_grey));
        }
        return convertView;
    }
}
