/*
 * Lists ticket category names and colours each row by its item's select flag: white text on green
 * when selected, black text on grey otherwise. The adapter only reads the flag and never changes
 * it, so selection is kept in the ClassifyItem objects of the list it was given.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.ClassifyItem;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 选择门票分类适配器
 */

public class ClassifyAdapter extends BaseAdapter{
	private List<ClassifyItem> classifyItems;
	private Context mContext;
	public ClassifyAdapter(List<ClassifyItem> classifyItems,Context context){
		this.classifyItems=classifyItems;
		this.mContext=context;
	}
	@Override
	public int getCount() {
		return classifyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView= LayoutInflater.from(mContext).inflate(R.layout.item_classify,parent,false);
		}
		TextView txtClassify=CommonViewHolder.get(convertView,R.id.txt_classify_name);
		txtClassify.setText(classifyItems.get(position).getName());
		// Both branches set the text colour and the background, so a recycled row that was drawn
		// as selected does not keep its green look for an unselected item.
		if(classifyItems.get(position).isSelect()){
            txtClassify.setTextColor(mContext.getResources().getColor(R.color.bg_white));
			txtClassify.setBackgroundColor(mContext.getResources().getColor(R.color.green));
		}else{
            txtClassify.setTextColor(mContext.getResources().getColor(R.color.black));
			txtClassify.setBackgroundColor(mContext.getResources().getColor(R.color.bg_grey));
		}
		return convertView;
	}
}
