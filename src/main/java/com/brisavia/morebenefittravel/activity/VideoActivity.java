/*
 * Full-screen player: noStatus is called before the layout is set, and the video at the "url"
 * extra starts playing as soon as the view has its path.
 */
package com.brisavia.morebenefittravel.activity;

import android.os.Bundle;
import android.widget.VideoView;

import com.brisavia.morebenefittravel.R;

public class VideoActivity extends BaseActivity {

    private VideoView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noStatus();
        setContentView(R.layout.activity_video);

        init();
    }

    //初始化
    private void init() {
        String url = getIntent().getStringExtra("url");

        player = (VideoView) findViewById(R.id.video_player);
        player.setVideoPath(url);

        player.start();
    }
}
