/*
 * Drives the personal-centre screen: a header with avatar and nickname, order-status entries, and
 * shortcuts to other screens. onResume always calls getUserInfo, and setUserVisibleHint calls it
 * when the fragment becomes visible with no user loaded. A code-1 response is stored in userInfo
 * and drawn by setData. onClick dispatches on the view id, and most entries first pass LoginUtil's
 * checkLogin. The order entries also move a green highlight from curSelect to the tapped entry.
 * The avatar opens the profile editor for a result, and onActivityResult applies any picture or
 * nickname it returns.
 */
package com.brisavia.morebenefittravel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.activity.ContactsActivity;
import com.brisavia.morebenefittravel.activity.CouponActivity;
import com.brisavia.morebenefittravel.activity.EditInfoActivity;
import com.brisavia.morebenefittravel.activity.LoginByMobileActivity;
import com.brisavia.morebenefittravel.activity.MyKanjiaActivity;
import com.brisavia.morebenefittravel.activity.MyOrderActivity;
import com.brisavia.morebenefittravel.activity.MyPintuanActivity;
import com.brisavia.morebenefittravel.activity.SettingActivity;
import com.brisavia.morebenefittravel.activity.ShareActivity;
import com.brisavia.morebenefittravel.activity.WebViewActivity;
import com.brisavia.morebenefittravel.entity.response.getUserInfo.GetUserInfoRes;
import com.brisavia.morebenefittravel.entity.response.getUserInfo.Map;
import com.brisavia.morebenefittravel.entity.response.getUserInfo.UserInfo;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.LoginUtil;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.WxUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心
 * */
