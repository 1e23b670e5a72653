/*
 * Renders the play-date options as cells built from ChoiceTime entries, each showing the entry's
 * time string. A selected entry is drawn white on green; any other entry gets the grey background,
 * and its text colour depends on its position. Selection lives in each ChoiceTime's flag, so the
 * caller moves it by updating the flags and refreshing the adapter.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.ChoiceTime;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 选择游玩日期适配器
 */
public class TimeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChoiceTime> list;

    public TimeAdapter(Context context, List<ChoiceTime> list) {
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
        TextView txtTime = CommonViewHolder.get(convertView, R.id.txt_choice);
        txtTime.setText(list.get(position).getTime());
        //第0项是今天，不可订，灰字
        if (list.get(position).isSelect()) {
            txtTime.setTextColor(mContext.getResources().getColor(R.color.white));
            txtTime.setBackgroundColor(mContext.getResources().getColor(R.color.green));
        } else {
            txtTime.setTextColor(mContext.getResources().getColor(position == 0 ? R.color.grey_c : R.color.black));
            // Resetting the background here removes the green left on a recycled cell that was
            // selected before.
            txtTime.setBackgroundColor(mContext.getResources().getColor(R.color.bg_grey));
        }
        return convertView;
    }
}
