/*
 * Binds scenic spots to rows of a ListView. Each row has a cover image scaled to a fixed 360dp
 * width, the title, a struck-through discount price, a floor price, and an action label. The type
 * passed at construction picks the action label and whether the info view shows, and it applies to
 * every row alike. Images are loaded with Picasso through a transformation that keeps the source's
 * aspect ratio.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

/**
 * 景点列表Adapter
 */
public class ScenicLstAdapter extends BaseAdapter {
    private Context mContext;
    private List<ScenicItem> list;
    /**
     * A value of 0 hides the info view; 1 shows it with the bargaining label; any other value
     * shows it with the free-bargain label.
     */
    private int type;

    public ScenicLstAdapter(Context mContext, List<ScenicItem> list, int type) {
        this.mContext = mContext;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_big_scenic, parent, false);
        }
        ImageView photo = CommonViewHolder.get(convertView, R.id.img_big_scenic);
        TextView name = CommonViewHolder.get(convertView, R.id.txt_scenic_name);
        TextView netPrice = CommonViewHolder.get(convertView, R.id.txt_net_price);
        TextView bottomPrice = CommonViewHolder.get(convertView, R.id.txt_bottom_price);
        TextView submit = CommonViewHolder.get(convertView, R.id.txt_submit);
        TextView info = CommonViewHolder.get(convertView, R.id.txt_info);
        Picasso.with(mContext)
                .load(list.get(position).getLogourl())
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        // The target width is 360dp converted to pixels, and the height follows
                        // the source's aspect ratio. An 800×400 image on a screen where 360dp is
                        // 1080px becomes 1080×540.
                        int desiredWidth = DensityUtil.dip2px(mContext, 360.0F);
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        // A zero height, which happens when the image is very wide, would make
                        // createScaledBitmap throw, so the source is returned unchanged instead.
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            // createScaledBitmap can return the source itself when the size
                            // already matches, so the source is recycled only when a new bitmap
                            // was made.
                            if (result != source) {
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }

                    @Override
                    public String key() {
                        // Picasso uses this key to cache the transformed result; it is constant,
                        // which is consistent with the fixed target width.
                        return "transformation desiredWidth";
                    }
                })
                .into(photo);
        name.setText(list.get(position).getTitle());
        netPrice.setText("" + list.get(position).getDiscountPrice());
        // setFlags replaces the paint's whole flag set with strike-through alone, dropping any
        // other paint flags.
        netPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The branches are re-run on every bind because recycled rows keep whatever visibility and
        // text they were last given.
        if (type == 0) {
            info.setVisibility(View.GONE);
            submit.setText("拼一单 | 发起拼单");
        } else if (type == 1) {
            info.setVisibility(View.VISIBLE);
            submit.setText("砍三刀 | 去砍价");
        } else {
            info.setVisibility(View.VISIBLE);
            submit.setText("砍价免费拿");
        }
        // The floor price gets a currency sign, while the struck-through price above is shown as a
        // bare number.
        bottomPrice.setText("￥" + list.get(position).getBarorwhoPrice());
        return convertView;
    }
}
