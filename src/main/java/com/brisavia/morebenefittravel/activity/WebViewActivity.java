/*
 * Shows web content in a WebView with the "type" extra choosing both the title and the source:
 * types 0 and 1 load the URL in the "path" extra, and type 3 renders the HTML string in the
 * "content" extra.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;

public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        init();
    }

    //初始化
    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("惠多旅游");

        ImageView barBack = (ImageView) findViewById(R.id.img_bar_back);

        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.wv_agency);
        WebSettings webSettings = webView.getSettings();

        //设置WebView属性，能够执行Javascript脚本
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        Intent intent = getIntent();

        String path = intent.getStringExtra("path");
        // A missing "type" extra defaults to 0, which loads "path" under the first title.
        int type = intent.getIntExtra("type", 0);

        //设置Web视图
        if (type == 0) {
            barTitle.setText("诚邀代理");
            webView.loadUrl(path);
        } else if (type == 1) {
            barTitle.setText("景区入驻");

            webView.loadUrl(path);
        } else if (type == 3) {
            barTitle.setText("官方消息");

            String content = intent.getStringExtra("content");

            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

    }
}
