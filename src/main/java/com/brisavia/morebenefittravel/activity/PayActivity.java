/*
 * Shows an order awaiting payment and pays it through WeChat or Alipay, with an optional coupon
 * and an option to share the order so someone else pays. init reads the "type" and "orderId"
 * extras, binds the views and starts getInfo, which fills data and the views once the server
 * returns code 1. Tapping a payment row sets payType and moves the check mark. Tapping pay then
 * asks the server for payment parameters through pay or aliPay and hands them to the WeChat helper
 * or the Alipay SDK. A coupon chosen in CouponActivity comes back through onActivityResult, which
 * stores couponId for the next pay request and updates the shown price.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.request.PayReq;
import com.brisavia.morebenefittravel.entity.response.orderInfo.Data;
import com.brisavia.morebenefittravel.entity.response.orderInfo.OrderInfoRes;
import com.brisavia.morebenefittravel.entity.response.pay.PayParams;
import com.brisavia.morebenefittravel.entity.response.pay.PayRes;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.brisavia.morebenefittravel.util.WxUtil;
import com.squareup.picasso.Picasso;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayActivity extends BaseActivity implements View.OnClickListener{

    private TextView buyCount;
    private TextView totalPrice;
    private TextView scenicName;
    private TextView playTime;
    private ImageView scenicPhoto;
    private ImageView imgWx;
    private ImageView imgAli;

    private LinearLayout llWechat;
    private LinearLayout llAlipay;
    private LinearLayout llDaifu;
    private LinearLayout llCoupon;

    private TextView txtCouponPrice;
    private TextView orderPrice;

    private TextView pay;
    private Data data;

    private String orderId;
    /**
     * Read from the "type" extra. It is passed to the share call and put in front of the WeChat
     * params as "type-id".
     */
    private int type;
    /**
     * Null until a coupon is picked, and sent as it is in both pay requests.
     */
    private  String couponId;
    /**
     * 0 selects WeChat and 1 Alipay. The default 0 matches the WeChat check mark made visible in
     * init.
     */
    private int payType;
    private TextView txtName;
    private TextView txtMobile;
    private TextView txtIdCard;

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can show a
     * toast for the message posted by the Alipay thread. The toast shows the Message's string
     * form.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.show(PayActivity.this,msg.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        init();
    }

    private void init() {
        TextView txtBarTitle =   findViewById(R.id.txt_bar_title);
        txtBarTitle.setText("支付");

        ImageView barBack = findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);
        orderId = intent.getStringExtra("orderId");
        // The request starts before the views below are bound, but Retrofit delivers its callback
        // on the main thread after init returns, so setData finds them assigned.
        getInfo(orderId);

        imgAli = findViewById(R.id.img_select_ali);
        imgWx = findViewById(R.id.img_select_wx);

        // WeChat starts selected, in step with payType's default of 0.
        imgWx.setVisibility(View.VISIBLE);
        imgAli.setVisibility(View.GONE);

        txtName = findViewById(R.id.txt_name);
        txtMobile = findViewById(R.id.txt_mobile);
        txtIdCard = findViewById(R.id.txt_id_card);

         scenicName = findViewById(R.id.txt_scenic_name);
        scenicPhoto = findViewById(R.id.riv_scenic_photo);
        buyCount = findViewById(R.id.txt_count);
        totalPrice =  findViewById(R.id.txt_price);
        playTime =  findViewById(R.id.txt_play_time);

        llWechat = findViewById(R.id.ll_wechat);
        llDaifu = findViewById(R.id.ll_help);
        llCoupon = findViewById(R.id.ll_coupon);
        llAlipay = findViewById(R.id.ll_alipay);

        txtCouponPrice = findViewById(R.id.txt_coupon_price);
        orderPrice = findViewById(R.id.txt_total_price);

        pay = findViewById(R.id.txt_pay);
        pay.setOnClickListener(this);

        // Hidden until a coupon result arrives in onActivityResult.
        txtCouponPrice.setVisibility(View.GONE);
        llWechat.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llDaifu.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
    }

    private void setData(){
        Picasso.with(this).load(data.getScenery().getLogourl()).into(scenicPhoto);
        txtName.setText(data.getOrder().getBookingPeople());
        txtMobile.setText(data.getOrder().getBookingMobile());
        txtIdCard.setText(data.getOrder().getBookingCar());
        scenicName.setText(data.getScenery().getTitle());
        buyCount.setText("张数："+data.getOrder().getQuantity()+"张");
        totalPrice.setText("总价："+data.getOrder().getFeesCount()+"元");
        playTime.setText("游玩时间："+ TimeFormat.dateToString(data.getOrder().getPlayDate(),"yyyy-MM-dd"));
        // Starts at the full fee; onActivityResult later replaces it with the fee minus the
        // coupon.
        orderPrice.setText(data.getOrder().getFeesCount()+"");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_pay:
                //支付
                if(payType == 0){
                    pay();
                }else {
                    aliPay();
                }
                break;
            case R.id.ll_wechat:
                //微信
                imgAli.setVisibility(View.GONE);
                imgWx.setVisibility(View.VISIBLE);
                payType = 0;
                break;
            case R.id.ll_alipay:
                //支付宝
                imgWx.setVisibility(View.GONE);
                imgAli.setVisibility(View.VISIBLE);
                payType = 1;
                break;
            case R.id.ll_help:
                // data is null until the order info loads, so sharing and coupon selection are
                // ignored before that.
                if(data != null){
                    // Passes the order id, type and scenic logo to the share helper.
                    WxUtil.getWXAPI(this).share("示例出行","我有一笔订单需要代付","friendPay",orderId,type,data.getScenery().getLogourl());
                }
                break;
            case R.id.ll_coupon:
                //优惠券
                if(data != null) {
                    Intent intent = new Intent(this, CouponActivity.class);
                    // Uses request code 1000; the coupon screen receives clickType 1 and the
                    // order's fee total.
                    intent.putExtra("clickType", 1);
                    intent.putExtra("total", data.getOrder().getFeesCount());
                    startActivityForResult(intent, 1000);
                }
                break;
            default:
                break;
        }
    }

    private void aliPay(){
        HttpInterface httpInterface = Constance.getHttpInterface();
        PayReq payReq = new PayReq();
        payReq.setId(orderId);
        payReq.setCouponid(couponId);
        // Transaction status 0 marks this request as Alipay. The reply's map holds the Alipay
        // order string used below.
        payReq.setTransactionStatus(0);
        Call<PayRes> call = httpInterface.pay(payReq);
        call.enqueue(new Callback<PayRes>() {
            @Override
            public void onResponse(Call<PayRes> call, retrofit2.Response<PayRes> response) {
                if(response.body() != null && response.body().getCode() == 1) {

                    final String orderInfo = response.body().getData().getMap().getAlipayString();

                    // payV2 runs on a new thread rather than in the Retrofit callback on the main
                    // thread. Its result map goes back through mHandler.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else {
                    // Shows the body's code when a body exists, otherwise the HTTP status code.
                    ToastUtil.show(PayActivity.this,"获取数据失败---"+(response.body() != null ? response.body().getCode() : response.code()));
                }
            }

            @Override
            public void onFailure(Call<PayRes> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result is applied; any other result leaves couponId and the displayed
        // price as they were.
        if(resultCode == RESULT_OK){
            txtCouponPrice.setVisibility(View.VISIBLE);
            int couponPrice = data.getIntExtra("couponPrice",0);
            txtCouponPrice.setText("已优惠￥"+couponPrice);
            // The parameter data is the result intent, so the order info is reached as this.data.
            // For example, fee 120 with couponPrice 20 shows "100"; a missing couponPrice counts
            // as 0.
            orderPrice.setText(this.data.getOrder().getFeesCount() - couponPrice+"");
            couponId = data.getStringExtra("couponId");
        }
    }

    private void getInfo(String oid){
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<OrderInfoRes> call = httpInterface.getOrderInfo(oid);
        call.enqueue(new Callback<OrderInfoRes>() {
            @Override
            public void onResponse(Call<OrderInfoRes> call, Response<OrderInfoRes> response) {
                // A missing body or any other code leaves data null and the views unfilled.
                if(response.body() != null && response.body().getCode() == 1){
                    data = response.body().getData();
                    setData();
                }
            }

            @Override
            public void onFailure(Call<OrderInfoRes> call, Throwable t) {
                Log.e("----pay---",t.toString());
            }
        });
    }

    private void pay(){
        PayReq payReq = new PayReq();
        payReq.setId(orderId);
        payReq.setCouponid(couponId);
        // Transaction status 1 marks this request as WeChat.
        payReq.setTransactionStatus(1);
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<PayRes> call = httpInterface.pay(payReq);
        call.enqueue(new Callback<PayRes>() {
            @Override
            public void onResponse(Call<PayRes> call, Response<PayRes> response) {
                if(response.body() != null && response.body().getCode() == 1){
                    PayParams payParams = response.body().getData().getMap();
                    // When the reply has a barorwhoId, params become type and that id joined by a
                    // hyphen, e.g. type 2 and id 35 give "2-35". Otherwise the params from the
                    // server stay as they are.
                    if(response.body().getData().getBarorwhoId() != null) {
                        payParams.setParams(type + "-" + response.body().getData().getBarorwhoId());
                    }
                    // The WeChat helper carries out the payment; no result comes back into this
                    // activity here.
                    WxUtil.getWXAPI(PayActivity.this).wxPay(payParams);
                }
            }

            @Override
            public void onFailure(Call<PayRes> call, Throwable t) {
                Log.e("-----",t.toString());
            }
        });
    }
}