public class MyFragment extends Fragment implements View.OnClickListener{
    /**
     * Root of the inflated layout; init looks up every child through it.
     */
    private View view;
    //设置、拨打客服
    private TextView setting,callPhone;
    //用户信息
    private UserInfo userInfo;
    //状态栏
    private LinearLayout llStatus;
    //订单可用信息
    private RelativeLayout daifukuanCount,daishiyongCount,daipingjiaCount;
    //全部订单、待付款、待使用、待评价、售后
    private RelativeLayout all,waitPay,waitUse,waitEvaluate,afterSale,curSelect,pintuan,kanjia,coupons,contacts,invite;
    //头像
    private ImageView avatar;
    //登录、更新
    private TextView login,update;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        view=inflater.inflate(R.layout.fragment_my,container,false);
        init();
        return view;
    }


    private void init(){
        llStatus=(LinearLayout)view.findViewById(R.id.ll_status);
        // Sizes the top placeholder to the full width and the system status bar's pixel height.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(getActivity()));
        llStatus.setLayoutParams(params);
        setting=(TextView)view.findViewById(R.id.txt_setting);
        setting.setOnClickListener(this);
        callPhone=(TextView)view.findViewById(R.id.txt_kefu_phone);
        callPhone.setOnClickListener(this);
        daifukuanCount=(RelativeLayout)view.findViewById(R.id.rl_daifukuan_count);
        daishiyongCount=(RelativeLayout)view.findViewById(R.id.rl_daishiyong_count);
        daipingjiaCount=(RelativeLayout)view.findViewById(R.id.rl_daipingjia_count);
        // The count badges start hidden; only setCount makes them visible, one per matching mark.
        daifukuanCount.setVisibility(View.GONE);
        daishiyongCount.setVisibility(View.GONE);
        daipingjiaCount.setVisibility(View.GONE);

        avatar=(ImageView)view.findViewById(R.id.avatar);
        waitPay=(RelativeLayout)view.findViewById(R.id.ll_wait_pay);
        waitUse=(RelativeLayout)view.findViewById(R.id.ll_wait_use);
        waitEvaluate=(RelativeLayout)view.findViewById(R.id.ll_wait_evaluate);
        afterSale=(RelativeLayout)view.findViewById(R.id.ll_after_sale);
        all=(RelativeLayout)view.findViewById(R.id.ll_all);
        pintuan=(RelativeLayout)view.findViewById(R.id.rl_pintuan);
        kanjia=(RelativeLayout)view.findViewById(R.id.rl_kanjia);
        coupons=(RelativeLayout)view.findViewById(R.id.rl_coupon);
        contacts=(RelativeLayout)view.findViewById(R.id.rl_contacts);
        login=(TextView)view.findViewById(R.id.txt_login);
        update=(TextView)view.findViewById(R.id.txt_update);
        invite=(RelativeLayout)view.findViewById(R.id.rl_invite);
        invite.setOnClickListener(this);
        update.setOnClickListener(this);
        waitPay.setOnClickListener(this);
        waitUse.setOnClickListener(this);
        waitEvaluate.setOnClickListener(this);
        afterSale.setOnClickListener(this);
        all.setOnClickListener(this);
        pintuan.setOnClickListener(this);
        kanjia.setOnClickListener(this);
        coupons.setOnClickListener(this);
        contacts.setOnClickListener(this);
        login.setOnClickListener(this);
        update.setOnClickListener(this);
        avatar.setOnClickListener(this);
        // The agency and franchise rows have no fields, so their listeners are attached straight
        // from the layout.
        view.findViewById(R.id.rl_agency).setOnClickListener(this);
        view.findViewById(R.id.rl_jiameng).setOnClickListener(this);
        // waitPay starts as the highlighted entry, because setColor() greys this previous entry
        // before moving the highlight.
        curSelect=waitPay;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so changes made in other screens, such as logging in or editing the
        // profile, appear when the user returns.
        getUserInfo();
    }

    /**
     * 设置页面数据
     * */
    private void setData(){
        // A null picture URL shows the default avatar. Otherwise Picasso loads the URL and uses
        // the default as both placeholder and error image.
        if (userInfo.getPersonPic()==null){
            avatar.setImageResource(R.mipmap.default_avatar);
        }else {
            Picasso.with(getActivity()).load(userInfo.getPersonPic()).placeholder(R.mipmap.default_avatar).
                    error(R.mipmap.default_avatar).into(avatar);
        }
        // The nickname replaces the login prompt. The update link is shown and the name turns
        // white once user data has arrived.
        login.setText(userInfo.getNickName());
        update.setVisibility(View.VISIBLE);
        login.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.ll_wait_pay:
                //待付款
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    setColor(waitPay);
                    Intent intentWaitPay=new Intent(getActivity(), MyOrderActivity.class);
                    // Each order entry passes its own status value to MyOrderActivity: 1 here,
                    // then 3, 4, 5 and 999 for the entries below, matching their comments.
                    intentWaitPay.putExtra("status",1);
                    startActivity(intentWaitPay);
                }
                break;
            case R.id.ll_wait_use:
                //待使用
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    setColor(waitUse);
                    Intent intentWaitUse=new Intent(getActivity(), MyOrderActivity.class);
                    intentWaitUse.putExtra("status",3);
                    startActivity(intentWaitUse);
                }
                break;
            case R.id.ll_wait_evaluate:
                //待评价
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    setColor(waitEvaluate);
                    Intent intentWaitEvaluate=new Intent(getActivity(), MyOrderActivity.class);
                    intentWaitEvaluate.putExtra("status",4);
                    startActivity(intentWaitEvaluate);
                }
                break;
            case R.id.ll_after_sale:
                //售后
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    setColor(afterSale);
                    Intent intentAfterSale=new Intent(getActivity(), MyOrderActivity.class);
                    intentAfterSale.putExtra("status",5);
                    startActivity(intentAfterSale);
                }
                break;
            case R.id.ll_all:
                //全部订单
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    setColor(all);
                    Intent intentAll=new Intent(getActivity(), MyOrderActivity.class);
                    intentAll.putExtra("status",999);
                    startActivity(intentAll);
                }
                break;
            case R.id.txt_setting:
                //设置
                Intent intent=new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.avatar:
                //编辑资料
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    Intent intent1=new Intent(getActivity(),EditInfoActivity.class);
                    // The result comes back to onActivityResult, which checks only resultCode and
                    // not this request code.
                    startActivityForResult(intent1,111);
                }
                break;
            case R.id.txt_login:
                //登录
                if (SharedPreferencesUtil.getString("token", "").equals("")) {
                    Intent loginIntent=new Intent(getActivity(), LoginByMobileActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.txt_update:
                //更新
                WxUtil.getWXAPI(getActivity()).WxLogin("update");
                break;
            case R.id.rl_pintuan:
                //拼团
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    Intent pintuanIntent=new Intent(getActivity(), MyPintuanActivity.class);
                    startActivity(pintuanIntent);
                }
                break;
            case R.id.rl_kanjia:
                //砍价
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    Intent kanjiaIntent=new Intent(getActivity(), MyKanjiaActivity.class);
                    startActivity(kanjiaIntent);
                }
                break;
            case R.id.rl_coupon:
                //优惠券
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    Intent couponIntent=new Intent(getActivity(), CouponActivity.class);
                    // The coupon list gets clickType 0 and the contacts list gets type 0; their
                    // meanings are read by those activities.
                    couponIntent.putExtra("clickType",0);
                    startActivity(couponIntent);
                }
                break;
            case R.id.rl_contacts:
                //常用联系人
                if (LoginUtil.getInstance(getActivity()).checkLogin()){
                    Intent contactsIntent=new Intent(getActivity(), ContactsActivity.class);
                    contactsIntent.putExtra("type",0);
                    startActivity(contactsIntent);
                }
                break;
            case R.id.rl_agency:
                //代理
                Intent agencyIntent=new Intent(getActivity(), WebViewActivity.class);
                agencyIntent.putExtra("path","https://travel.example/scenicagent");
                agencyIntent.putExtra("type",0);
                startActivity(agencyIntent);
                break;
            case R.id.rl_jiameng:
                //加盟
                Intent jiamengIntent=new Intent(getActivity(), WebViewActivity.class);
                jiamengIntent.putExtra("path","https://travel.example/merchantentry");
                jiamengIntent.putExtra("type",1);
                startActivity(jiamengIntent);
                break;
            case R.id.rl_invite:
                //邀请
                Intent inviteIntent=new Intent(getActivity(), ShareActivity.class);
                startActivity(inviteIntent);
                break;
            case R.id.txt_kefu_phone:
                //电话客服
                Intent phoneIntent=new Intent(Intent.ACTION_DIAL);
                Uri uri=Uri.parse("tel:"+"400-000-0000");
                phoneIntent.setData(uri);
                startActivity(phoneIntent);
                break;
        }
    }

    /**
     * 设置点击后的颜色
     * */
    private void setColor(RelativeLayout select){
        // In these order entries the label is child 1, and the previous entry is greyed before
        // curSelect moves. Re-tapping the same entry leaves it green.
        TextView textView=(TextView)curSelect.getChildAt(1);
        textView.setTextColor(getResources().getColor(R.color.grey_80));

        curSelect=select;
        textView=(TextView)curSelect.getChildAt(1);
        textView.setTextColor(getResources().getColor(R.color.green));
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Fetches only when nothing is loaded yet; onResume already refreshes on each return.
            if (userInfo==null){
                getUserInfo();
            }
        }
    }

    /**
     * 获取用户信息
     * */
    private void getUserInfo(){
        HttpInterface httpInterface= Constance.getHttpInterface();
        Call<GetUserInfoRes> call=httpInterface.getUserInfo();
        call.enqueue(new Callback<GetUserInfoRes>() {
            @Override
            public void onResponse(Call<GetUserInfoRes> call, Response<GetUserInfoRes> response) {
                // Only a body with code 1 replaces userInfo and redraws the header, and only while
                // the fragment has its view. Any other response leaves the current view as it is.
                if (response.body()!=null&&response.body().getCode()==1&&getView()!=null){
                    // The previous userInfo is replaced wholesale, and setData redraws the header
                    // from it.
                    userInfo=response.body().getData();
                    setData();
                }
            }

            @Override
            public void onFailure(Call<GetUserInfoRes> call, Throwable t) {

            }
        });
    }

    /**
     * 订单数量
     * */
    private void setCount(List<Map> maps){
        // Marks 1, 3 and 4 fill the pending-payment, to-use and to-review badges, and any other
        // mark is ignored. A badge is only ever made visible here, never hidden again. If a mark
        // repeats, the later count wins.
        for (int i=0;i<maps.size();i++){
            if (maps.get(i).getMark()==1){
                //处理1，待付款
                daifukuanCount.setVisibility(View.VISIBLE);
                TextView dfk=(TextView)daifukuanCount.getChildAt(1);
                // Concatenating with "" turns the count into text; passing an int to setText would
                // be read as a string resource id.
                dfk.setText(""+maps.get(i).getCnt());
            }else if (maps.get(i).getMark()==3){
                //处理3，待使用
                daishiyongCount.setVisibility(View.VISIBLE);
                TextView dsy=(TextView)daishiyongCount.getChildAt(1);
                dsy.setText(""+maps.get(i).getCnt());
            }else if (maps.get(i).getMark()==4){
                //处理4，待评价
                daipingjiaCount.setVisibility(View.VISIBLE);
                TextView dpj=(TextView)daipingjiaCount.getChildAt(1);
                dpj.setText(""+maps.get(i).getCnt());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK applies the changes. The picture and nickname are checked separately, so
        // the editor can return either one alone. This picture load uses no placeholder.
        if (resultCode==Activity.RESULT_OK){
            String url=data.getStringExtra("personPic");
            String nickName=data.getStringExtra("nickName");
            if (url!=null){
                Picasso.with(getActivity()).load(url).into(avatar);
            }
            if (nickName!=null){
                login.setText(nickName);
            }
        }
    }

    /**
     * 获取状态栏高度
     * @param context 上下文
     * @return 通知栏高度
     */
    private static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's "status_bar_height" dimension by name and converts it to pixels
        // for the current display.
        return context.getResources().getDimensionPixelSize(resourceId);
    }
}
