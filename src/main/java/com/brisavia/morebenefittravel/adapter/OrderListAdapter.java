/*
 * Shows the user's orders as rows of item_order and attaches one action to each row's status view.
 * getView fills the image, title, count, total and play date, then picks the status label by
 * indexing a fixed array with the order's mark and labels the order kind from its type string.
 * Clicking the status view then dispatches on the mark: it starts payment, opens the refund screen
 * or opens the review editor. Payment goes through pay, which enqueues an asynchronous Retrofit
 * call and, on a success code, passes the returned parameters to WxUtil to start WeChat payment.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.activity.EditEvaluateActivity;
import com.brisavia.morebenefittravel.activity.RefundActivity;
import com.brisavia.morebenefittravel.entity.request.PayReq;
import com.brisavia.morebenefittravel.entity.response.order.OrderInfo;
import com.brisavia.morebenefittravel.entity.response.pay.PayParams;
import com.brisavia.morebenefittravel.entity.response.pay.PayRes;
import com.brisavia.morebenefittravel.util.CommonViewHolder;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.brisavia.morebenefittravel.util.WxUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderInfo> orders;
    /**
     * Scratch value written for each row in getView; the click handler only ever reads the final
     * copy taken right after it.
     */
    private int type;
    /**
     * Status labels are indexed by the order mark, so a mark must lie between 0 and 9 or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    private String[] status={"已取消","付款","退款","退款","评价","退款中","已退款","退款失败","退款失败","已结束"};

    public OrderListAdapter(Context mContext, List<OrderInfo> orders) {
        this.mContext = mContext;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_order, parent, false);
        }
        //景区图片
        ImageView photo = CommonViewHolder.get(convertView, R.id.riv_scenic_photo);
        // The scenic image is stretched with FIT_XY to fill the view.
        photo.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext)
                .load(orders.get(position).getLogourl())
                .into(photo);
        //景区名
        TextView title = CommonViewHolder.get(convertView, R.id.txt_order_title);
        title.setText(orders.get(position).getTitle());
        TextView count = CommonViewHolder.get(convertView, R.id.txt_order_count);
        count.setText("张数:"+orders.get(position).getQuantity()+"张");
        //总价
        TextView price = CommonViewHolder.get(convertView, R.id.txt_order_price);
        // The fee count is shown as the order total.
        price.setText("总价:"+orders.get(position).getFeesCount());
        //游玩时间
        TextView playTime = CommonViewHolder.get(convertView, R.id.txt_order_play_time);
        playTime.setText("游玩时间:"+TimeFormat.dateToString(orders.get(position).getPlayDate(),"yyyy-MM-dd"));
        //订单状态
        TextView orderStatus = CommonViewHolder.get(convertView, R.id.txt_order_status);
        //订单类型
        TextView orderTypeText = CommonViewHolder.get(convertView, R.id.txt_pintuan_count);
        orderStatus.setText(status[orders.get(position).getMark()]);
        // A type "2" (bargain) order whose fees have come to 0 gets no status button. Any other
        // order shows it again, which matters when the row is recycled.
        if (orders.get(position).getType().equals("2")&&orders.get(position).getFeesCount()==0){
            orderStatus.setVisibility(View.GONE);
        }else {
            orderStatus.setVisibility(View.VISIBLE);
        }
        // Maps the type string to a pay-type code and a label: "1" gives 0, "2" gives 3, and "3"
        // and "4" both give 1 with the same label.
        switch (orders.get(position).getType()) {
            case "1":
                type=0;
                orderTypeText.setText("特惠购买");
                break;
            case "2":
                type = 3;
                orderTypeText.setText("砍价");
                break;
            case "3":
                type=1;
                orderTypeText.setText("拼单");
                break;
            case "4":
                type=1;
                orderTypeText.setText("拼单");
                break;
        }
        // type of this row, kept for its own pay click
        final int orderType = type;
         orderStatus.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The mark is read again when the click happens, not when the row was bound, so
                 // the branch follows the list's state at that moment.
                 switch (orders.get(position).getMark()) {
                     case 1:
                         pay(orders.get(position).getId(), orders.get(position).getCouponId(), orderType);
                         break;
                     case 2:
                     case 3:
                         // Marks 2 and 3 both open the refund screen and pass the order id as
                         // "oid".
                         Intent intent=new Intent(mContext,RefundActivity.class);
                         intent.putExtra("oid",orders.get(position).getId());
                         mContext.startActivity(intent);
                         break;
                     case 4:
                         // Mark 4 opens the review editor and passes the commodity id as "tid"
                         // with the title as "name".
                         Intent intent1=new Intent(mContext,EditEvaluateActivity.class);
                         intent1.putExtra("tid",orders.get(position).getCommodityId());
                         intent1.putExtra("name",orders.get(position).getTitle());
                         mContext.startActivity(intent1);
                         break;
                 }
             }
         });
        return convertView;
    }

    /**
     * Sends the order and coupon ids to the pay endpoint; orderType is used only to tag the
     * returned parameters.
     */
    private void pay(String oid,String couponId,final int orderType) {
        PayReq req = new PayReq();
        req.setId(oid);
        req.setCouponid(couponId);
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<PayRes> call = httpInterface.pay(req);
        // enqueue runs the request off the main thread and delivers the callbacks later, so the
        // row may have scrolled away by the time a response arrives.
        call.enqueue(new Callback<PayRes>() {
            @Override
            public void onResponse(Call<PayRes> call, Response<PayRes> response) {

                // Only a non-null body with code 1 continues to payment; any other response is
                // dropped without feedback.
                if (response.body() != null && response.body().getCode() == 1) {
                    PayParams params = response.body().getData().getMap();
                    // When the server returns a group or bargain id, it is prefixed with the
                    // pay-type code and a dash, e.g. type 3 and id "88" give "3-88".
                    if (response.body().getData().getBarorwhoId() != null) {
                        params.setParams(orderType + "-" + response.body().getData().getBarorwhoId());
                    }
                    // Hands the parameters to WxUtil to open WeChat payment.
                    WxUtil.getWXAPI(mContext).wxPay(params);
                }
            }

            @Override
            public void onFailure(Call<PayRes> call, Throwable t) {
                // Network or parse failures are only logged.
                Log.e("-----", t.toString());
            }
        });
    }
}
