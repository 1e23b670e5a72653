/*
 * Shows review photos given as URL strings, loading each into its cell with Picasso inside a
 * recycled item_evaluate_img view.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 评价图片适配器
 */
public class EvaluateImgAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public EvaluateImgAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never called for it.
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_img, parent, false);
        }
        ImageView imgPhoto = CommonViewHolder.get(convertView, R.id.img_evaluate_photo);
        // Picasso loads asynchronously; a new request into a reused ImageView replaces that view's
        // earlier request.
        Picasso.with(mContext).load(list.get(position)).into(imgPhoto);
        return convertView;
    }
}
