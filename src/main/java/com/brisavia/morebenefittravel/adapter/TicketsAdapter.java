/*
 * Lists the ticket types for a scenic spot. Each row shows the name, a struck-through rack rate, a
 * discount price, the sales count and, when the ticket is time-limited, the booking date. A row
 * also has an expandable detail section whose open state comes from the item's isShow flag. Each
 * ticket's channel list decides which purchase options appear: buying alone, bargaining, free
 * bargaining, or starting a group order. Each option's button opens its own order or group-buy
 * screen with the ids that screen needs.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.activity.EditKanjiaOrderActivity;
import com.brisavia.morebenefittravel.activity.EditPindanAndAloneOrderActivity;
import com.brisavia.morebenefittravel.activity.PindanActivity;
import com.brisavia.morebenefittravel.entity.response.tickets.Channels;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

public class TicketsAdapter extends BaseAdapter {
    private Context mContext;
    private List<TicketInfo> ticketInfos;

    public TicketsAdapter(Context mContext, List<TicketInfo> ticketInfos) {
        this.mContext = mContext;
        this.ticketInfos = ticketInfos;
    }

    @Override
    public int getCount() {
        return ticketInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return ticketInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ticket, parent, false);
        }
        TextView ticketName = CommonViewHolder.get(convertView, R.id.txt_ticket_name);
        ticketName.setText(ticketInfos.get(position).getTicketName());
        TextView rackRate = CommonViewHolder.get(convertView, R.id.txt_rack_rate_ticket);
        rackRate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rackRate.setText("￥" + ticketInfos.get(position).getPrice());
        TextView floorPrice = CommonViewHolder.get(convertView, R.id.txt_ticket_price);
        floorPrice.setText(ticketInfos.get(position).getDiscountPrice()+"");
        TextView saleCount = CommonViewHolder.get(convertView, R.id.txt_sale_count);
        saleCount.setText("已售" + ticketInfos.get(position).getSale() + "+");
        LinearLayout detail = CommonViewHolder.get(convertView, R.id.ll_ticket_detail);
        ImageView icon = CommonViewHolder.get(convertView, R.id.img_icon_select);
        // Expansion state is kept on the TicketInfo itself, so a recycled row shows the open or
        // closed state of whichever item it now holds.
        if (ticketInfos.get(position).isShow()) {
            detail.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.icon_right_down);
        } else {
            detail.setVisibility(View.GONE);
            icon.setImageResource(R.mipmap.icon_right_circle);
        }
        TextView saleTime = CommonViewHolder.get(convertView, R.id.txt_ticket_sale_time);
        // The booking date is shown only when timeLimit is exactly "1"; a null or any other value
        // hides it.
        if (ticketInfos.get(position).getTimeLimit() != null && ticketInfos.get(position).getTimeLimit().equals("1")) {
            saleTime.setVisibility(View.VISIBLE);
            saleTime.setText(ticketInfos.get(position).getDateReserve());
        } else {
            saleTime.setVisibility(View.GONE);
        }
        TextView saleCount1 = CommonViewHolder.get(convertView, R.id.txt_sale_count_ticket);
        saleCount1.setText("已售" + ticketInfos.get(position).getSale() + "+");
        TextView buyNotes = CommonViewHolder.get(convertView, R.id.txt_sale_note);
        buyNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //拼单 发起拼单
        LinearLayout pindan = CommonViewHolder.get(convertView, R.id.ll_pindan);
        // All four option sections are hidden first so that a recycled row does not keep options
        // from its previous ticket. The loop below then shows only the sections that match this
        // ticket's channels.
        pindan.setVisibility(View.GONE);
        LinearLayout kanjia = CommonViewHolder.get(convertView, R.id.ll_kanjia);
        kanjia.setVisibility(View.GONE);
        LinearLayout free = CommonViewHolder.get(convertView, R.id.ll_free);
        free.setVisibility(View.GONE);
        LinearLayout ll_buy_alone = CommonViewHolder.get(convertView, R.id.ll_buy_alone);
        ll_buy_alone.setVisibility(View.GONE);
        // Channel types 1 to 4 map to the buy-alone, bargain, free and group sections; other types
        // are skipped. When two channels share a type, the later one's price and listener
        // overwrite the earlier one's on the same views.
        final List<Channels> channelses = ticketInfos.get(position).getChannels();
        for (int i = 0; i < channelses.size(); i++) {
            // The loop index is copied into a final variable so that each click listener keeps the
            // channel it was created for.
            final int index = i;
            switch (channelses.get(i).getType()) {
                case 1:
                    ll_buy_alone.setVisibility(View.VISIBLE);
                    TextView buyAlonePrice = CommonViewHolder.get(convertView, R.id.txt_buy_alone_price);
                    buyAlonePrice.setText(channelses.get(index).getPrice()+"");
                    TextView buyAlone = CommonViewHolder.get(convertView, R.id.txt_buy_alone);
                    buyAlone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, EditPindanAndAloneOrderActivity.class);
                            intent.putExtra("id", channelses.get(index).getId());
                            // Type 0 is passed to the shared order screen for the buy-alone path.
                            intent.putExtra("type", 0);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    kanjia.setVisibility(View.VISIBLE);
                    TextView kanjiaPrice = CommonViewHolder.get(convertView, R.id.txt_kanjia_price);
                    kanjiaPrice.setText(channelses.get(index).getPrice()+"");
                    TextView txtKanjia = CommonViewHolder.get(convertView, R.id.txt_kanjia);
                    txtKanjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, EditKanjiaOrderActivity.class);
                            // The bargain path sends the ticket's bid as the id, while the free
                            // path below sends its zbid to the same activity.
                            intent.putExtra("id", ticketInfos.get(position).getBid());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    free.setVisibility(View.VISIBLE);
                    TextView txtFree = CommonViewHolder.get(convertView, R.id.txt_free);
                    txtFree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, EditKanjiaOrderActivity.class);
                            intent.putExtra("id", ticketInfos.get(position).getZbid());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case 4:
                    pindan.setVisibility(View.VISIBLE);
                    TextView pindanPrice = CommonViewHolder.get(convertView, R.id.txt_pindan_price);
                    pindanPrice.setText(channelses.get(index).getPrice()+"");
                    TextView txtPindan = CommonViewHolder.get(convertView, R.id.txt_pindan);
                    txtPindan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PindanActivity.class);
                            // The group-buy screen receives the scenery id, the channel id and the
                            // ticket id. It also gets both prices, the ticket's discount price as
                            // the buy-alone price and the channel price as the group price, so it
                            // can compare the two.
                            intent.putExtra("id", ticketInfos.get(position).getSceneryId());
                            intent.putExtra("wid", channelses.get(index).getId());
                            intent.putExtra("tid", ticketInfos.get(position).getId());
                            intent.putExtra("buyAlone", ticketInfos.get(position).getDiscountPrice());
                            intent.putExtra("pindan", channelses.get(index).getPrice());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
            }
        }

        return convertView;
    }
}
