/*
 * Fills the scenic-detail ticket strip with one cell per TicketInfo, showing the ticket name and
 * the discount price prefixed with "￥". Each cell's colours follow that ticket's isShow flag, so
 * the highlighted ticket changes when the flags are flipped and the adapter is refreshed.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 景区详情横向门票列表适配器
 */
public class TicketGrvAdapter extends BaseAdapter {
    private Context mContext;
    private List<TicketInfo> list;

    public TicketGrvAdapter(Context context, List<TicketInfo> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ticket_grv, parent, false);
        }
        TextView txtName = CommonViewHolder.get(convertView, R.id.txt_ticket_name);
        TextView txtPrice = CommonViewHolder.get(convertView, R.id.txt_ticket_price);
        txtName.setText(list.get(position).getTicketName());
        // The price is concatenated as returned, with no number formatting; for example, 120
        // becomes "￥120".
        txtPrice.setText("￥" + list.get(position).getDiscountPrice());
        //当前选中的门票绿底白字
        int textColor = mContext.getResources().getColor(list.get(position).isShow() ? R.color.white : R.color.black);
        txtName.setTextColor(textColor);
        txtPrice.setTextColor(textColor);
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // previous ticket's highlight.
        convertView.setBackgroundColor(mContext.getResources().getColor(list.get(position).isShow() ? R.color.green : R.color.bg_grey));
        return convertView;
    }
}
