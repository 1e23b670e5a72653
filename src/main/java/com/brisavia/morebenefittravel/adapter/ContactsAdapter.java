/*
 * Binds each ContactInfo from the caller's list into an item_contact row showing name, mobile, an
 * optional ID-card line and a default marker. Rows are recycled through convertView, and their
 * views are found with CommonViewHolder.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactInfo;
import com.brisavia.morebenefittravel.util.CommonViewHolder;

import java.util.List;

/**
 * 常用联系人适配器
 */
public class ContactsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactInfo> list;

    public ContactsAdapter(Context context, List<ContactInfo> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
        }
        TextView txtName = CommonViewHolder.get(convertView, R.id.txt_contact_name);
        TextView txtMobile = CommonViewHolder.get(convertView, R.id.txt_contact_mobile);
        TextView txtIdCard = CommonViewHolder.get(convertView, R.id.txt_contact_id_card);
        TextView txtDefault = CommonViewHolder.get(convertView, R.id.txt_contact_default);
        // Every view is set on each bind, including empty ID-card text and the marker's
        // visibility. This stops a recycled row from showing the previous contact's data.
        ContactInfo info = list.get(position);
        txtName.setText(info.getUsername());
        txtMobile.setText(info.getMobile());
        //身份证号可以为空
        txtIdCard.setText(info.getIdCard() == null ? "" : "身份证：" + info.getIdCard());
        // isDefault 0 为默认联系人
        txtDefault.setVisibility(info.getIsDefault() == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
