/*
 * Hosts the main four-tab screen: a non-swipeable pager holds four fragments, and tapping a bottom
 * tab both changes the page and moves the highlight through setColor, which keeps curSelect
 * pointing at the lit tab. On creation it asks for runtime permissions, checks the server for a
 * newer app version, refreshes a saved login token and starts one location fix. The location
 * result is stored in preferences as a location label and region code. Each resume fetches the
 * unread-message count for the tab label and the launcher badge, and a double back press within
 * two seconds exits the process.
 */
package com.brisavia.morebenefittravel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.HomePageAdapter;
import com.brisavia.morebenefittravel.entity.ClassifyItem;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.VersionRes;
import com.brisavia.morebenefittravel.entity.response.homeCount.HomeCountRes;
import com.brisavia.morebenefittravel.fragment.ClassifyFragment;
import com.brisavia.morebenefittravel.fragment.HomeFragment;
import com.brisavia.morebenefittravel.fragment.MessageFragment;
import com.brisavia.morebenefittravel.fragment.MyFragment;
import com.brisavia.morebenefittravel.util.AppDownloadManager;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.view.NoScrollViewPager;
import com.microquation.linkedme.android.LinkedME;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout curSelect;
    public LinearLayout home, classify, my, msg;
    public NoScrollViewPager vp;
    private List<Fragment> fragments;


    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The network calls are queued before init, but their callbacks arrive on the main thread
        // only after onCreate returns, by which time init has created mDownloadManager and found
        // the count views they use.
        applypermission();
        checkVersion();
        refreshToken();
        mLocationClient = new LocationClient(getApplicationContext());
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        getLocation();
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        LinkedME.getInstance().setImmediate(true);
        getCount();
        if (mDownloadManager != null)
            mDownloadManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDownloadManager != null)
            mDownloadManager.onPause();
    }

    /**
     * All three permissions are requested together under request code 1.
     */
    String[] allpermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Runtime checks apply only on API 23 and above. If any one permission is missing, the whole
     * array is requested again, including ones already granted.
     */
    public void applypermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            boolean needapply = false;
            for (int i = 0; i < allpermissions.length; i++) {
                int checkPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                        allpermissions[i]);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    needapply = true;
                }
            }
            if (needapply) {
                ActivityCompat.requestPermissions(this, allpermissions, 1);
            }
        }
    }

    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;

    /**
     * Asks for a fix every 1000 ms, but the listener stops the client after the first non-null
     * result, so in effect only one fix is stored per launch.
     */
    public void getLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(
                LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        option.setScanSpan(1000);//设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setNeedDeviceDirect(true);//设置是否需要设备方向结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            }
        }

    }

    private AppDownloadManager mDownloadManager;
    private long oneTime;

    private TextView txtMsgCount, txtOrderCount;

    /**
     * Must run before any setColor call, since setColor reads curSelect and the tab children found
     * here.
     */
    private void init() {
        mDownloadManager = new AppDownloadManager(this);

        txtMsgCount = (TextView) findViewById(R.id.txt_msg_count);
        txtOrderCount = (TextView) findViewById(R.id.txt_my_count);

        home = (LinearLayout) findViewById(R.id.ll_home);
        my = (LinearLayout) findViewById(R.id.ll_my);
        msg = (LinearLayout) findViewById(R.id.ll_msg);
        classify = (LinearLayout) findViewById(R.id.ll_classify);
        // Page 0 is shown first, so home starts as the highlighted tab that setColor will
        // un-highlight on the first switch.
        curSelect = home;

        home.setOnClickListener(this);
        classify.setOnClickListener(this);
        my.setOnClickListener(this);
        msg.setOnClickListener(this);


        vp = (NoScrollViewPager) findViewById(R.id.vp_home);
        // Swiping is turned off, so the page changes only through tab taps, which keeps the pager
        // and the highlighted tab in step.
        vp.setScroll(false);
        // The list order fixes the page indexes used in onClick: home 0, classify 1, message 2, my
        // 3.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ClassifyFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MyFragment());

        vp.setAdapter(new HomePageAdapter(getSupportFragmentManager(), fragments));
        vp.setCurrentItem(0);
    }

    public List<ClassifyItem> classifyItems;
    public int position;

    /**
     * Each tab sets its pager index and then its highlight, matching the order of the fragments
     * list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                vp.setCurrentItem(0);
                setColor(home);
                break;
            case R.id.ll_classify:
                vp.setCurrentItem(1);
                setColor(classify);
                break;
            case R.id.ll_msg:
                vp.setCurrentItem(2);
                setColor(msg);
                break;
            case R.id.ll_my:
                vp.setCurrentItem(3);
                setColor(my);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        vp.setCurrentItem(0);
        setColor(home);
    }

    /**
     * 变色
     */
    public void setColor(LinearLayout select) {
        ImageView img = (ImageView) curSelect.getChildAt(0);
        img.setImageResource(getResources().getIdentifier(img.getTag().toString(), "mipmap", getPackageName()));
        TextView textView = (TextView) curSelect.getChildAt(1);
        textView.setTextColor(getResources().getColor(R.color.grey_c));

        curSelect = select;
        img = (ImageView) curSelect.getChildAt(0);
        img.setImageResource(getResources().getIdentifier(img.getTag() + "_selected", "mipmap", getPackageName()));
        textView = (TextView) curSelect.getChildAt(1);
        textView.setTextColor(getResources().getColor(R.color.green));
    }

    /**
     * Runs only when a non-empty token is saved. A non-null body with code 1 replaces the token.
     * Any other reply asks whether to log in again: "no" clears the token, and "yes" opens
     * LoginByMobileActivity and finishes this screen. A network failure is only logged, and the
     * old token is kept.
     */
    private void refreshToken() {
        if (SharedPreferencesUtil.getString("token", "").length() > 0) {
            HttpInterface httpInterface = Constance.getHttpInterface();
            Call<LoginResponse> call = httpInterface.refreshToken();
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response.body() != null && response.body().getCode() == 1) {
                        SharedPreferencesUtil.putString("token", response.body().getData());
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("您的登录状态已过期，是否重新登陆？").setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferencesUtil.putString("token", "");
                                dialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MainActivity.this, LoginByMobileActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        }).create();
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    Log.e("----refreshToken---", t.toString());
                }
            });
        }
    }

    /**
     * The launcher badge gets the raw count, while the tab label is capped, e.g. 150 gives a badge
     * of 150 and the text "99+". A count of 0 hides the label. Failed calls or non-1 codes leave
     * both unchanged.
     */
    private void getCount() {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<HomeCountRes> call = httpInterface.getHomeCount();
        call.enqueue(new Callback<HomeCountRes>() {
            @Override
            public void onResponse(Call<HomeCountRes> call, Response<HomeCountRes> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    int msgCount = response.body().getData().getMessageCount();
                    ShortcutBadger.applyCount(MainActivity.this, msgCount);
                    if (msgCount > 0) {
                        txtMsgCount.setVisibility(View.VISIBLE);
                        if (msgCount > 99)
                            txtMsgCount.setText("99+");
                        else
                            txtMsgCount.setText("" + msgCount);
                    } else
                        txtMsgCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomeCountRes> call, Throwable t) {

            }
        });
    }

    /**
     * Only the back key is handled here. A first press, or one more than 2000 ms after the last
     * recorded press, shows a toast and records the time. For example, presses at t and t+1500
     * exit, but a press at t+2500 shows the toast again and resets the time. Exiting finishes the
     * activity and then ends the process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (oneTime == 0 || new Date().getTime() - oneTime > 2000) {
            ToastUtil.show(MainActivity.this, "再按一次退出");
            oneTime = new Date().getTime();
        } else {
            MainActivity.this.finish();
            System.exit(0);
        }
        return true;
    }

    /**
     * A dialog appears only when the server's versionCode is higher than the installed one. It
     * cannot be dismissed by touching outside or pressing back. In a forced update the negative
     * button exits the process; otherwise it just dismisses.
     */
    private void checkVersion() {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<VersionRes> call = httpInterface.checkNewVersion();
        call.enqueue(new Callback<VersionRes>() {
            @Override
            public void onResponse(Call<VersionRes> call, final Response<VersionRes> response) {
                if (response.body() != null
                        && response.body().getVersionCode() > AppDownloadManager.getLocalVersion(MainActivity.this)) {
                    AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                            .setTitle("版本更新")
                            .setMessage(response.body().getUpdateInfo())
                            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mDownloadManager.downloadApk(response.body().getUrl(), "", "");
                                }
                            }).setNegativeButton(response.body().isForcedUpdate() ? "退出" : "忽略", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (response.body().isForcedUpdate()) {
                                        MainActivity.this.finish();
                                        System.exit(0);
                                    } else
                                        dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    // getButton returns the dialog's button only after show, so the listener swap
                    // must come after dialog.show(). The replacement View listener starts the
                    // download again without the dialog's default close-on-click.
                    if (response.body().isForcedUpdate()) {
                        //强制更新：点击"立即更新"后弹窗不关闭
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDownloadManager.downloadApk(response.body().getUrl(), "", "");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionRes> call, Throwable t) {
                Log.e("----", t.toString());
            }
        });
    }

    /**
     * Stores the location label and region code read by other screens from preferences. If the
     * province contains the fixed text checked below, the city and adcode are saved; otherwise the
     * "all" label and an empty code are saved. Then the client is stopped.
     */
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                String address = bdLocation.getAddrStr();
                String addressCode = bdLocation.getAdCode();
                String city = bdLocation.getCity();

                Log.e("111111", "address:" + address + " latitude:" + latitude + " longitude:" + longitude + "---" + addressCode + "---" + city + "---" + bdLocation.getCityCode());
                if (bdLocation.getProvince() != null && bdLocation.getProvince().contains("陕西")) {
                    SharedPreferencesUtil.putString("location", city);
                    SharedPreferencesUtil.putString("code", addressCode);
                } else {
                    SharedPreferencesUtil.putString("location", "全部");
                    SharedPreferencesUtil.putString("code", "");
                }
                if (mLocationClient.isStarted())
                    mLocationClient.stop();
            }
        }
    }


    /**
     * Calls a launcher content provider's change_badge method with this package, its welcome
     * activity class and a fixed badge number of 1.
     */
    private void setHuaWei() {
        Bundle extra = new Bundle();
        extra.putString("package", "com.brisavia.morebenefittravel");
        extra.putString("class", "com.brisavia.morebenefittravel.activity.WelcomeActivity");
        extra.putInt("badgenumber", 1);
        getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
    }

}
