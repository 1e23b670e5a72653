/*
 * Logs a user in with a phone number and a one-time SMS code. onClick checks the inputs, then
 * calls getCode to request a code or loginByMobile to sign in; both send requests through the
 * shared HTTP interface and handle the reply in a callback. After a code is sent, a background
 * countdown thread lowers countTime once a second and posts each tick to handler, which redraws
 * txtCode on the UI thread. On creation the screen also opens the local database and asks the
 * location client for one position fix.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.request.LoginRequest;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.util.WxUtil;

import org.litepal.tablemanager.Connector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Phone-number login screen; init must run before any click, countdown tick or location callback,
 * because they all use the fields it sets.
 */
public class LoginByMobileActivity extends BaseActivity implements View.OnClickListener {

    private Button login;
    private EditText edtMobile, edtCode;
    private TextView txtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_mobile);

        init();
    }


    /**
     * Binds the views and listeners, starts location, then opens the local database; the handle
     * from initDb is not kept, so it is called only for the side effect of opening the database.
     */
    private void init() {
        login = (Button) findViewById(R.id.btn_login);

        edtMobile = (EditText) findViewById(R.id.edt_phone);
        edtCode = (EditText) findViewById(R.id.edt_code);
        txtCode = (TextView) findViewById(R.id.txt_code);
        txtCode.setOnClickListener(this);
        login.setOnClickListener(this);

        // The client and listener must exist before getLocation, which configures and starts
        // mLocationClient.
        mLocationClient = new LocationClient(getApplicationContext());
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        getLocation();

        initDb();
    }

    private SQLiteDatabase initDb() {
        return Connector.getDatabase();
    }

    private void loginByWechat() {
        WxUtil.getWXAPI(this).WxLogin("login");
    }

    /**
     * Sends the mobile and code together in one request. Only a non-null body with code 1 counts
     * as success: the token from getData is stored under "token", which later requests and
     * MainActivity.refreshToken rely on, and MainActivity is opened while this screen stays on the
     * back stack. A null body or any other code shows a failure toast. A network error is only
     * logged, and the user sees nothing.
     */
    private void loginByMobile(String mobile, String code) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMobile(mobile);
        loginRequest.setCode(code);
        Call<LoginResponse> call = httpInterface.login(loginRequest);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    SharedPreferencesUtil.putString("token", response.body().getData());
                    Intent intent = new Intent(LoginByMobileActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show(LoginByMobileActivity.this, "登陆失败，请稍后再试");
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.e("onFailure", t.toString());
            }
        });
    }


    /**
     * Seconds left before a new code may be requested; written by getCode's callback, lowered by
     * the countdown thread and read by handler.
     */
    private int countTime;
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch txtCode. It shows the remaining seconds, e.g. "59s" after the first tick; at 0 it
     * re-enables txtCode and shows the retry text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countTime > 0) {
                txtCode.setText(countTime + "s");
            } else {
                txtCode.setEnabled(true);
                txtCode.setText("重新获取");
            }


        }
    };
    // Counts down once per second; a new thread runs it for each code request
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // Ends with the tick that re-enables the button, so a new request never finds this
            // thread still counting.
            while (countTime > 0) {
                // Each pass sleeps first, then decrements and posts, so a start of 60 gives 60
                // ticks over about 60 s, the last one carrying 0. If the sleep is interrupted,
                // nothing is decremented and the loop just sleeps again.
                try {
                    Thread.sleep(1000);
                    countTime--;
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Requests an SMS code for the number. Success uses the same rule as login: a non-null body
     * with code 1.
     */
    private void getCode(String mobile) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMobile(mobile);
        Call<LoginResponse> call = httpInterface.getCode(loginRequest);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    ToastUtil.show(LoginByMobileActivity.this, "验证码已发送");
                    // txtCode is disabled before the thread starts, so further taps cannot start a
                    // second countdown until handler re-enables it at 0.
                    txtCode.setEnabled(false);
                    countTime = 60;
                    new Thread(countDownTask).start();
                } else {
                    ToastUtil.show(LoginByMobileActivity.this, "获取验证码失败，请稍后再试");
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.e("onFailure", t.toString());
            }
        });
    }

    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;

    /**
     * The 5000 ms scan interval rarely matters, because the listener stops the client after the
     * first non-null fix.
     */
    public void getLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(
                LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        option.setScanSpan(5000);//设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setNeedDeviceDirect(true);//设置是否需要设备方向结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Logs the first location received and then stops the client; the result is not stored
     * anywhere.
     */
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                String address = bdLocation.getAddrStr();
                String addressCode = bdLocation.getAdCode();
                String city = bdLocation.getDistrict();
                Log.e("111111", "address:" + address + " latitude:" + latitude + " longitude:" + longitude + "---" + addressCode + "---" + city);
                if (mLocationClient.isStarted())
                    mLocationClient.stop();
            }
        }
    }


    /**
     * Removes the listener and stops the client, which covers the case where no fix ever arrived
     * to stop it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
    }


    /**
     * Both buttons require a mobile number of exactly 11 characters after trimming; login also
     * requires a 6-character code. Only length is checked, so a 12-character entry is rejected but
     * 11 letters would pass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_code:
                String strMobile1 = edtMobile.getText().toString().trim();
                if (strMobile1.length() != 11) {
                    ToastUtil.show(LoginByMobileActivity.this, "请输入正确的手机号");
                    return;
                }
                getCode(strMobile1);
                break;
            case R.id.btn_login:
                String strMobile = edtMobile.getText().toString().trim();
                if (strMobile.length() != 11) {
                    ToastUtil.show(LoginByMobileActivity.this, "请输入正确的手机号");
                    return;
                }

                String strCode = edtCode.getText().toString().trim();
                if (strCode.length() != 6) {
                    ToastUtil.show(LoginByMobileActivity.this, "请输入六位手机验证码");
                    return;
                }

                loginByMobile(strMobile, strCode);
                break;

        }
    }
}
