/*
 * Shows a full-screen pager of images whose URLs arrive in the list intent extra, opening at the
 * tapped one; tapping any image closes the page.
 */
package com.brisavia.morebenefittravel.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.GuidAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity {

    private ViewPager vpImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noStatus();
        setContentView(R.layout.activity_image_preview);
        init();
    }

    private void init() {
        vpImgs = (ViewPager) findViewById(R.id.vp_img);
        // Each URL gets its own ImageView, loaded by Picasso and stretched with FIT_XY. All the
        // views are built before the adapter is set, so the pager holds one view per image.
        List<String> imgPath = getIntent().getStringArrayListExtra("list");
        // Defaults to 0, the first image, when no position is passed.
        int position = getIntent().getIntExtra("position", 0);
        List<ImageView> imageViews = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < imgPath.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            Picasso.with(this).load(imgPath.get(i)).into(iv);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Any tap finishes the activity and returns to the caller.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imageViews.add(iv);
        }
        vpImgs.setAdapter(new GuidAdapter(imageViews));
        // 打开时显示点击的那张图片
        vpImgs.setCurrentItem(position);
    }
}
