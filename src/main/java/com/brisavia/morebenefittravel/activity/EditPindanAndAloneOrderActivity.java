/*
 * Order-entry screen for two kinds of purchase, chosen by the intent's "type" extra: 0 buys a
 * ticket alone, and any other value joins a group order. init wires the views and starts two
 * independent async requests. getData loads the item into ticketInfo or info and calls initData,
 * which fills in the price, title and a one-row date grid, while getContacts prefills the booker
 * fields. Date taps set playTime, and the plus and minus buttons change ticketCount and the total
 * text. Submit validates the fields, packs them into SubmitOrderInfo and hands them to
 * submitOrder, which posts the matching request and opens PayActivity with the returned order id.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.TimeAdapter;
import com.brisavia.morebenefittravel.entity.ChoiceTime;
import com.brisavia.morebenefittravel.entity.SubmitOrderInfo;
import com.brisavia.morebenefittravel.entity.request.BuyAlonePayReq;
import com.brisavia.morebenefittravel.entity.request.PintuanPayReq;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactInfo;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.EditAloneOrderRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.EditOrderRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.Info;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;
import com.brisavia.morebenefittravel.util.DensityUtil;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.IdCardUtil;
import com.brisavia.morebenefittravel.util.NotesDetailUtil;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.brisavia.morebenefittravel.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填写订单的
 */
