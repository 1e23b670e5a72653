/*
 * Shows the name of each ClassifyItem in an item_choice cell, recycling views through convertView.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.ClassifyItem;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 首页景区分类适配器，点击切换到分类页
 */
public class HomeClassifyAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClassifyItem> list;

    public HomeClassifyAdapter(Context context, List<ClassifyItem> list) {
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
        // No colours are set here, so the cell keeps whatever styling the layout gives it.
        TextView txtName = CommonViewHolder.get(convertView, R.id.txt_choice);
        txtName.setText(list.get(position).getName());
        return convertView;
    }
}
