/*
 * Supplies a ViewPager with fragments from a prebuilt list, one page per entry, in list order.
 */
package com.brisavia.morebenefittravel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页四个标签页适配器
 */
public class HomePageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public HomePageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
        // position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