public class EditPindanAndAloneOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView title, usefulTime, buyNote, singlePrice, pindanCount, priceInfo, txtCount, total, submit;
    private GridView grvTime;
    private List<ChoiceTime> list = new ArrayList<>();
    private TimeAdapter adapter;
    private EditText edtName, edtMobile, edtIdCard;
    private RelativeLayout rlChoice;
    /**
     * Group-order details; null until getPindanInfo answers with code 1, and only used when type
     * is not 0.
     */
    private Info info;
    /**
     * Single-ticket details; null until getAloneInfo answers with code 1, and only used when type
     * is 0.
     */
    private TicketInfo ticketInfo;
    /**
     * 0 means a single-ticket purchase and any other value a group order; almost every method
     * branches on it to pick ticketInfo or info.
     */
    private int type;
    /**
     * Unit price copied from the loaded data; it stays 0 until initData runs, so totals computed
     * before then are 0.
     */
    private int single;
    private ImageView minus, add;
    private int ticketCount = 1;//未排单的话默认买一张
    /**
     * Chosen play date as "yyyy-MM-dd"; it is null until initData finds at least one date or the
     * user taps one, and submit refuses to proceed while it is null.
     */
    private String playTime;
    /**
     * When this is 1, submit requires an ID card number that IdCardUtil accepts; it is read from
     * whichever response loads.
     */
    private int needCardNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pindan_and_alone_order);
        init();
    }

    private void init() {
        TextView barTitle= (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("订单填写");
        ImageView barBack = (ImageView) findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPindanAndAloneOrderActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        type = intent.getIntExtra("type", 0);
        buyNote = (TextView) findViewById(R.id.txt_buy_notes);
        buyNote.setOnClickListener(this);
        submit= (TextView) findViewById(R.id.txt_submit);
        submit.setOnClickListener(this);
        pindanCount = (TextView) findViewById(R.id.txt_pindan_count);
        priceInfo = (TextView) findViewById(R.id.txt_price_info);
        singlePrice = (TextView) findViewById(R.id.txt_single_price);
        total = (TextView) findViewById(R.id.txt_total_price);
        minus = (ImageView) findViewById(R.id.img_minus);
        // The count starts at 1, so minus starts disabled; together with the guard in onClick this
        // keeps the count at 1 or more.
        if (ticketCount == 1) {
            minus.setEnabled(false);
        }
        minus.setOnClickListener(this);
        add = (ImageView) findViewById(R.id.img_add);
        add.setOnClickListener(this);
        // Only a group order shows the group-size label, and the price caption differs between the
        // two kinds.
        if (type == 0) {//非拼单
            pindanCount.setVisibility(View.GONE);
            priceInfo.setText("票价￥");
        } else {
            pindanCount.setVisibility(View.VISIBLE);
            priceInfo.setText("拼单价￥");
        }
        txtCount= (TextView) findViewById(R.id.txt_count);
        title = (TextView) findViewById(R.id.txt_title_kanjia);
        grvTime = (GridView) findViewById(R.id.gv_use_time);
        grvTime.setOnItemClickListener(this);
        adapter = new TimeAdapter(this, list);
        grvTime.setAdapter(adapter);
        usefulTime = (TextView) findViewById(R.id.txt_useful_time);
        rlChoice = (RelativeLayout) findViewById(R.id.rl_choice_contact);
        rlChoice.setOnClickListener(this);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtIdCard = (EditText) findViewById(R.id.edt_id_card);
        // The two requests run in parallel and write different fields, so the order they finish in
        // does not matter.
        getData(id);
        getContacts();//自动获取默认联系人
    }

    //初始化数据
    private void initData() {
        // Runs only from a successful getData response, so the branch's data object is non-null
        // here.
        if (type == 0) {
            single = ticketInfo.getDiscountPrice();//设置单价
            singlePrice.setText("" + single);
            // The total is recomputed from the loaded price, so clicks on plus or minus made
            // before loading are reflected here.
            total.setText("" + single * ticketCount);
            title.setText(ticketInfo.getTicketName());
            // Index 0 is a fixed, unselectable "today" label, and index k ≥ 1 is minDate plus
            // (k−1) days; onItemClick relies on this layout.
            list.clear();
            String today = TimeFormat.dateToString(new Date().getTime(), "MM-dd");
            list.add(new ChoiceTime("今天" + today + "不可订", false));//第一项实际上不可过去时间
            long min = ticketInfo.getMinDate();
            long max = ticketInfo.getMaxDate();
            // One entry per day from minDate to maxDate inclusive, stepping 86,400,000 ms. For
            // example, max = min + 2 days gives four items: the label, then min (preselected),
            // min+1 and min+2. If max < min, only the label remains.
            for (long i = min; i <= max; i += 24 * 3600 * 1000) {//逐一加入出行日历
                String str = TimeFormat.dateToString(i, "MM-dd");
                if (i == min)
                    list.add(new ChoiceTime(str, true));
                else
                    list.add(new ChoiceTime(str, false));
            }
        } else {
            title.setText(info.getTitle());
            list.clear();
            single = info.getBasePrice();
            singlePrice.setText("" + single);
            total.setText("" + single * ticketCount);
            // busType 1 selects one suffix for the base quantity, and any other value selects the
            // other.
            if (info.getBusType() == 1)
                pindanCount.setText(info.getBaseQuantity() + "人团");
            else
                pindanCount.setText(info.getBaseQuantity() + "张单");
            String today = TimeFormat.dateToString(new Date().getTime(), "MM-dd");
            list.add(new ChoiceTime("今天" + today + "不可订", false));//第一项实际不可过去时间
            long min = info.getMinDate();
            long max = info.getMaxDate();
            for (long i = min; i <= max; i += 24 * 3600 * 1000) {//逐一加入出行日历
                String str = TimeFormat.dateToString(i, "MM-dd");
                if (i == min)
                    list.add(new ChoiceTime(str, true));
                else
                    list.add(new ChoiceTime(str, false));
            }
        }
        // A size above 1 means at least one real date exists. The date (with its own year) is
        // taken from minDate, because list items hold only "MM-dd".
        if (list.size() > 1) {//有数据就显示第一个
            playTime = TimeFormat.dateToString(type == 0 ? ticketInfo.getMinDate() : info.getMinDate(), "yyyy-MM-dd");//1没有今天
            usefulTime.setText(playTime + "当日使用有效");
        } else {
            usefulTime.setVisibility(View.GONE);
        }
        // The grid width and column count depend on list.size(), so they are reset before the
        // adapter redraws.
        changeGridView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the endpoint by type. On code 1 it stores the data and needCardNo, then builds the
     * screen. Network failures are ignored, so the screen keeps its empty texts.
     */
    private void getData(String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        if (type == 0) {
            Call<EditAloneOrderRes> call = httpInterface.getAloneInfo(id);
            call.enqueue(new Callback<EditAloneOrderRes>() {
                @Override
                public void onResponse(Call<EditAloneOrderRes> call, Response<EditAloneOrderRes> response) {
                    // In the single-ticket branch, an empty body or a non-1 code is dropped
                    // silently.
                    if (response.body() == null) {
                        return;
                    }
                    if (response.body().getCode() == 1) {
                        ticketInfo = response.body().getData();
                        needCardNo = ticketInfo.getNeedCardNo();
                        initData();
                    }
                }

                @Override
                public void onFailure(Call<EditAloneOrderRes> call, Throwable t) {

                }
            });
        } else {
            Call<EditOrderRes> call = httpInterface.getPindanInfo(id);
            call.enqueue(new Callback<EditOrderRes>() {
                @Override
                public void onResponse(Call<EditOrderRes> call, Response<EditOrderRes> response) {

                    if (response.body() != null && response.body().getCode() == 1) {
                        info = response.body().getData();
                        // For group orders, the ID-card requirement comes from the nested
                        // ticket-and-scenery object.
                        needCardNo = info.getTicketAndSceneryVo().getNeedCardNo();
                        initData();
                    } else {
                        // The group branch tells the user why loading failed, using the server
                        // message when there is a body.
                        String msg = response.body() == null ? "数据获取失败，请稍后再试" : response.body().getMsg();
                        ToastUtil.show(EditPindanAndAloneOrderActivity.this, msg);
                    }
                }

                @Override
                public void onFailure(Call<EditOrderRes> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Lays every item out in one row: the width is size × (item width + spacing), there are as
     * many columns as items, and columns do not stretch. If dip2px returns 156 and 8, four items
     * give 4 × 164 = 656 px.
     */
    private void changeGridView() {
        int itemWidth = DensityUtil.dip2px(this, 78);//单元格宽度
        int itemPaddingH = DensityUtil.dip2px(this, 4);//单元格横向间隔
        int size = list.size();
        //算出总宽度
        int gridviewWidth = size * (itemWidth + itemPaddingH);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        grvTime.setLayoutParams(params);//设置GirdView布局参数
        grvTime.setColumnWidth(itemWidth);//设置列表项宽
        grvTime.setHorizontalSpacing(itemPaddingH);//设置列表项水平间距
        grvTime.setStretchMode(GridView.NO_STRETCH);
        grvTime.setNumColumns(size); //设置列数
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the "today" label and cannot be chosen.
        if (position == 0) {
            return;
        }
        // Maps a grid position back to a date: position p is minDate + (p−1) days. For example,
        // position 3 gives minDate + 2 × 86,400,000 ms. The L suffix keeps the product in long
        // arithmetic.
        playTime = TimeFormat.dateToString((type == 0 ? ticketInfo.getMinDate() : info.getMinDate()) + (position - 1) * 86400000L, "yyyy-MM-dd");//这个即为玩的时间
        usefulTime.setText(playTime + "当日使用有效");
        // Clears every other selection so that exactly the tapped item is marked.
        for (int i = 0; i < list.size(); i++) {
            if (position == i) {
                list.get(i).setSelect(true);
            } else {
                list.get(i).setSelect(false);
            }
        }
        changeGridView();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_submit:
                //在提交前需要进行入参验证
                if(playTime==null){
                    ToastUtil.show(this,"请选择游玩时间");
                    break;
                }
                String bookingPeople = edtName.getText().toString().trim();
                if (bookingPeople.length() == 0) {
                    ToastUtil.show(this, "请输入姓名");
                    break;
                }
                String bookingMobile = edtMobile.getText().toString().trim();
                // The mobile number must be exactly 11 characters after trimming; the format is
                // not checked.
                if (bookingMobile.length() == 0 || bookingMobile.length() != 11) {
                    ToastUtil.show(this, "请输入正确的手机号");
                    break;
                }
                String bookingCar = edtIdCard.getText().toString().trim();
                // When the item requires an ID card, the number must pass IdCardUtil, which
                // reports success as 0.
                if(needCardNo==1&&new IdCardUtil(bookingCar).isCorrect()!=0){
                    ToastUtil.show(this,"请输入正确的身份证号码");
                    break;
                }
                // When an ID card is not required, a number that has been entered must still pass
                // the same check.
                if (bookingCar.length()!=0&&new IdCardUtil(bookingCar).isCorrect()!=0) {
                    ToastUtil.show(this, "请输入正确的证件号");
                    break;
                }
                SubmitOrderInfo orderInfo=new SubmitOrderInfo();
                // A single ticket is identified by tid and a group order by wid; submitOrder reads
                // the one that matches type.
                if(type==0){
                    orderInfo.setTid(ticketInfo.getId());
                }else{
                    orderInfo.setWid(info.getId());
                }
                orderInfo.setBookingName(bookingPeople);
                orderInfo.setBookingMobile(bookingMobile);
                orderInfo.setBookingIdCard(bookingCar);
                orderInfo.setCount(ticketCount);
                orderInfo.setPlayTime(playTime);
                // The price is parsed back from the displayed total, so it equals single ×
                // ticketCount as last shown.
                orderInfo.setPrice(Integer.parseInt(total.getText().toString().trim()));
                orderInfo.setScenicName(type==0?ticketInfo.getTicketName():info.getTitle());
                orderInfo.setLogoUrl(type==0?ticketInfo.getLogurl():info.getLogurl());
                submitOrder(orderInfo);
                break;
            case R.id.txt_buy_notes:
                // Notes can only be shown after data loads. A single ticket uses its own id, and a
                // group order uses the ticket id it carries.
                if (info == null && ticketInfo == null) break;
                String tid=info==null?ticketInfo.getId():info.getTicketsId();
                new NotesDetailUtil(this).showNotes(tid);
                break;
            case R.id.img_minus:
                // Guards against going below one ticket even if the disabled button still fires.
                if(ticketCount==1){
                    break;
                }
                ticketCount--;
                total.setText((ticketCount*single)+"");
                txtCount.setText(ticketCount+"");
                if(ticketCount==1){
                    minus.setEnabled(false);
                }
                break;

            case R.id.img_add://点击一次增加一张

                // There is no upper limit; each add also re-enables minus because the count is now
                // at least 2.
                ticketCount++;
                total.setText((ticketCount*single)+"");
                txtCount.setText(ticketCount+"");
                minus.setEnabled(true);

                break;
            case R.id.rl_choice_contact:
                Intent intent = new Intent(this, ContactsActivity.class);
                intent.putExtra("type", 1);
                // Opens the contact picker with type 1; the result arrives in onActivityResult.
                startActivityForResult(intent, 999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. The picked contact's null fields become
        // empty text.
        if (resultCode == RESULT_OK) {
            ContactInfo contactInfo = (ContactInfo) data.getSerializableExtra("contact");
            edtName.setText(contactInfo.getUsername() == null ? "" : contactInfo.getUsername());
            edtMobile.setText(contactInfo.getMobile() == null ? "" : contactInfo.getMobile());
            edtIdCard.setText(contactInfo.getIdCard() == null ? "" : contactInfo.getIdCard());
        }
    }

    /**
     * Converts the validated SubmitOrderInfo into the request for the current type. playTime is
     * parsed back to a long with the same pattern it was formatted with.
     */
    private void submitOrder(SubmitOrderInfo info) {
        if (type == 0) {
            BuyAlonePayReq req = new BuyAlonePayReq();
            req.setBookingMobile(info.getBookingMobile());
            req.setBookingCar(info.getBookingIdCard());
            req.setBookingPeople(info.getBookingName());
            req.setPlaytime(TimeFormat.stringToLong(info.getPlayTime(),"yyyy-MM-dd"));
            req.setTid(info.getTid());
            req.setQuantity(info.getCount());
            HttpInterface httpInterface = Constance.getHttpInterface();
            Call<LoginResponse> call = httpInterface.findFriend(req);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response == null || response.body() == null) {
                        ToastUtil.show(EditPindanAndAloneOrderActivity.this, "提交订单失败，请稍后再试");
                        return;
                    }
                    // Code 1 carries the new order id in data. PayActivity gets it together with
                    // type 0, and this screen stays on the back stack.
                    if (response.body().getCode() == 1) {
                        String orderId = response.body().getData();
                        Intent intent = new Intent(EditPindanAndAloneOrderActivity.this, PayActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("type", 0);//单独购票
                        startActivity(intent);
                    } else {
                        ToastUtil.show(EditPindanAndAloneOrderActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    ToastUtil.show(EditPindanAndAloneOrderActivity.this, "提交订单失败，请稍后再试");
                }
            });
        } else {
            PintuanPayReq req = new PintuanPayReq();
            req.setWholesaleId(info.getWid());
            req.setPlaytime(TimeFormat.stringToLong(info.getPlayTime(),"yyyy-MM-dd"));
            req.setQuantity(info.getCount());
            req.setBookingmobile(info.getBookingMobile());
            req.setBookingpeople(info.getBookingName());
            req.setBookingcar(info.getBookingIdCard());
            // The group-order request always sends type 1.
            req.setType(1);//传1了
            HttpInterface httpInterface = Constance.getHttpInterface();
            Call<LoginResponse> call = httpInterface.findFriendPayPindan(req);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response == null || response.body() == null) {
                        ToastUtil.show(EditPindanAndAloneOrderActivity.this, "提交订单失败，请稍后再试");
                        return;
                    }
                    if (response.body().getCode() == 1) {
                        String orderId = response.body().getData();
                        Intent intent = new Intent(EditPindanAndAloneOrderActivity.this, PayActivity.class);
                        intent.putExtra("orderId", orderId);
                        // Type 1 tells PayActivity the order is a group order.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(EditPindanAndAloneOrderActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    ToastUtil.show(EditPindanAndAloneOrderActivity.this, "提交订单失败，请稍后再试");
                }
            });
        }
    }

    /**
     * Requests contacts with 1 as the argument. On code 1 with a non-empty list, the first contact
     * replaces whatever the three fields hold when the response arrives. Failures and empty lists
     * leave the fields untouched.
     */
    private void getContacts() {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<ContactRes> call = httpInterface.getContacts(1);//设置默认联系人
        call.enqueue(new Callback<ContactRes>() {
            @Override
            public void onResponse(Call<ContactRes> call, Response<ContactRes> response) {
                if (response.body() == null)
                    return;
                if (response.body().getCode() == 1) {
                    if (response.body().getData().getList().size() > 0) {
                        edtName.setText(response.body().getData().getList().get(0).getUsername());
                        edtIdCard.setText(response.body().getData().getList().get(0).getIdCard());
                        edtMobile.setText(response.body().getData().getList().get(0).getMobile());
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactRes> call, Throwable t) {

            }
        });
    }
}
