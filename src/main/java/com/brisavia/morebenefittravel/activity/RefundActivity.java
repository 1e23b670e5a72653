/*
 * Lets the user choose how many of an order's unused tickets to refund, then submits the refund.
 * init binds the views and loads the order details for the "oid" extra. setData then sets the
 * per-ticket price and the refundable count, enableCount. The add and minus buttons move count
 * between 1 and enableCount and swap icons when a limit is reached. The refund button sends oid
 * and count to the server and closes the screen on code 1.
 */
package com.brisavia.morebenefittravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.orderDetail.Data;
import com.brisavia.morebenefittravel.entity.response.orderDetail.OrderDetailRes;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefundActivity extends BaseActivity implements View.OnClickListener{

    private TextView scenicName;
    private TextView name;
    private TextView price;
    private TextView mobile;

    private ImageView add, minus;
    private TextView txtCount;
    private Button refund;

    /**
     * Price of one ticket in whole yuan. It is only displayed and is not sent with the refund.
     */
    private int singlePrice;
    /**
     * Tickets still refundable. It stays 0 until the details load, which blocks both adding and
     * refunding.
     */
    private int enableCount;
    private String oid;
    /**
     * Number of tickets to refund; it starts at 1 and stays between 1 and enableCount.
     */
    private int count = 1;
    private Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        init();
    }

    private void init() {
        scenicName = findViewById(R.id.txt_scenic_name);
        name = findViewById(R.id.txt_book_name);
        minus = findViewById(R.id.img_minus);
        add = findViewById(R.id.img_add);
        minus.setOnClickListener(this);
        add.setOnClickListener(this);
        txtCount = findViewById(R.id.txt_count);
        price = findViewById(R.id.txt_price);
        mobile = findViewById(R.id.txt_mobile);
        refund = findViewById(R.id.btn_refund);
        refund.setOnClickListener(this);

        oid = getIntent().getStringExtra("oid");
        getInfo(oid);
    }

    private void getInfo(String oid){
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<OrderDetailRes> call = httpInterface.getOrderDetial(oid);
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
        name.setText(data.getOrder().getBookingPeople());
        // The fee total is cast to int before it is divided by quantity, so the result is
        // truncated: 250 for 3 tickets gives 83. Quantity must be non-zero here.
        singlePrice = (int)data.getOrder().getFeesCount()/data.getOrder().getQuantity();

        // Same rule as the detail screen: quantity minus used minus refunded.
        enableCount = data.getOrder().getQuantity()-data.getOrder().getTrueQuantity()-data.getOrder().getFalseQuantity();
        // With only one refundable ticket, count is already at the limit, so the add icon starts
        // in its pressed look.
        if(enableCount == count){
            add.setImageResource(R.mipmap.no_bg_pressed_add);
        }
        price.setText(singlePrice+"元");
        mobile.setText(data.getOrder().getBookingMobile());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_minus:
                // count never drops below 1. Reaching 1 gives minus its pressed look, and add is
                // reset because count is now under the limit.
                if(count>1){
                    count--;
                    if(count == 1){
                        minus.setImageResource(R.mipmap.no_bg_pressed_minus);
                    }
                    txtCount.setText(count+"");
                    add.setImageResource(R.mipmap.no_bg_nomal_add);
                }
                break;
            case R.id.img_add:
                // The mirror of minus: count can never pass enableCount, and reaching it gives add
                // its pressed look.
                if(count < enableCount){
                    count++;
                    if(count == enableCount){
                        add.setImageResource(R.mipmap.no_bg_pressed_add);
                    }
                    txtCount.setText(count+"");
                    minus.setImageResource(R.mipmap.no_bg_normal_minus);
                }
                break;
            case R.id.btn_refund:
                //退票，详情未加载或没有未使用的票时不提交
                if(enableCount <= 0)
                    return;
                refund();
                break;
        }
    }

    private void refund(){
        HttpInterface httpInterface = Constance.getHttpInterface();
        // The server receives the order id and the chosen count. A failure, or any code other than
        // 1, leaves the screen open with no message.
        Call<LoginResponse> call = httpInterface.refund(oid,count);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if(response.body() != null && response.body().getCode() == 1){
                    ToastUtil.show(RefundActivity.this,"提交成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

            }
        });
    }
}
