/*
 * Lets the banner show local drawables by treating each path as an Integer resource id.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * 本地图片轮播加载器，path 为图片资源 id
 */
public class HomeImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Paths must be Integer resource ids; any other type fails the cast.
        imageView.setImageResource((Integer) path);
    }
}
