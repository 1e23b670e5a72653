/*
 * Feeds a ListView of open group orders and repeats the items endlessly once there are three or
 * more. Each position is folded onto the list with position % size before any item is read.
 * getView fills avatar, nickname, play date, group size, price and how many are still missing,
 * then shows a countdown from getSurplus using the endTime hours passed to the constructor. The
 * join button opens EditJoinPindanActivity for that order.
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

public class PindanListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PindanInfo> infos;
    /**
     * Hours added to an order's play time to get its deadline for the countdown.
     */
    private int endTime;

    public PindanListAdapter(Context mContext, List<PindanInfo> infos,int endTime) {
        this.mContext = mContext;
        this.infos = infos;
        this.endTime=endTime;
    }

    @Override
    public int getCount() {
        // With three or more items the count is Integer.MAX_VALUE, so the list seems endless and
        // every position is folded back with modulo, e.g. 3 items and position 7 give item 1.
        return infos.size()>=3?Integer.MAX_VALUE:infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Never called with an empty list in normal use, since getCount is then 0, but position %
        // 0 would throw ArithmeticException.
        return infos.get(position%infos.size());
    }

    @Override
    public long getItemId(int position) {
        // Guards the empty case before the modulo, so the id is the folded index.
        return infos.size()==0?0:(position%infos.size());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_pindan, parent, false);
        }
        ImageView avatar = CommonViewHolder.get(convertView, R.id.riv_avatar);
        // Without an account or a picture, any pending Picasso load for this recycled view is
        // cancelled first, so it cannot overwrite the default avatar later.
        if (infos.get(position%infos.size()).getAccountVo()==null||infos.get(position%infos.size()).getAccountVo().getPersonPic()==null){
            Picasso.with(mContext).cancelRequest(avatar);
            avatar.setImageResource(R.mipmap.default_avatar);
        }else {
            Picasso.with(mContext)
                    .load(infos.get(position%infos.size()).getAccountVo().getPersonPic())
                    .error(R.mipmap.default_avatar)
                    .placeholder(R.mipmap.default_avatar)
                    .into(avatar);
        }
        TextView name=CommonViewHolder.get(convertView,R.id.txt_name);
        // The nickname uses the same test as the avatar, so a user without a picture shows a blank
        // name.
        if (infos.get(position%infos.size()).getAccountVo()==null||infos.get(position%infos.size()).getAccountVo().getPersonPic()==null){
            name.setText("");
        }else {
            name.setText(infos.get(position%infos.size()).getAccountVo().getNickName());
        }
        TextView playTime= CommonViewHolder.get(convertView,R.id.txt_play_time);
        playTime.setText(TimeFormat.dateToString(infos.get(position%infos.size()).getPlaytime(),"yyyy-MM-dd"));
        TextView count=CommonViewHolder.get(convertView,R.id.txt_count);
        // Bus type 1 counts people and type 2 counts tickets.
        if (infos.get(position%infos.size()).getBusType()==1){
            count.setText(infos.get(position%infos.size()).getBaseQuantity()+"人拼");
        }else if (infos.get(position%infos.size()).getBusType()==2){
            count.setText(infos.get(position%infos.size()).getBaseQuantity()+"张单");
        }
        TextView price= CommonViewHolder.get(convertView,R.id.txt_pindan_price);
        // The int cast drops any fraction of the base price before it is shown.
        price.setText((int)infos.get(position%infos.size()).getBasePrice()+"");
        int surplusCount=(infos.get(position%infos.size()).getBaseQuantity()-infos.get(position%infos.size()).getQuantity());
        // The missing count is clamped at 0, e.g. base 5 and quantity 7 give -2, which shows as 0.
        surplusCount=surplusCount<0?0:surplusCount;
        String html="";
        if(infos.get(position%infos.size()).getBusType()==1){
            html = "还差<font color='#ED1C24'>"+surplusCount+"人</font>拼成";
        }else {
            html = "还差<font color='#ED1C24'>"+surplusCount+"张</font>拼成";
        }
        TextView sur=CommonViewHolder.get(convertView,R.id.txt_surplus_count);
        sur.setText(Html.fromHtml(html));
        TextView surPlusTime = CommonViewHolder.get(convertView, R.id.txt_surplus_time);
        surPlusTime.setText(getSurplus(infos.get(position%infos.size()).getPlaytime(),endTime));
        TextView joinPindan = CommonViewHolder.get(convertView, R.id.txt_pindan);
        joinPindan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,EditJoinPindanActivity.class);
                // Passes the wholesale id, this list entry's id and its play time to the join
                // screen.
                intent.putExtra("id",infos.get(position%infos.size()).getWholesaleId());
                intent.putExtra("listId",infos.get(position%infos.size()).getId());
                intent.putExtra("playTime",infos.get(position%infos.size()).getPlaytime());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Time left is play time plus endTime hours minus now, e.g. endTime 2 adds 7,200,000 ms.
     */
    private String getSurplus(long playTime,int endTime) {
        long mi=playTime;
        Date now = new Date();
        long nt = now.getTime();
        long counttime = mi - nt + endTime * 60 * 60 * 1000;
        String s = "";
        // A deadline already passed shows "00:00:00".
        if (counttime <= 0) {
            s = "00:00:00";
        } else {
            long day = counttime / (1000 * 24 * 60 * 60);
            // With a day or more left only whole days are shown, e.g. 30 hours gives "1天".
            if (day > 0) {
                s = day + "天";
            } else {
                // Here day is 0, so the day terms drop out. Parts are not zero-padded, e.g.
                // 3,725,000 ms gives "1:2:5".
                long hour = (counttime - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long minute = (counttime - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = (counttime - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
                s = hour + ":" + minute + ":" + second;
            }
        }
        return s;
    }
}
