/*
 * Shows a fixed coupon value and spending threshold chosen by the integer "type" extra, with the
 * title bar's back icon closing the screen.
 */
package com.brisavia.morebenefittravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;

public class CouponRoleActivity extends BaseActivity {

    private TextView price,condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_role);
        init();
    }

    private void init(){
        ((TextView)findViewById(R.id.txt_bar_title)).setText("优惠券");
        ImageView barBack = findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        price = findViewById(R.id.txt_coupon_price);
        condition = findViewById(R.id.txt_coupon_condition);

        // type is 1 when the extra is absent; 1 shows 5 with a 100 threshold, 2 shows 10 with 150,
        // and any other value leaves the layout's own text.
        int type = getIntent().getIntExtra("type",1);
        if(type == 1){
            price.setText("5");
            condition.setText("满100可用");
        }else if( type == 2){
            price.setText("10");
            condition.setText("满150可用");
        }

    }

}
