/*
 * Shows search results as ListView rows, each with a logo, title, star rating, score text, review
 * count and discount price. Scores below 3 are raised to 3 before display, and the star bar and
 * the score text both use that adjusted value. Rows are recycled, and every view is rebound on
 * each call.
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

public class SearchResultAdapter extends BaseAdapter{
    private Context mContext;
    private List<ScenicItem> results;

    public SearchResultAdapter(Context mContext, List<ScenicItem> results) {
        this.mContext = mContext;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ScenicItem at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false);
        }
        ImageView avatar = CommonViewHolder.get(convertView, R.id.riv_result);
        Picasso.with(mContext).load(results.get(position).getLogourl()).into(avatar);
        TextView title = CommonViewHolder.get(convertView, R.id.txt_result_title);
        title.setText(results.get(position).getTitle());
        // The displayed score is floored at 3: an item scored 1 shows 3 stars and "3.0", while one
        // scored 4 shows 4 stars and "4.0".
        int score = 3;
        if (results.get(position).getScore() >= 3) {
            score = results.get(position).getScore();
        }
        RatingBar stars = CommonViewHolder.get(convertView, R.id.rb_stars_result);
        stars.setRating(score);
        TextView txtScore = CommonViewHolder.get(convertView, R.id.txt_score_result);
        txtScore.setText(score +".0分");
        TextView evaluateCount = CommonViewHolder.get(convertView, R.id.txt_evaluate_count);
        evaluateCount.setText(results.get(position).getCommentNum() + "条点评");
        TextView price = CommonViewHolder.get(convertView, R.id.txt_price_result);
        price.setText(""+results.get(position).getDiscountPrice());
        return convertView;
    }
}
