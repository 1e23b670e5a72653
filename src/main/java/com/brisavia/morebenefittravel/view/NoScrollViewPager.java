/*
 * ViewPager whose swiping can be turned off through setScroll. Paging by code is not affected.
 */
package com.brisavia.morebenefittravel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的 ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until setScroll(false) is called.
     */
    private boolean scroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scroll is false, both touch methods return false without calling super, so swipes
        // are neither intercepted nor handled.
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
