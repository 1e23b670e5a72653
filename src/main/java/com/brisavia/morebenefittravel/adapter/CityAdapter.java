/*
 * Renders CityInfo entries as text cells in the item_choice layout and colours each cell by its
 * isSelect flag. The adapter holds the caller's list, so a selection change is made on those
 * objects and appears after notifyDataSetChanged.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.CityInfo;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 切换城市适配器
 */
public class CityAdapter extends BaseAdapter {
    private Context mContext;
    private List<CityInfo> list;

    public CityAdapter(Context context, List<CityInfo> list) {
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
            // Inflates only when no recycled view is offered; CommonViewHolder.get then finds the
            // TextView inside whichever view is used.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice, parent, false);
        }
        TextView txtName = CommonViewHolder.get(convertView, R.id.txt_choice);
        txtName.setText(list.get(position).getCityName());
        //选中的城市绿底白字
        if (list.get(position).isSelect()) {
            // Text and background are set in both branches because a recycled cell otherwise keeps
            // the previous city's colours.
            txtName.setTextColor(mContext.getResources().getColor(R.color.white));
            txtName.setBackgroundColor(mContext.getResources().getColor(R.color.green));
        } else {
            txtName.setTextColor(mContext.getResources().getColor(R.color.black));
            txtName.setBackgroundColor(mContext.getResources().getColor(R.color.bg_grey));
        }
        return convertView;
    }
}
