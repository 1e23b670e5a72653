/*
 * Shows one row per message category and picks its icon, title, preview, date and unread badge
 * from the category type: 0 official, 1 bargain, 2 group order, 3 order. Categories with a count
 * of zero have their content layout hidden. Official messages have no unread number, so their
 * badge is shown when the latest message is newer than a timestamp saved under lastOfficialMsg in
 * SharedPreferencesUtil. The other three types show the unread count from the item itself.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.msgClassify.Data;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.TimeFormat;

import java.util.List;

/**
 * 消息分类列表展示
 */

public class MsgClassifyAdapter extends BaseAdapter {

    private List<Data> list;
    private Context mContext;

    public MsgClassifyAdapter(Context context, List<Data> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_fragment, parent, false);
        }
        ImageView imgPhoto = CommonViewHolder.get(convertView, R.id.img_msg_classify);
        TextView txtTitle = CommonViewHolder.get(convertView, R.id.txt_msg_title);
        TextView txtContent = CommonViewHolder.get(convertView, R.id.txt_msg_content);
        TextView txtTime = CommonViewHolder.get(convertView, R.id.txt_msg_time);
        TextView txtCount = CommonViewHolder.get(convertView, R.id.txt_count);
        LinearLayout llItem = CommonViewHolder.get(convertView, R.id.ll_item);

        // A zero count only hides the inner ll_item layout; the adapter still returns a row for
        // that position.
        if( list.get(position).getCount()>0) {
            llItem.setVisibility(View.VISIBLE);
            // A type outside 0 to 3 matches no case, so the views keep whatever a recycled row
            // showed before.
            switch (list.get(position).getType()) {
                // type:0，官方，1，砍价，2，拼单，3，订单
                case 0:
                    imgPhoto.setImageResource(R.mipmap.guangfangxiaozhushou);
                    txtTitle.setText("官方消息");
                    // Official rows show a fixed preview line, not the message content.
                    txtContent.setText("新一批热门门票强势来袭");
                    // The badge shows when the latest official message's add time is later than
                    // the saved lastOfficialMsg value; with nothing saved, the default 0 makes any
                    // positive time count as new. Only visibility is set here, not the badge text.
                    if (list.get(position).getMsg().getAddTime() > SharedPreferencesUtil.getLong("lastOfficialMsg", 0)) {
                        txtCount.setVisibility(View.VISIBLE);
                    } else {
                        txtCount.setVisibility(View.GONE);
                    }
                    // Only month and day are shown, so the year is left out.
                    txtTime.setText(TimeFormat.dateToString(list.get(position).getMsg().getAddTime(), "MM月dd日"));
                    break;
                case 1:
                    imgPhoto.setImageResource(R.mipmap.kanjiaxiaoxi);
                    txtTitle.setText("砍价消息");
                    txtContent.setText(list.get(position).getMsg().getContent());
                    // The unread number is written into the badge, so 4 shows as 4; at 0 the badge
                    // is hidden.
                    if (list.get(position).getUnreadCount() > 0) {
                        txtCount.setVisibility(View.VISIBLE);
                        txtCount.setText(list.get(position).getUnreadCount() + "");
                    } else {
                        txtCount.setVisibility(View.GONE);
                    }
                    txtTime.setText(TimeFormat.dateToString(list.get(position).getMsg().getAddTime(), "MM月dd日"));
                    break;
                case 2:
                    imgPhoto.setImageResource(R.mipmap.pindanxiaoxi);
                    txtTitle.setText("拼单消息");
                    txtContent.setText(list.get(position).getMsg().getContent());
                    // Same badge rule as the bargain row: the unread number shows when it is above
                    // 0, otherwise the badge is hidden.
                    if (list.get(position).getUnreadCount() > 0) {
                        txtCount.setVisibility(View.VISIBLE);
                        txtCount.setText(list.get(position).getUnreadCount() + "");
                    } else {
                        txtCount.setVisibility(View.GONE);
                    }
                    txtTime.setText(TimeFormat.dateToString(list.get(position).getMsg().getAddTime(), "MM月dd日"));
                    break;
                case 3:
                    imgPhoto.setImageResource(R.mipmap.dingdanxiaoxi);
                    txtTitle.setText("订单消息");
                    txtContent.setText(list.get(position).getMsg().getContent());
                    // Same badge rule for order messages, taken from this item's own unread count.
                    if (list.get(position).getUnreadCount() > 0) {
                        txtCount.setVisibility(View.VISIBLE);
                        txtCount.setText(list.get(position).getUnreadCount() + "");
                    } else {
                        txtCount.setVisibility(View.GONE);
                    }
                    txtTime.setText(TimeFormat.dateToString(list.get(position).getMsg().getAddTime(), "MM月dd日"));
                    break;
            }
        }else{
            llItem.setVisibility(View.GONE);
        }
        return convertView;
    }
}
