/*
 * Binds each KanjiaInfo in the list to one row of the item_my_kanjia layout, reusing recycled
 * rows. getView reads three nested parts of the item: the scenery part gives the logo, title and
 * end time, the bargain-list part gives price, cut, floor price, play time and mark, and the
 * bargain part gives the ticket counts. From these it fills the text views, builds an
 * HTML-coloured progress line and sets the two buttons by the mark value.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.myKanjia.KanjiaInfo;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyKanjiaAdapter extends BaseAdapter{

    private Context mContext;
    private List<KanjiaInfo> kanjias;

    /**
     * Keeps the caller's list by reference rather than copying it, so getCount and getView read
     * whatever it holds when called, and it must not be null.
     */
    public MyKanjiaAdapter(Context mContext, List<KanjiaInfo> kanjias) {
        this.mContext = mContext;
        this.kanjias = kanjias;
    }

    @Override
    public int getCount() {
        return kanjias.size();
    }

    @Override
    public Object getItem(int position) {
        return kanjias.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when there is no recycled one; attachToRoot is false, so
        // the parent supplies layout params while the ListView does the adding.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_my_kanjia, parent, false);
        }
        // Each child is looked up by id on the row through CommonViewHolder.get, and every field
        // is rewritten on each bind so a recycled row shows no stale text.
        RoundedImageView photo = CommonViewHolder.get(convertView, R.id.riv_kanjia_photo);
        // Picasso loads the logo asynchronously, and the image appears once the download finishes.
        Picasso.with(mContext)
                .load(kanjias.get(position).getTicketAndSceneryVo().getLogourl())
                .into(photo);
        TextView title = CommonViewHolder.get(convertView, R.id.txt_kanjia_title);
        title.setText(kanjias.get(position).getTicketAndSceneryVo().getTitle());
        TextView price = CommonViewHolder.get(convertView, R.id.txt_kanjia_price);
        price.setText("价值："+kanjias.get(position).getBargainList().getPrice());
        TextView playTime = CommonViewHolder.get(convertView, R.id.txt_kanjia_time);
        playTime.setText("日期："+ TimeFormat.dateToString(kanjias.get(position).getBargainList().getPlaytime(),"yyyy-MM-dd"));
        TextView surplusCount = CommonViewHolder.get(convertView, R.id.txt_kanjia_surplus_count);
        // Tickets left are the total quantity minus the true quantity, e.g. 10 and 3 give 7.
        int surCount=kanjias.get(position).getBargain().getQuantity()-kanjias.get(position).getBargain().getTrueQuantity();
        surplusCount.setText("还剩"+surCount+"张，");
        TextView surplusTime = CommonViewHolder.get(convertView, R.id.txt_kanjia_surplus_time);
        // The countdown text comes from TimeFormat.getSurplus, fed the play time and the scenery
        // end time.
        surplusTime.setText(TimeFormat.getSurplus(kanjias.get(position).getBargainList().getPlaytime(),kanjias.get(position).getTicketAndSceneryVo().getEndTime()));
        TextView view= CommonViewHolder.get(convertView,R.id.txt_kanjia_str);
        TextView warn = CommonViewHolder.get(convertView, R.id.txt_kanjia_warn);
        TextView btn1= CommonViewHolder.get(convertView,R.id.txt_kanjia_btn1);
        TextView btn2 = CommonViewHolder.get(convertView, R.id.txt_kanjia_btn2);
        // A floor price of 0 means the item can be cut to free, so the line shows what is still to
        // cut: price 100 with cutPrice 30 shows 70 in red. Otherwise it shows the price reached so
        // far next to the floor price.
        if(kanjias.get(position).getBargainList().getBasePrice()==0){
            String html="离免费领取还差<font color='#ED1C24'>"+(kanjias.get(position).getBargainList().getPrice()-kanjias.get(position).getBargainList().getCutPrice())+"</font>元";
            warn.setText(Html.fromHtml(html));
        }else {
            String html="<font color='#ED1C24'>已砍至"+(kanjias.get(position).getBargainList().getPrice()-kanjias.get(position).getBargainList().getCutPrice())+"</font>元，"+"<font color='#F7931E'>最低可砍至"+kanjias.get(position).getBargainList().getBasePrice()+"</font>元";
            warn.setText(Html.fromHtml(html));
        }
        // Mark 1 hides the first button and labels the second for payment, while mark 2 shows the
        // first button as paid, in white with theme-red text, and turns the second into a details
        // button.
        switch (kanjias.get(position).getBargainList().getMark()){
            case 1:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setText("支付");
                break;
            case 2:
                btn1.setVisibility(View.VISIBLE);
                btn1.setText("已支付");
                btn1.setBackgroundResource(R.color.bg_white);
                btn1.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                btn2.setText("查看详情");
                break;
        }
        return convertView;
    }
}
