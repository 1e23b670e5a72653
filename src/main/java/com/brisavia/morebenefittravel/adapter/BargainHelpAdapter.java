/*
 * Fills a list with the people who helped cut a bargain price. Each row shows a countdown-style
 * index, the helper's avatar loaded by Picasso, the helper's nickname and the amount they cut.
 * getCount and getView read the same list reference passed to the constructor, and the adapter
 * keeps no other state.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.bargainDetail.KanjiaHelp;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 砍价有礼帮忙适配器
 */

public class BargainHelpAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Helper entries in display order; getView reads the avatar and nickname from each entry's
	 * getAccountVo(), so every entry needs one.
	 */
	private List<KanjiaHelp> kanjiaHelps;

	public BargainHelpAdapter(Context context,List<KanjiaHelp> kanjiaHelps){
		this.mContext=context;
		this.kanjiaHelps=kanjiaHelps;
	}

	@Override
	public int getCount() {
		return kanjiaHelps.size();
	}

	@Override
	public Object getItem(int position) {
		return kanjiaHelps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// A recycled row is reused without inflating, so every child below is overwritten on
			// each call to avoid showing the previous helper.
			convertView= LayoutInflater.from(mContext).inflate(R.layout.item_kangjia_help,parent,false);
		}
		TextView txtIndex=CommonViewHolder.get(convertView,R.id.txt_index);
		// Counts down from the list size: with 5 helpers, position 0 shows 5 and position 4 shows
		// 1, so the first entry carries the highest number.
		txtIndex.setText(""+(kanjiaHelps.size()-position));
		RoundedImageView rivAvatar=CommonViewHolder.get(convertView,R.id.riv_avatar);
		Picasso.with(mContext).load(kanjiaHelps.get(position).getAccountVo().getPersonPic()).into(rivAvatar);
		TextView txtName=CommonViewHolder.get(convertView,R.id.txt_name);
		txtName.setText(kanjiaHelps.get(position).getAccountVo().getNickName());
		TextView txtCutPrice=CommonViewHolder.get(convertView,R.id.txt_cut_price);
		// The cut amount gets a minus and yuan sign in front, so a cut price of 3.5 shows as
		// -￥3.5.
		txtCutPrice.setText("-￥"+kanjiaHelps.get(position).getCutPrice());
		return convertView;
	}
}
