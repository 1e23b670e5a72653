/*
 * Shows a list of coupons that all share one status given to the constructor. getView fills the
 * amount, the spending condition and the end date, then styles the whole row from that status:
 * usable coupons are red and orange with a use button, while used or expired ones are greyed and
 * show a stamp image instead. Tapping the rule text on a usable coupon opens CouponRoleActivity
 * with the coupon's type.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.activity.CouponRoleActivity;
import com.brisavia.morebenefittravel.entity.response.coupon.CouponInfo;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.util.TimeFormat;

import java.util.List;

/**
 * 优惠券列表适配器
 */
public class CouponLstAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponInfo> coupons;
    /**
     * One status for every row: 1 draws coupons as usable, 2 as used, and any other value as
     * expired.
     */
    private int couponStatus;
    private int clickType;


    public CouponLstAdapter(Context mContext, int couponStatus, List<CouponInfo> coupons, int clickType) {
        this.mContext = mContext;
        this.couponStatus = couponStatus;
        this.coupons = coupons;
        this.clickType = clickType;
    }


    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
        }
        TextView txtIconMoney = CommonViewHolder.get(convertView, R.id.txt_icon_money);
        TextView txtCouponPrice = CommonViewHolder.get(convertView, R.id.txt_coupon_price);
        TextView txtCouponName = CommonViewHolder.get(convertView, R.id.txt_coupon_name);
        TextView txtCouponTitle = CommonViewHolder.get(convertView, R.id.txt_coupon_title);
        TextView txtCouponEndTime = CommonViewHolder.get(convertView, R.id.txt_coupon_end_time);
        TextView txtCouponRole = CommonViewHolder.get(convertView, R.id.txt_coupon_role);
        TextView btnCouponUse = CommonViewHolder.get(convertView, R.id.btn_coupon_use);
        ImageView imgCouponStatus = CommonViewHolder.get(convertView, R.id.img_coupon_status);
        TextView txtCouponCondition = CommonViewHolder.get(convertView, R.id.txt_coupon_condition);


        // The face value is turned into text by string concatenation, so a numeric value shows
        // without a currency sign; the sign comes from the separate txtIconMoney view.
        txtCouponPrice.setText("" + coupons.get(position).getFaceValue());
        // The condition line is built from getMaxMoney, so a value of 100 reads 满100可用.
        txtCouponCondition.setText("满" + coupons.get(position).getMaxMoney() + "可用");
        // Only the date part of the end time is shown, formatted by TimeFormat with the yyyy-MM-dd
        // pattern.
        txtCouponEndTime.setText(TimeFormat.dateToString(coupons.get(position).getEndTime(), "yyyy-MM-dd"));
        // Rows that are not usable get grey text, the use button is hidden, and a stamp image
        // takes its place.
        if (couponStatus != 1) {
            txtIconMoney.setTextColor(mContext.getResources().getColor(R.color.grey_c));
            txtCouponPrice.setTextColor(mContext.getResources().getColor(R.color.grey_c));
            txtCouponName.setTextColor(mContext.getResources().getColor(R.color.grey_c));
            txtCouponTitle.setTextColor(mContext.getResources().getColor(R.color.grey_c));
            txtCouponEndTime.setTextColor(mContext.getResources().getColor(R.color.grey_c));
            txtCouponRole.setTextColor(mContext.getResources().getColor(R.color.grey_c));
            txtCouponCondition.setTextColor(mContext.getResources().getColor(R.color.grey_c));
            btnCouponUse.setVisibility(View.GONE);
            imgCouponStatus.setVisibility(View.VISIBLE);
            // Status 2 gets the used stamp; any other status that is not 1, such as 3, falls
            // through to the expired stamp.
            if (couponStatus == 2) {
                imgCouponStatus.setImageResource(R.mipmap.coupon_used);
            } else {
                imgCouponStatus.setImageResource(R.mipmap.coupon_expired);
            }
        } else {
            // Usable style: red amount and name, black title, orange end date, and the use button
            // showing with the stamp hidden.
            txtIconMoney.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            txtCouponPrice.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            txtCouponName.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            txtCouponTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            txtCouponEndTime.setTextColor(mContext.getResources().getColor(R.color.theme_orange));
            txtCouponRole.setTextColor(mContext.getResources().getColor(R.color.grey_c));
            btnCouponUse.setVisibility(View.VISIBLE);
            imgCouponStatus.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the one left on a recycled row; it
        // captures the final position so the click uses this row's coupon.
        txtCouponRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Because couponStatus is shared, the rule page opens only for lists of usable
            // coupons, and a click on a used or expired list does nothing.
            if(couponStatus==1){
                Intent toCouponRule=new Intent(mContext, CouponRoleActivity.class);
                // The coupon's type travels under the key type, which is the only data the rule
                // page receives.
                toCouponRule.putExtra("type",coupons.get(position).getType());
                mContext.startActivity(toCouponRule);
              }
            }
        });

        if (clickType == 1) {
        }


        return convertView;
    }

}
