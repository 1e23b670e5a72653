/*
 * Pages through a fixed list of ImageViews. A view is added to the container when its page is
 * created and removed when the page is destroyed, and the view itself serves as the page key.
 */
package com.brisavia.morebenefittravel.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片预览翻页适配器
 */
public class GuidAdapter extends PagerAdapter {
    private List<ImageView> list;

    public GuidAdapter(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only when the key is the same view object that instantiateItem returned.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
