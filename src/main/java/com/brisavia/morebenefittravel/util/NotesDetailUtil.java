/*
 * Fetches the purchase notes for one item id and shows them in a dialog. showNotes sends an
 * asynchronous request and returns at once; on success the callback passes the data to setData,
 * which fills the labelled TextViews of a layout and opens it. The context given to the
 * constructor must be an Activity, because the callback casts it to check isFinishing. The caller
 * is never told whether the dialog appeared.
 */
package com.brisavia.morebenefittravel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.buyNotes.BuyNotesRes;
import com.brisavia.morebenefittravel.entity.response.buyNotes.Data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotesDetailUtil {
    /**
     * Used to inflate the layout, to host the dialog and to check whether the screen is finishing.
     */
    private Context mContext;

    public NotesDetailUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * tid is passed unchanged to getBuyNote; any dialog appears later, from the callback.
     */
    public void showNotes(String tid) {

        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<BuyNotesRes> call = httpInterface.getBuyNote(tid);
        // The request is asynchronous. The dialog appears only when the body is non-null with code
        // 1 and the screen is still open; failures and other codes show nothing.
        call.enqueue(new Callback<BuyNotesRes>() {
            @Override
            public void onResponse(Call<BuyNotesRes> call, Response<BuyNotesRes> response) {
                // The null check on the body comes first, so getCode is never called on a missing
                // body.
                if (response.body() != null && response.body().getCode() == 1 && !((Activity) mContext).isFinishing()) {
                    Data data = response.body().getData();
                    setData(data);
                }
            }

            @Override
            public void onFailure(Call<BuyNotesRes> call, Throwable t) {

            }
        });

    }

    /**
     * Expects data to be non-null. Fields set without a null check pass their value straight to
     * setText.
     */
    private void setData(Data data) {
        // Inflated with no parent, so the root's layout params come from the full-size params that
        // addContentView supplies.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_buy_notes, null, false);
        //销售时间
        TextView saleTime = (TextView) view.findViewById(R.id.txt_sale_time);
        saleTime.setText(data.getScedeclare());
        //入园规则
        TextView enter = (TextView) view.findViewById(R.id.txt_enter);
        enter.setText(data.getScerulespark());
        //退票规则
        TextView role = (TextView) view.findViewById(R.id.txt_role);
        // Refund rules and the warning are parsed as HTML so their markup shows as styled text;
        // when either is null, the view keeps the text it has in the layout.
        if (data.getScerefundticket() != null) {
            role.setText(Html.fromHtml(data.getScerefundticket()));
        }
        //取票时间
        TextView changeTime = (TextView) view.findViewById(R.id.txt_change_time);
        // A null pickup time also leaves the layout's text in place.
        if (data.getQupiaotime() != null) {
            changeTime.setText(data.getQupiaotime());
        }

        //取票地点
        TextView changePlace = (TextView) view.findViewById(R.id.txt_change_place);
        changePlace.setText(data.getTicketplace());
        //入园地点
        TextView enterPlace = (TextView) view.findViewById(R.id.txt_enter_place);
        enterPlace.setText(data.getPlace());
        //入园方式
        TextView enterWay = (TextView) view.findViewById(R.id.txt_enter_way);
        enterWay.setText(data.getScerulespark());
        //特殊提醒
        TextView other = (TextView) view.findViewById(R.id.txt_other);
        if (data.getWarning() != null) {
            other.setText(Html.fromHtml(data.getWarning()));
        }

        TextView know = (TextView) view.findViewById(R.id.txt_know);
        // Full-size params make the inflated layout fill the dialog window, and the transparent
        // window background lets only the layout's own background show.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.addContentView(view,params);
        // Touches outside the dialog do not close it, which leaves the txt_know view as the
        // on-screen way to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
