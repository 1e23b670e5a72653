/*
 * Shows the agency application form. The title bar back button closes the screen. The submit
 * button checks the mobile number, then posts an AgencyReq holding the mobile and remark through
 * agency. The screen closes with a toast only when the server answers code 1.
 */
package com.brisavia.morebenefittravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.request.AgencyReq;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @ 功能描述: 代理商申请
 */
public class AgencyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fields are bound in init, which onCreate runs after setContentView, so submit must not
     * run before that.
     */
    private EditText edtMobile;
    private EditText edtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency);
        init();
    }

    private void init() {
        TextView title = (TextView) findViewById(R.id.txt_bar_title);
        title.setText("代理");
        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtRemark = (EditText) findViewById(R.id.edt_remark);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void submit() {
        String mobile = edtMobile.getText().toString().trim();
        // Only the length is checked, after trimming the ends. Any 11 characters pass, while "138
        // 0013 800" has 12 and is rejected.
        if (mobile.length() != 11) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else {
            AgencyReq req = new AgencyReq();
            req.setMobile(mobile);
            // The remark is optional; an empty remark is sent as an empty string.
            req.setBeizhu(edtRemark.getText().toString().trim());
            HttpInterface httpInterface = Constance.getHttpInterface();
            Call<LoginResponse> call = httpInterface.agency(req);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse res = response.body();
                    if (res != null) {
                        // If the body is null or the code is not 1, the screen stays open with no
                        // message.
                        if (res.getCode() == 1) {
                            ToastUtil.show(AgencyActivity.this, "提交成功");
                            finish();
                        }
                    }
                }

                // On a network failure the screen stays open and shows no feedback.
                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so every click here is a
        // submit.
        submit();
    }
}
