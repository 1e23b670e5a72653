/*
 * Loads the signed-in user's profile, lets the user edit avatar, nickname, real name, sex and
 * region, and saves it. init starts getUserInfo, whose reply fills the views through initData and
 * seeds sex, selProvince and selCity. Sex labels and the region picker then overwrite those
 * fields. The bar's right text calls upload: with a newly picked avatar, the image is uploaded
 * first and updateInfo runs from its callback with the returned URL; otherwise updateInfo runs at
 * once. A successful save returns the avatar URL and nickname to the caller and finishes.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.request.PersonInfoReq;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.getUserInfo.GetUserInfoRes;
import com.brisavia.morebenefittravel.entity.response.getUserInfo.UserInfo;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.PhotoSelectUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatar;
    private EditText nickName;
    private TextView male, female, sexSecret, txtProvince, txtCity, txtCounty, mobile;
    private EditText realName;
    /**
     * 0 for the secret option, 1 for male, 2 for female, matching the labels that set it in
     * onClick.
     */
    private int sex;
    private String selProvince;
    private String selCity;
    private String selCounty;
    /**
     * Set only by a successful avatar upload; otherwise it stays null and null is sent and
     * returned as the avatar.
     */
    private String avatarUrl;
    /**
     * Holds the picked avatar path; the picker is given a limit of 1 and only the first element is
     * read.
     */
    private ArrayList<String> list = new ArrayList<>();
    private CityPickerView mPicker = new CityPickerView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        init();
    }

    private void init() {
        // The picker is initialized with this activity before any showCityPicker call.
        mPicker.init(this);
        // The request is asynchronous and its callback comes back on the main thread after init
        // returns, so initData can rely on the views found below.
        getUserInfo();
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("个人资料");
        ImageView barBack = (ImageView) findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditInfoActivity.this.finish();
            }
        });
        TextView right = (TextView) findViewById(R.id.txt_right);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);

        avatar = (ImageView) findViewById(R.id.riv_avatar);
        nickName = (EditText) findViewById(R.id.edt_nick_name);
        male = (TextView) findViewById(R.id.txt_male);
        female = (TextView) findViewById(R.id.txt_female);
        sexSecret = (TextView) findViewById(R.id.txt_secret);
        realName = (EditText) findViewById(R.id.edt_real_name);
        txtProvince = (TextView) findViewById(R.id.txt_province);
        txtCity = (TextView) findViewById(R.id.txt_city);
        txtCounty = (TextView) findViewById(R.id.txt_county);
        mobile = (TextView) findViewById(R.id.txt_mobile);

        txtProvince.setOnClickListener(this);
        txtCity.setOnClickListener(this);
        txtCounty.setOnClickListener(this);
        avatar.setOnClickListener(this);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        sexSecret.setOnClickListener(this);
    }

    private void initData(UserInfo userInfo) {
        // A null picture shows the default avatar; with a URL the default also stands in while
        // loading and on error.
        if (userInfo.getPersonPic() == null) {
            avatar.setImageResource(R.mipmap.default_avatar);
        } else
            Picasso.with(this).load(userInfo.getPersonPic()).placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(avatar);
        nickName.setText(userInfo.getNickName());
        // Seeding sex lets a save keep the stored value when no sex label is tapped; values other
        // than 0, 1 or 2 leave all three backgrounds untouched.
        sex = userInfo.getSex();
        switch (userInfo.getSex()) {
            case 0:
                sexSecret.setBackgroundResource(R.drawable.bg_edt_green_radius);
                female.setBackgroundResource(R.drawable.tv_radius_grey);
                male.setBackgroundResource(R.drawable.tv_radius_grey);
                break;
            case 1:
                male.setBackgroundResource(R.drawable.bg_edt_green_radius);
                female.setBackgroundResource(R.drawable.tv_radius_grey);
                sexSecret.setBackgroundResource(R.drawable.tv_radius_grey);
                break;
            case 2:
                female.setBackgroundResource(R.drawable.bg_edt_green_radius);
                male.setBackgroundResource(R.drawable.tv_radius_grey);
                sexSecret.setBackgroundResource(R.drawable.tv_radius_grey);
                break;
        }
        txtProvince.setText(userInfo.getProvince());
        txtCity.setText(userInfo.getCity());
        // Seeded so a save without using the picker resends the stored province and city.
        selProvince = userInfo.getProvince();
        selCity = userInfo.getCity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_avatar:
                PhotoSelectUtil.selectPhoto(EditInfoActivity.this, list, 1);
                break;
            case R.id.txt_male:
                sex = 1;
                male.setBackgroundResource(R.drawable.bg_edt_green_radius);
                female.setBackgroundResource(R.drawable.tv_radius_grey);
                sexSecret.setBackgroundResource(R.drawable.tv_radius_grey);
                break;
            case R.id.txt_female:
                sex = 2;
                female.setBackgroundResource(R.drawable.bg_edt_green_radius);
                male.setBackgroundResource(R.drawable.tv_radius_grey);
                sexSecret.setBackgroundResource(R.drawable.tv_radius_grey);
                break;
            case R.id.txt_secret:
                sex = 0;
                sexSecret.setBackgroundResource(R.drawable.bg_edt_green_radius);
                female.setBackgroundResource(R.drawable.tv_radius_grey);
                male.setBackgroundResource(R.drawable.tv_radius_grey);
                break;
            // All three region labels open the same picker, and a selection fills all three fields
            // together.
            case R.id.txt_province:
            case R.id.txt_city:
            case R.id.txt_county:

            // The picker opens at a fixed default region rather than the user's current one, with
            // none of the wheels wrapping around.
            CityConfig config = new CityConfig.Builder()
                    .province("陕西省")
                    .city("商洛市")
                    .district("柞水县")
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .build();
                mPicker.setConfig(config);
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        selProvince = province.getName();
                        selCity = city.getName();
                        selCounty = district.getName();
                        txtProvince.setText(selProvince);
                        txtCity.setText(selCity);
                        txtCounty.setText(selCounty);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mPicker.showCityPicker();
                break;

            case R.id.txt_right:
                upload();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 99 with RESULT_OK is handled; the new avatar is previewed now but
        // uploaded only on save.
        if (requestCode == 99
                && resultCode == RESULT_OK) {//处理图片
            list.clear();
            ArrayList<String> pathList = Album.parseResult(data);
            list.addAll(pathList);
            Picasso.with(this).load(Uri.fromFile(new File(pathList.get(0)))).into(avatar);
        }
    }

    private void upload() {
        if (list.size() > 0) {
            HttpInterface httpInterface = Constance.getHttpInterface();
            File file = new File(list.get(0));
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("data", file.getName(), requestFile);
            Call<LoginResponse> call = httpInterface.uploadImg(body);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // On any other code or a failure nothing is saved and no message is shown.
                    if (response.body() != null && response.body().getCode() == 1) {
                        avatarUrl = response.body().getData();
                        updateInfo();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {

                }
            });
        } else {
            // No new avatar picked, so the profile is saved with avatarUrl as it stands.
            updateInfo();
        }
    }

    private void updateInfo() {
        PersonInfoReq req = new PersonInfoReq();
        req.setNickName(nickName.getText().toString().trim());
        req.setPersonPic(avatarUrl);
        req.setSex(sex);
        req.setProvince(selProvince);
        req.setCity(selCity);
        // The real-name field is sent as the username.
        req.setUsername(realName.getText().toString().trim());
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<LoginResponse> call = httpInterface.updatePersonInfo(req);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    ToastUtil.show(EditInfoActivity.this, "修改成功");
                    Intent intent = new Intent();
                    // The caller gets the new avatar URL, null when none was uploaded, plus the
                    // trimmed nickname.
                    intent.putExtra("personPic", avatarUrl);
                    intent.putExtra("nickName", nickName.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A failed save is only logged; the page stays open for another try.
                Log.e ("-----", t.toString());
            }
        });
    }

    private void getUserInfo() {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<GetUserInfoRes> call = httpInterface.getUserInfo();
        call.enqueue(new Callback<GetUserInfoRes>() {
            @Override
            public void onResponse(Call<GetUserInfoRes> call, Response<GetUserInfoRes> response) {
                // If the fetch fails or returns another code, the fields stay empty, sex stays 0
                // and the region selections stay null.
                if (response.body() != null && response.body().getCode() == 1) {
                    UserInfo userInfo = response.body().getData();
                    initData(userInfo);
                }
            }

            @Override
            public void onFailure(Call<GetUserInfoRes> call, Throwable t) {

            }
        });
    }
}
