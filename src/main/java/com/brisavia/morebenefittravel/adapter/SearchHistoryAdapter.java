/*
 * One adapter serves both search history and search results over a list of ScenicItem, using the
 * shared text-row layout. Each row shows the scenic title, and the type chosen at construction
 * decides whether the right-hand slot also shows a starting price.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 搜索历史 / 搜索结果适配器
 * type 0：搜索历史，只有景区名称；type 1：搜索结果，另显示价格
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ScenicItem> list;
    /**
     * Only 1 turns on the price; any other value, including 0, leaves the slot blank.
     */
    private int type;

    public SearchHistoryAdapter(Context context, List<ScenicItem> list, int type) {
        this.mContext = context;
        this.list = list;
        this.type = type;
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
        TextView txtPrice = CommonViewHolder.get(convertView, R.id.txt_row_extra);
        txtTitle.setText(list.get(position).getTitle());
        // The blank branch matters for recycled rows because it clears a price left from earlier
        // use. Example: with type 1 and a discount price of 58, the slot shows "￥58起".
        txtPrice.setText(type == 1 ? "￥" + list.get(position).getDiscountPrice() + "起" : "");
        return convertView;
    }
}
