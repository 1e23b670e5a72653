/*
 * Banner image loader: each slide's path is cast to a String URL, and Picasso loads it into that
 * slide's ImageView.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * 网络图片轮播加载器，path 为图片地址
 */
public class PicassoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A path that is not a String fails the cast with ClassCastException.
        Picasso.with(context).load((String) path).into(imageView);
    }
}
