/*
 * Form for creating or editing one contact: the "type" extra picks the mode, 0 for new and
 * anything else for editing the ContactInfo passed as the "select" extra. The two bottom buttons
 * change role with the mode, save or cancel for a new contact and update or delete for an existing
 * one. Each save path checks the fields locally before sending a ContactReq through Retrofit, and
 * the switch's state is mirrored into isDefault for the update request. Every server result is
 * reported by toast, and update and delete close the screen on code 1.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.request.ContactReq;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactInfo;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactRes;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.IdCardUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditContactsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //保存联系人按钮
    private TextView save;

    //是否设为默认联系人
    private boolean isDefault;

    //取消
    private TextView cancel;

    //标志是新建还是编辑,0 新建 1 编辑
    private int type;

    //是否设为默认联系人
    private Switch aSwitch;

    private EditText name,mobile,idCard;

    //选择的联系人
    private ContactInfo select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contacts);
        init();
    }

    private void init(){
        ((TextView)findViewById(R.id.txt_bar_title)).setText("常用联系人");
        ImageView barBack = findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        name = findViewById(R.id.edt_name);
        mobile = findViewById(R.id.edt_mobile);
        idCard = findViewById(R.id.edt_id_card);
        save = findViewById(R.id.txt_save_contact);
        cancel = findViewById(R.id.txt_cancel_contact);
        aSwitch = findViewById(R.id.st_switch);
        aSwitch.setOnCheckedChangeListener(this);
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);

        Intent intent = getIntent();
        // Any type other than 0 is treated as edit, which needs the select extra to be present.
        type = intent.getIntExtra("type",0);

        if( type == 0){
            save.setText("保存个人信息");
            cancel.setText("取消");
        }else{
            select = (ContactInfo)intent.getSerializableExtra("select");
            name.setText(select.getUsername());
            mobile.setText(select.getMobile());
            //如果没有身份证记录，就可以保持空白，服务器返回一个null的话就转成空
            idCard.setText( select.getIdCard() == null? "" : select.getIdCard() );
            save.setText("修改个人资料");
            cancel.setText("删除");
            // The server uses 0 for default, so 0 turns the switch on. The listener is already
            // attached, so turning it on here also sets isDefault; for a non-default contact the
            // switch stays off and isDefault keeps false.
            aSwitch.setChecked( select.getIsDefault() == 0 ? true : false);
        }
    }

    @Override
    public void onClick(View view) {
        switch ( view.getId()){
            case R.id.txt_save_contact:
                //如果是新建联系人，保存个人信息，如果是编辑联系人，更新联系人消息
                if(type == 0){
                    saveContact();
                }else{
                    updateContact();
                }
                break;
            case R.id.txt_cancel_contact:
                //如果是新建联系人，取消个人信息，如果是编辑联系人，删除联系人
                if( type == 0){
                    finish();
                }else{
                    deleteContact();
                }
                break;
            default:break;
        }
    }

    /*
     * 修改联系人
     */
    private void updateContact(){
        // Checks run in order: a name of at least 2 characters after trimming, a mobile of exactly
        // 11 characters, then an optional ID number; the first failure shows a toast and sends
        // nothing.
        String strName = name.getText().toString().trim();
        if( strName == null || strName.length() < 2){
            ToastUtil.show(this,"请输入正确的姓名");
            return;
        }
        String strMobile = mobile.getText().toString().trim();
        if( strMobile == null || strMobile.length() != 11){
            ToastUtil.show(this,"请输入正确的手机号码");
            return;
        }
        String strIdCard = idCard.getText().toString().trim();
        // An ID of zero or one character counts as not filled in and skips the check, and the
        // trimmed text is still sent as it is.
        if( strIdCard == null || strIdCard.length() <= 1){
            //身份证号可以不填
        }else{
            //身份证号不正确时不能保存
            IdCardUtil idCardUtil = new IdCardUtil(strIdCard);
            // Any non-zero result from isCorrect rejects the number.
            if( idCardUtil.isCorrect() != 0){
                ToastUtil.show(this,"请输入正确的身份证号");
                return;
            }

        }
        // Inverts the switch into the server's flag, where "0" means default and "1" not, e.g.
        // switch on gives "0".
        String defaultFlag = isDefault ? "0" : "1";
        HttpInterface httpInterface = Constance.getHttpInterface();
        ContactReq contact = new ContactReq();
        // The id of the selected contact tells the server which record to change.
        contact.setId(select.getId());
        contact.setUsername(strName);
        contact.setMobile(strMobile);
        contact.setIdCard(strIdCard);
        contact.setIsDefault(defaultFlag);//0表示默认，1不默认
        Call<ContactRes> call = httpInterface.updateContact(contact);
        call.enqueue(new Callback<ContactRes>() {
            @Override
            public void onResponse(Call<ContactRes> call, Response<ContactRes> response) {
                // Success needs a body with code 1; a null body, as Retrofit returns for an error
                // HTTP status, counts as failure.
                if( response.body() != null && response.body().getCode() == 1){
                    ToastUtil.show(EditContactsActivity.this,"保存成功");
                    finish();
                }else{
                    ToastUtil.show(EditContactsActivity.this,"保存失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ContactRes> call, Throwable t) {
                ToastUtil.show(EditContactsActivity.this,"网络访问失败，请稍后再试");
            }
        });
    }

    /*
     * 删除联系人
     */
    private void deleteContact(){
        HttpInterface httpInterface = Constance.getHttpInterface();
        // Deletes by the selected contact's id alone, with no confirmation step before the
        // request.
        Call<ContactRes> call = httpInterface.deleteContact(select.getId());
        call.enqueue(new Callback<ContactRes>() {
            @Override
            public void onResponse(Call<ContactRes> call, Response<ContactRes> response) {
                if( response.body() != null && response.body().getCode() == 1){
                    ToastUtil.show(EditContactsActivity.this,"删除成功");
                    finish();
                }else{
                    ToastUtil.show(EditContactsActivity.this,"删除失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ContactRes> call, Throwable t) {
                ToastUtil.show(EditContactsActivity.this,"访问网络失败，请稍后再试");
            }
        });
    }

    /*
     * 保存联系人
     */
    private void saveContact(){
        String strName = name.getText().toString().trim();
        if( strName == null || strName.length() < 2){
            ToastUtil.show(this,"请输入正确的姓名");
            return;
        }
        String strMobile = mobile.getText().toString().trim();
        if( strMobile == null || strMobile.length() != 11){
            ToastUtil.show(this,"请输入正确的手机号码");
            return;
        }
        String strIdCard = idCard.getText().toString().trim();
        // Here the ID check is by length only: a filled-in value must be exactly 18 characters.
        if( strIdCard == null || strIdCard.length() <= 1){
            //身份证号可以不填
        }else{
            //如果身份证号没填写完整也不能保存
            if( strIdCard.length() != 18){
                ToastUtil.show(this,"请输入正确的身份证号");
                return;
            }

        }
        HttpInterface httpInterface = Constance.getHttpInterface();
        ContactReq contact = new ContactReq();
        // Only name, mobile and ID are set on this request; it carries no id and no default flag.
        contact.setUsername(strName);
        contact.setMobile(strMobile);
        contact.setIdCard(strIdCard);
        Call<ContactRes> call = httpInterface.saveContact(contact);
        call.enqueue(new Callback<ContactRes>() {
            @Override
            public void onResponse(Call<ContactRes> call, Response<ContactRes> response) {
                // On success only a toast is shown, and the screen stays open.
                if( response.body() != null && response.body().getCode() == 1){
                    ToastUtil.show(EditContactsActivity.this,"保存成功");
                }else{
                    ToastUtil.show(EditContactsActivity.this,"保存失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ContactRes> call, Throwable t) {
                ToastUtil.show(EditContactsActivity.this,"网络访问失败，请稍后再试");
            }
        });
    }
    //设置默认联系人
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Kept in step with the switch, including the setChecked call in init, and read only by
        // updateContact.
        isDefault = isChecked;
    }
}
