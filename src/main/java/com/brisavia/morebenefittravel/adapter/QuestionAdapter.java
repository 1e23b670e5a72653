/*
 * Feeds a list view with one row per question from the given list, using the shared text-row
 * layout: the question text on the left and a fixed ">" marker on the right. Count, item and id
 * all read the list directly, so a row's id is simply its position.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.question.Data;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 常见问题适配器，点击后显示答案
 */
public class QuestionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<Data> list;

    public QuestionAdapter(Context context, List<Data> list) {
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
        // Inflate only when no recycled row is offered; recycled rows are refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_row, parent, false);
        }
        TextView txtQuestion = CommonViewHolder.get(convertView, R.id.txt_row_title);
        TextView txtExtra = CommonViewHolder.get(convertView, R.id.txt_row_extra);
        txtQuestion.setText(list.get(position).getQuestion());
        txtExtra.setText(">");
        return convertView;
    }
}
