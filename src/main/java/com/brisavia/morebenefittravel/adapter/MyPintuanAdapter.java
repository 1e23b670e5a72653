/*
 * Fills one item_my_pindan row for each PintuanInfo in the list, reusing recycled rows. Logo and
 * title come from the scenery part of the item, the group kind, base quantity, unit price and play
 * time come from the wholesale-list part, and the ticket count comes from the wholesale-detail
 * part.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.myPintuan.PintuanInfo;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyPintuanAdapter extends BaseAdapter {

    private Context mContext;
    private List<PintuanInfo> pintuans;

    /**
     * The list is held by reference and read on every call, so it must not be null.
     */
    public MyPintuanAdapter(Context mContext, List<PintuanInfo> pintuans) {
        this.mContext = mContext;
        this.pintuans = pintuans;
    }

    @Override
    public int getCount() {
        return pintuans.size();
    }

    @Override
    public Object getItem(int position) {
        return pintuans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_my_pindan, parent, false);
        }
        ImageView photo = CommonViewHolder.get(convertView, R.id.riv_pintuan_photo);
        // FIT_XY stretches the logo to fill the view, whatever its aspect ratio.
        photo.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext)
                .load(pintuans.get(position).getTicketAndSceneryVo().getLogourl())
                .into(photo);
        TextView title = CommonViewHolder.get(convertView, R.id.txt_pintuan_title);
        title.setText(pintuans.get(position).getTicketAndSceneryVo().getTitle());
        TextView busType = CommonViewHolder.get(convertView, R.id.txt_busType);
        // The base quantity gets a group suffix when bus type is 1 and a single-order suffix for
        // any other value, e.g. 5 with type 1 reads "5人拼".
        busType.setText(pintuans.get(position).getWholesaleList().getBaseQuantity()+(pintuans.get(position).getWholesaleList().getBusType()==1?"人拼":"张单"));
        TextView count = CommonViewHolder.get(convertView, R.id.txt_pintuan_count);
        // This count comes from the wholesale detail, not from the wholesale list used for the
        // total below.
        count.setText("张数:"+pintuans.get(position).getWholesaleDetail().getQuantity()+"张");
        TextView price = CommonViewHolder.get(convertView, R.id.txt_pintuan_price);
        int basePrice=pintuans.get(position).getWholesaleList().getBasePrice();
        // The total is the list quantity times the base price in int arithmetic, e.g. 4 × 50 shows
        // "总价:200".
        price.setText("总价:"+(pintuans.get(position).getWholesaleList().getQuantity()*basePrice));
        TextView playTime = CommonViewHolder.get(convertView, R.id.txt_pintuan_play_time);
        // The play time is rendered as yyyy-MM-dd by TimeFormat.dateToString.
        playTime.setText("游玩时间:"+TimeFormat.dateToString(pintuans.get(position).getWholesaleList().getPlaytime(),"yyyy-MM-dd"));
        return convertView;
    }
}
