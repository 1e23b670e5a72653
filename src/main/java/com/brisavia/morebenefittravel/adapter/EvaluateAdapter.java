/*
 * Renders user reviews, each with avatar, nickname, star rating, text and a grid of photos filled
 * by a per-row EvaluateImgAdapter. Tapping a photo in that grid opens ImagePreviewActivity with
 * the tapped photo's index and the whole photo list of that review. Reviews without an account
 * fall back to a default avatar and an empty name.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.activity.ImagePreviewActivity;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.Comments;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.view.MyGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价适配器
 */

public class EvaluateAdapter extends BaseAdapter {

	private Context mContext;
	private List<Comments> commentses;

	public EvaluateAdapter(Context context, List<Comments> commentses) {
		this.mContext = context;
		this.commentses = commentses;
	}

	@Override
	public int getCount() {
		return commentses.size();
	}

	@Override
	public Object getItem(int position) {
		return commentses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Keeps the row's position for the photo click listener, whose own position parameter
		// shadows it and holds the tapped photo's index in the grid.
		final int index = position;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate, parent, false);
		}
		RoundedImageView imgEvaluateAvatar = CommonViewHolder.get(convertView, R.id.img_evaluate_avatar);
		TextView txtEvaluateName = CommonViewHolder.get(convertView, R.id.txt_evaluate_name);
		// Comments without an account show the default avatar and no name.
		if (commentses.get(position).getAccountVo() != null) {
			Picasso.with(mContext).load(commentses.get(position).getAccountVo().getPersonPic()).into(imgEvaluateAvatar);
			txtEvaluateName.setText(commentses.get(position).getAccountVo().getNickName());
		} else {
			// Cancelling first stops a Picasso load started for an earlier review on this recycled
			// row from replacing the default avatar after it is set.
			Picasso.with(mContext).cancelRequest(imgEvaluateAvatar);
			imgEvaluateAvatar.setImageResource(R.mipmap.default_avatar);
			txtEvaluateName.setText("");
		}
		RatingBar ratingBar = CommonViewHolder.get(convertView, R.id.rt_evaluate);
		ratingBar.setRating(commentses.get(position).getScore());
		TextView txtContent = CommonViewHolder.get(convertView, R.id.txt_content_evaluate);
		txtContent.setText(commentses.get(position).getContent());
		MyGridView mygrdEvaluatePhoto = CommonViewHolder.get(convertView, R.id.grd_evaluate_photo);
		// A fresh image adapter is built on each bind, so a recycled grid always shows this
		// review's photos and not the previous ones.
		mygrdEvaluatePhoto.setAdapter(new EvaluateImgAdapter(mContext, commentses.get(position).getPhotos()));

		mygrdEvaluatePhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent toImagePreviewIntent = new Intent(mContext, ImagePreviewActivity.class);
				// position here is the tapped cell in the grid, so tapping the third photo sends 2
				// and the preview can start on that photo.
				toImagePreviewIntent.putExtra("position", position);
				// The cast only works when getPhotos returns an ArrayList at runtime; any other
				// List type would throw ClassCastException at the click.
				toImagePreviewIntent.putStringArrayListExtra("list",
						(ArrayList<String>) commentses.get(index).getPhotos());
				mContext.startActivity(toImagePreviewIntent);
			}
		});
		return convertView;
	}
}
