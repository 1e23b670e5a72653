/*
 * Backs a list of open group-buy orders: each row shows the organiser's avatar and nickname, play
 * date, group size, price, how many places are still missing and the time left to join. The list,
 * the context and the join window in hours are fixed at construction, and getView rebinds every
 * child view of a reused row. Tapping a row's join button opens EditJoinPindanActivity with the
 * order's ids and play time. getSurplus turns the play time plus the join window into a countdown
 * string.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.activity.EditJoinPindanActivity;
import com.brisavia.morebenefittravel.entity.response.pindanList.PindanInfo;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class PindaningListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PindanInfo> infos;
    /**
     * Length of the join window in hours; getSurplus adds it to each order's play time to find the
     * deadline.
     */
    private int endTime;

    public PindaningListAdapter(Context mContext, List<PindanInfo> infos, int endTime) {
        this.mContext = mContext;
        this.infos = infos;
        this.endTime = endTime;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is rebound on each call and no state from an
        // earlier position may be left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pindan, parent, false);
        }
        ImageView avatar = CommonViewHolder.get(convertView, R.id.riv_avatar);
        // Without an account the default avatar is set directly; with one, Picasso shows the same
        // image while loading and if the load fails.
        if (infos.get(position).getAccountVo() == null) {
            avatar.setImageResource(R.mipmap.default_avatar);
        } else {
            Picasso.with(mContext)
                    .load(infos.get(position).getAccountVo().getPersonPic())
                    .error(R.mipmap.default_avatar)
                    .placeholder(R.mipmap.default_avatar)
                    .into(avatar);
        }
        TextView name = CommonViewHolder.get(convertView, R.id.txt_name);
        if (infos.get(position).getAccountVo() == null) {
            name.setText("");
        } else {
            name.setText(infos.get(position).getAccountVo().getNickName());
        }
        TextView playTime = CommonViewHolder.get(convertView, R.id.txt_play_time);
        playTime.setText(TimeFormat.dateToString(infos.get(position).getPlaytime(), "yyyy-MM-dd"));
        TextView count = CommonViewHolder.get(convertView, R.id.txt_count);
        // The unit label comes from the busType of the item at index Integer.MAX_VALUE % size, not
        // from the row's own item, so every row gets the same label. For 3 items that index is 1,
        // and for 2 items it is also 1. getView is never called on an empty list, so the modulo
        // never divides by zero. A busType other than 1 or 2 leaves the previous text on a reused
        // row.
        if (infos.get(Integer.MAX_VALUE % infos.size()).getBusType() == 1) {
            count.setText(infos.get(position).getBaseQuantity()+"人拼");
        } else if (infos.get(Integer.MAX_VALUE % infos.size()).getBusType() == 2) {
            count.setText(infos.get(position).getBaseQuantity()+"张单");
        }
        TextView price = CommonViewHolder.get(convertView, R.id.txt_pindan_price);
        price.setText(""+(int)infos.get(position).getBasePrice());
        // The number of places still missing is the base quantity minus the quantity taken,
        // floored at 0. For example, 5 − 7 gives 0 rather than −2.
        int surplusCount = infos.get(position).getBaseQuantity() - infos.get(position).getQuantity();
        if (surplusCount < 0) {
            surplusCount = 0;
        }
        String html;
        // The busType is picked by the same index rule; here any value other than 1 falls back to
        // the ticket wording.
        if (infos.get(Integer.MAX_VALUE % infos.size()).getBusType() == 1) {
            html = "还差" + "<font color='#ED1C24'>" + surplusCount + "人" + "</font>拼成";
        } else {
            html = "还差" + "<font color='#ED1C24'>" + surplusCount + "张" + "</font>拼成";
        }
        TextView sur = CommonViewHolder.get(convertView, R.id.txt_surplus_count);
        // Html.fromHtml is needed so that the font tag colours the missing count red instead of
        // showing up as literal text.
        sur.setText(Html.fromHtml(html));
        TextView surPlusTime = CommonViewHolder.get(convertView, R.id.txt_surplus_time);
        surPlusTime.setText(getSurplus(infos.get(position).getPlaytime(), endTime));
        TextView joinPindan = CommonViewHolder.get(convertView, R.id.txt_pindan);
        // A new listener is attached on every bind so that a recycled view opens the order for its
        // current position, which the listener captures as the final position.
        joinPindan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditJoinPindanActivity.class);
                intent.putExtra("id", infos.get(position).getWholesaleId());
                intent.putExtra("listId", infos.get(position).getId());
                intent.putExtra("playTime", infos.get(position).getPlaytime());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    //获取当前时间的时间戳 和  playtime 进行计算

    /**
     * @param playTime 游玩时间戳 单位毫秒
     * @param endTime  拼单结束时间  单位小时
     */
    private String getSurplus(long playTime, int endTime) {
        String s = null;
        long nowTime = new Date().getTime();
        // Time left is the play time minus now plus the window in milliseconds. With endTime 2 and
        // a play time one hour ago, that is −3,600,000 + 7,200,000 = 3,600,000 ms.
        long counttime = playTime - nowTime + endTime * 60 * 60 * 1000;
        if (counttime <= 0) {
            s = "00:00:00";
        } else {
            // Once at least one whole day is left, only the day count is shown. For example,
            // 90,000,000 ms gives 1 day.
            long day = counttime / (24 * 60 * 60 * 1000);
            if (day > 0) {
                s = day + "天";
            } else {
                // In this branch day is 0, so the subtractions remove nothing. The parts are not
                // zero-padded: 3,723,000 ms gives "1:2:3".
                long hour = (counttime - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long min = ((counttime - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = ((counttime - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
                s = hour + ":" + min + ":" + second;
            }
        }
        return s;
    }
}
