/*
 * Shows a scenic spot's name and address, both passed in the launching Intent. When the open
 * button is tapped, it hands the spot's coordinates to an installed map app. onCreate reads the
 * coordinates and name once into fields, and openMap later builds a geo URI from them.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.util.MapUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;

/**
 * 地图：显示景区名称和地址，用已安装的地图应用打开景区位置
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {
    // 百度地图、高德地图、腾讯地图
    private static final String[] MAP_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

    private double lat;
    private double lng;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("景区位置");

        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(this);

        // A missing extra defaults each coordinate to 0, and the longitude is read from the extra
        // keyed "lnt".
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lnt", 0);
        name = getIntent().getStringExtra("name");

        TextView txtName = (TextView) findViewById(R.id.txt_map_name);
        txtName.setText(name);
        TextView txtLocation = (TextView) findViewById(R.id.txt_map_location);
        txtLocation.setText(getIntent().getStringExtra("location"));

        findViewById(R.id.txt_map_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bar_back:
                finish();
                break;
            case R.id.txt_map_open:
                openMap();
                break;
        }
    }

    // 按顺序找到第一个已安装的地图应用并打开
    private void openMap() {
        for (String pkg : MAP_PACKAGES) {
            if (MapUtil.isPackageInstalled(this, pkg)) {
                // Example: lat 30.5, lng 114.3 and name A give geo:30.5,114.3?q=30.5,114.3(A);
                // with a null name the label part is empty.
                String label = name == null ? "" : "(" + name + ")";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + label));
                // setPackage limits the view intent to that one app, so no chooser appears.
                intent.setPackage(pkg);
                startActivity(intent);
                return;
            }
        }
        // Reached only when none of the three packages in MAP_PACKAGES is installed.
        ToastUtil.show(this, "未安装地图应用");
    }
}
