/*
 * Shows one order's details, fetched using the "oid" extra, and lets the user open a refund screen
 * or delete the order. onCreate calls init, which binds the views and starts getInfo. Only a
 * response whose code is 1 stores its result in data and calls setData, so the text views keep
 * their layout values until then. setData uses the order's mark, type, fee total and transaction
 * status to pick the payment label and to decide whether the refund button stays visible. The
 * refund and delete buttons use only oid, so they work before the details arrive.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.orderDetail.Data;
import com.brisavia.morebenefittravel.entity.response.orderDetail.OrderDetailRes;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.brisavia.morebenefittravel.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetialActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Order id from the launching intent. It is displayed as the order number and sent with both
     * refund and delete.
     */
    private String oid;
    private TextView scenicName;
    private TextView playTime;
    private TextView price;
    private TextView enterWay;
    private TextView enterPlace;
    private TextView changeTime;
    private TextView changePlace;
    private TextView code;
    private TextView returnRole;
    private TextView contain;
    private TextView used;
    private TextView unused;
    private TextView returned;
    private TextView txtReturn;
    private TextView orderId;
    private TextView addTime;
    private TextView payWay;
    private TextView provider;
    private TextView delete;
    private TextView txtCouponPrice;
    /**
     * Set only by a successful detail response and null until then. setData relies on it and on
     * its order and scenery parts being non-null.
     */
    private Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detial);
        init();

    }

    private void init() {
        TextView txtBarTitle =   findViewById(R.id.txt_bar_title);
        txtBarTitle.setText("订单详情");

        ImageView barBack = findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtCouponPrice = findViewById(R.id.txt_coupon_price);

        scenicName = findViewById(R.id.txt_scenic_name);
        playTime = findViewById(R.id.txt_play_time);
        price = findViewById(R.id.txt_price);
        enterWay = findViewById(R.id.txt_enter_way);
        enterPlace = findViewById(R.id.txt_enter_place);
        changeTime = findViewById(R.id.txt_change_time);
        changePlace = findViewById(R.id.txt_change_place);
        code = findViewById(R.id.txt_enter_code);
        returnRole = findViewById(R.id.txt_return_role);
        contain = findViewById(R.id.txt_contain);
        used = findViewById(R.id.txt_used);
        unused = findViewById(R.id.txt_unused);
        returned = findViewById(R.id.txt_returned);
        txtReturn = findViewById(R.id.txt_return);
        // The activity itself handles the refund and delete clicks, dispatching on view id in
        // onClick.
        txtReturn.setOnClickListener(this);
        orderId = findViewById(R.id.txt_order_id);
        addTime = findViewById(R.id.txt_add_time);
        payWay = findViewById(R.id.txt_pay_way);
        provider = findViewById(R.id.txt_provider);
        delete = findViewById(R.id.txt_delete);
        delete.setOnClickListener(this);

        oid = getIntent().getStringExtra("oid");
        getInfo(oid);
    }

    private void getInfo(String oid){
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<OrderDetailRes> call = httpInterface.getOrderDetial(oid);
        // The callback runs after the request finishes. On failure, or on any code other than 1,
        // nothing is displayed and nothing is retried.
        call.enqueue(new Callback<OrderDetailRes>() {
            @Override
            public void onResponse(Call<OrderDetailRes> call, Response<OrderDetailRes> response) {
                if(response.body() != null &&response.body().getCode() == 1){
                    data = response.body().getData();
                    setData();
                }
            }

            @Override
            public void onFailure(Call<OrderDetailRes> call, Throwable t) {

            }
        });
    }

    private void setData(){
        scenicName.setText(data.getOrder().getTitle());
        // The fee total is turned into text by string concatenation, with no currency unit added.
        price.setText(data.getOrder().getFeesCount()+"");
        playTime.setText(TimeFormat.dateToString(data.getOrder().getPlayDate(),"yyyy-MM-dd"));
        enterWay.setText(data.getScenery().getScerulespark());
        enterPlace.setText(data.getScenery().getPlace());
        changePlace.setText(data.getScenery().getTicketplace());
        changeTime.setText(data.getScenery().getQupiaotime());
        code.setText(data.getOrder().getVerificationCode());
        returnRole.setText(data.getScenery().getScerefundticket());
        contain.setText("门票一张");
        used.setText("已使用"+data.getOrder().getTrueQuantity()+"张");
        // Unused tickets are what remains after used and refunded ones. For example, quantity 5
        // with 2 used and 1 refunded gives "未使用2张".
        unused.setText("未使用"+(data.getOrder().getQuantity()-data.getOrder().getTrueQuantity()-data.getOrder().getFalseQuantity())+"张");
        returned.setText("已退票"+data.getOrder().getFalseQuantity()+"张");
        orderId.setText(oid);

        // Mark 1 means unpaid here: the payment label says so and refund is hidden. The later mark
        // check skips the label in this case.
        if(data.getOrder().getMark() == 1){
            //未支付
            payWay.setText("未支付");
            txtReturn.setVisibility(View.GONE);
        }

        // Any mark of 4 or above also hides the refund button. Marks 2 and 3 keep it visible
        // unless the free-order check below hides it.
        if(data.getOrder().getMark() >= 4){
            txtReturn.setVisibility(View.GONE);
        }

        // Without a coupon amount, the coupon view keeps its layout text.
        if(data.getOrder().getCouponMoney() != null){
            txtCouponPrice.setText(data.getOrder().getCouponMoney() + "元抵用券");
        }

        // Type "2" with a fee total of 0 hides refund. getType must be non-null here, since equals
        // is called on its result.
        if(data.getOrder().getType().equals("2") && data.getOrder().getFeesCount() == 0){
            txtReturn.setVisibility(View.GONE);
        }



        // For a paid order, transaction status 0 shows Alipay, 1 shows WeChat, and any other value
        // shows back office. PayActivity sends 0 for Alipay and 1 for WeChat.
        if(data.getOrder().getMark() != 1)
            payWay.setText(data.getOrder().getTransactionStatus() == 0? "支付宝" : (data.getOrder().getTransactionStatus() == 1? "微信":"后台"));
        // Booking time is shown to the minute, unlike the play date above, which shows only the
        // day.
        addTime.setText(TimeFormat.dateToString(data.getOrder().getBookDate(), "yyyy-MM-dd HH:mm"));
        provider.setText(data.getScenery().getTitle());
    }

    /**
     * The screen closes only on code 1. Otherwise it stays open, with a message only when the
     * network fails.
     */
    private void deleteOrder(){
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<LoginResponse> call = httpInterface.deleteOrder(oid);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Only the code of the LoginResponse body is read. Any code other than 1 leaves
                // the screen open without a message.
                if(response.body() != null && response.body().getCode() == 1){
                    ToastUtil.show(OrderDetialActivity.this,"删除成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                ToastUtil.show(OrderDetialActivity.this,"网络访问失败，请稍后再试");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_return:
                // RefundActivity receives the same oid under the same "oid" key and loads the
                // order details again on its own.
                Intent intent = new Intent(this,RefundActivity.class);
                intent.putExtra("oid",oid);
                startActivity(intent);
                break;
            case R.id.txt_delete:
                //删除
                deleteOrder();
                break;
            default:
                break;
        }
    }
}
