/*
 * Grid adapter for scenic videos, with one cell per string in the list. Cells show a numbered play
 * label and nothing from the strings themselves; callers can still read the strings through
 * getItem.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 景区视频列表适配器，点击播放
 */
public class VideoGrdAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; only its size sets the number of cells.
     */
    private List<String> list;

    public VideoGrdAdapter(Context context, List<String> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        }
        TextView txtVideo = CommonViewHolder.get(convertView, R.id.txt_video);
        // The label counts from 1: position 0 shows "▶ 视频1" and position 2 shows "▶ 视频3".
        txtVideo.setText("▶ 视频" + (position + 1));
        return convertView;
    }
}
