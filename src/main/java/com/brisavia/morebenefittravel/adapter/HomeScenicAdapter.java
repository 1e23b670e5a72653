/*
 * Fills the home page ticket list with one scenic spot per row: a photo loaded by Picasso, the
 * title, a star rating with its score label, the price block, the rack price and the sold count.
 * The price block depends on the item's exist string: the discount price is shown only when it
 * equals true, otherwise an agency label replaces it.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页门票列表适配器
 */

public class HomeScenicAdapter extends BaseAdapter {
	private Context mContext;
	private List<ScenicItem> list;
	private String[] saleTypes = {"热销","抢购","抛售"};

	public HomeScenicAdapter(Context context, List<ScenicItem> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_list,parent,false);
		}
		ImageView imgPhoto=CommonViewHolder.get(convertView,R.id.riv_home_photo);
		Picasso.with(mContext).load(list.get(position).getLogourl()).into(imgPhoto);

		TextView txtTitle=CommonViewHolder.get(convertView,R.id.txt_home_title);
		txtTitle.setText(list.get(position).getTitle());

		RatingBar rbRatingBar=CommonViewHolder.get(convertView,R.id.rb_stars);
		// Scores below 3 are raised to 3 for both the stars and the label: a score of 1 shows 3
		// stars and 3分, while 4 stays 4.
		int score=0;
		if(list.get(position).getScore()<3){
			score=3;
		}else{
			score=list.get(position).getScore();
		}
		rbRatingBar.setRating(score);

		TextView txtScore=CommonViewHolder.get(convertView,R.id.txt_score_home);
		txtScore.setText(score+"分");

		TextView txtPrice=CommonViewHolder.get(convertView,R.id.txt_price_home);
		TextView txtAgency=CommonViewHolder.get(convertView,R.id.txt_agency);
		TextView txtQi=CommonViewHolder.get(convertView,R.id.txt_qi);
		// The exist flag is compared as text, so only the exact string true shows the discount
		// price with txtQi; any other value shows txtAgency and hides both.
		if(list.get(position).getExist().equals("true")){
			txtPrice.setVisibility(View.VISIBLE);
			txtAgency.setVisibility(View.GONE);
			txtQi.setVisibility(View.VISIBLE);
			// The discount price gets a yuan sign in front, so 59 shows as ￥59.
			txtPrice.setText("￥"+list.get(position).getDiscountPrice());
		}else{
			txtAgency.setVisibility(View.VISIBLE);
			txtPrice.setVisibility(View.GONE);
			txtQi.setVisibility(View.GONE);
		}
		TextView txtRackRate=CommonViewHolder.get(convertView,R.id.txt_rack_rate_home);
		// Rack price and sold count are set on every row whatever the exist flag says.
		txtRackRate.setText("门市价："+list.get(position).getPrice());
		TextView txtSaleCount=CommonViewHolder.get(convertView,R.id.txt_sale_count_home);
		txtSaleCount.setText("已售："+list.get(position).getSoldNum());

		return convertView;
	}
}
