/*
 * Collects booking details for joining an existing group order and submits them for payment. Setup
 * reads the order id, play time and list id from the launching intent, then starts two
 * asynchronous loads: the product info and the user's first saved contact. The plus and minus
 * buttons keep a ticket count of at least 1, and the shown total always equals the base price
 * times that count. Submit checks the form, fires a contact update and then a payment request, and
 * opens PayActivity with the returned order id once the request succeeds. The field info is null
 * until the product load succeeds, and submit and notes ignore taps until then.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.SubmitOrderInfo;
import com.brisavia.morebenefittravel.entity.request.ContactReq;
import com.brisavia.morebenefittravel.entity.request.PintuanPayReq;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactInfo;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.EditOrderRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.Info;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.IdCardUtil;
import com.brisavia.morebenefittravel.util.NotesDetailUtil;
import com.brisavia.morebenefittravel.util.TimeFormat;
import com.brisavia.morebenefittravel.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditJoinPindanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order id from the intent extra "id". It is used both to load product info and as the
     * wholesale id in the payment request.
     */
    private String id;
    private TextView submit;
    private TextView buyNote;
    private TextView priceInfo;
    private TextView singlePrice;
    private TextView total;
    private ImageView minus;
    private ImageView add;
    /**
     * Quantity on screen. The minus handler never lets it fall below 1, and the total is
     * recomputed from it on every change.
     */
    private int ticketCount = 1;
    private TextView txtCount;
    /**
     * Product data from getPindanInfo. It stays null until a response with code 1 arrives.
     */
    private Info info;
    private TextView title;
    private EditText edtName;
    private EditText edtMobile;
    private EditText edtIdCard;
    /**
     * Base price per ticket copied from info. It stays 0 until initData runs.
     */
    private int single;
    private RelativeLayout rlChoice;
    /**
     * Id of the saved contact whose details fill the form. It is set by the contact load or the
     * contact picker and sent with updateContact, and it stays null if neither has run.
     */
    private String contactId;
    private int needCardNo;//0不必填 1必填
    private TextView txtPlayTime;
    /**
     * Play date in milliseconds from the extra "playTime". It defaults to 0 when the extra is
     * absent, and it is shown formatted and sent unchanged in the payment request.
     */
    private long useTime;
    private String listId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_join_pindan);
        init();
    }

    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("订单填写");
        ImageView img = (ImageView) findViewById(R.id.img_bar_back);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // The "playTime" extra is read as a long, so a caller must put it as a long for the
        // default of 0 not to apply.
        useTime = intent.getLongExtra("playTime", 0);
        listId = intent.getStringExtra("listId");
        submit = (TextView) findViewById(R.id.txt_submit);
        submit.setOnClickListener(this);
        buyNote = (TextView) findViewById(R.id.txt_buy_notes);
        buyNote.setOnClickListener(this);
        priceInfo = (TextView) findViewById(R.id.txt_price_info);
        singlePrice = (TextView) findViewById(R.id.txt_single_price);
        total = (TextView) findViewById(R.id.txt_total_price);
        minus = (ImageView) findViewById(R.id.img_minus);
        txtPlayTime = (TextView) findViewById(R.id.txt_use_time);
        txtPlayTime.setText(TimeFormat.dateToString(useTime, "yyyy-MM-dd"));
        // The count starts at 1, so minus begins disabled and the count cannot drop below one.
        if (ticketCount == 1) {
            minus.setEnabled(false);
        }
        minus.setOnClickListener(this);
        add = (ImageView) findViewById(R.id.img_add);
        add.setOnClickListener(this);
        txtCount = (TextView) findViewById(R.id.txt_count);
        title = (TextView) findViewById(R.id.txt_title_kanjia);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtIdCard = (EditText) findViewById(R.id.edt_id_card);
        rlChoice = (RelativeLayout) findViewById(R.id.rl_choice_contact);
        rlChoice.setOnClickListener(this);
        // Both requests run at the same time and their callbacks may finish in either order. The
        // form stays usable before either one returns.
        getData(id);
        getContacts();
    }

    /**
     * Called only after info is set. Total starts equal to the single price because the count is
     * still at its starting value of 1.
     */
    private void initData() {
        title.setText(info.getTitle());
        single = info.getBasePrice();
        singlePrice.setText(single + "");
        total.setText(single + "");
    }

    private void getData(String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<EditOrderRes> call = httpInterface.getPindanInfo(id);
        call.enqueue(new Callback<EditOrderRes>() {
            @Override
            public void onResponse(Call<EditOrderRes> call, Response<EditOrderRes> response) {
                if (response.body() != null) {
                    // Only code 1 is treated as success. Any other code or an empty body leaves
                    // info null, so submit and notes stay inert.
                    if (response.body().getCode() == 1) {
                        info = response.body().getData();
                        needCardNo = info.getNeedCardNo();
                        initData();
                    }
                }
            }

            @Override
            public void onFailure(Call<EditOrderRes> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in order (name, mobile, ID card), and the first one that fails shows a
            // toast and stops without sending anything.
            case R.id.txt_submit:
                if (info == null) return;
                String name = edtName.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtil.show(this, "请输入姓名");
                    return;
                }
                String mobile = edtMobile.getText().toString().trim();
                // The mobile number must be exactly 11 characters after trimming. Its digits are
                // not checked here.
                if (mobile.length() == 0 || mobile.length() != 11) {
                    ToastUtil.show(this, "请输入正确的手机号");
                    return;
                }
                String idCard = edtIdCard.getText().toString().trim();
                // When needCardNo is 1 a valid ID is required. Otherwise the ID is optional, but a
                // non-empty one must still pass, and an empty one is sent as an empty string.
                if (needCardNo == 1) {
                    IdCardUtil idCardUtil = new IdCardUtil(idCard);
                    // IdCardUtil.isCorrect returns 0 for a valid number. Any other value is
                    // rejected.
                    if (idCardUtil.isCorrect() != 0) {
                        ToastUtil.show(this, "请输入正确的身份证号码");
                        return;
                    }
                } else {
                    if (idCard.length() != 0) {
                        IdCardUtil idCardUtil = new IdCardUtil(idCard);
                        if (idCardUtil.isCorrect() != 0) {
                            ToastUtil.show(this, "请输入正确的证件号");
                            return;
                        }
                    }
                }
                SubmitOrderInfo orderInfo = new SubmitOrderInfo();
                orderInfo.setWid(info.getId());
                orderInfo.setBookingName(name);
                orderInfo.setBookingMobile(mobile);
                orderInfo.setBookingIdCard(idCard);
                orderInfo.setCount(ticketCount);
                // The price is parsed back from the total label, which holds single * ticketCount.
                // For example, a base price of 50 and a count of 3 shows "150" and sends 150.
                orderInfo.setPrice(Integer.parseInt(total.getText().toString().trim()));
                orderInfo.setScenicName(info.getTitle());
                orderInfo.setLogoUrl(info.getLogurl());
                submitOrder(orderInfo);
                break;
            case R.id.txt_buy_notes:
                if (info == null) return;
                NotesDetailUtil detailUtil = new NotesDetailUtil(this);
                detailUtil.showNotes(info.getTicketsId());
                break;
            case R.id.img_minus:
                if (ticketCount != 1) {
                    ticketCount--;
                    // The total is recomputed from the new count. For example, a base price of 50
                    // with the count going from 3 to 2 shows 100.
                    total.setText(single * ticketCount + "");
                    txtCount.setText(ticketCount + "");
                    // Disables minus once the count reaches the floor of 1, so the next tap cannot
                    // be taken.
                    if (ticketCount == 1) {
                        minus.setEnabled(false);
                    }
                }
                break;
            case R.id.img_add:
                ticketCount++;
                total.setText(single * ticketCount + "");
                txtCount.setText(ticketCount + "");
                // After any increase the count is at least 2, so minus can always be re-enabled.
                minus.setEnabled(true);
                break;
            case R.id.rl_choice_contact:
                Intent intent = new Intent(this, ContactsActivity.class);
                intent.putExtra("type", 1);
                // Opens the contact list with type 1. The picked contact comes back through
                // onActivityResult.
                startActivityForResult(intent, 999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is read as a picked contact. The only request started here uses code 999.
        // Null fields become empty strings so the inputs never show "null".
        if (resultCode == RESULT_OK) {
            ContactInfo info = (ContactInfo) data.getSerializableExtra("contact");
            // Keeps the picked contact's id, so the later updateContact edits that saved contact.
            contactId = info.getId();
            String name = info.getUsername();
            edtName.setText(name == null ? "" : name);
            String mobile = info.getMobile();
            edtMobile.setText(mobile == null ? "" : mobile);
            String idCard = info.getIdCard();
            edtIdCard.setText(idCard == null ? "" : idCard);
        }
    }

    private void submitOrder(final SubmitOrderInfo orderInfo) {
        // The contact update is sent first but is not awaited. The payment request below runs
        // whether or not the update succeeds.
        updateContact(orderInfo);
        PintuanPayReq info = new PintuanPayReq();
        info.setWholesaleId(id);
        info.setPlaytime(useTime);
        info.setQuantity(orderInfo.getCount());
        info.setBookingmobile(orderInfo.getBookingMobile());
        info.setBookingpeople(orderInfo.getBookingName());
        info.setBookingcar(orderInfo.getBookingIdCard());
        // Type 2 is sent here, and the same value is passed to PayActivity on success.
        info.setType(2);
        // listId identifies the group list being joined and comes unchanged from the launching
        // intent.
        info.setWholesaleListid(listId);
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<LoginResponse> call = httpInterface.findFriendPayPindan(info);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    Intent intent = new Intent(EditJoinPindanActivity.this, PayActivity.class);
                    // On success the body's data holds the new order id, which PayActivity
                    // receives as "orderId".
                    String orderId = response.body().getData();
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    String msg = "提交订单失败，请稍后再试";
                    // When the server answers with an error code, its own message replaces the
                    // default failure text.
                    if (response.body() != null) {
                        msg = response.body().getMsg();
                    }
                    ToastUtil.show(EditJoinPindanActivity.this, msg);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A network failure shows the generic failure message, and the form stays as it
                // was so the user can try again.
                ToastUtil.show(EditJoinPindanActivity.this, "提交订单失败，请稍后再试");
            }
        });
    }

    private void updateContact(SubmitOrderInfo orderInfo) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        ContactReq contactReq = new ContactReq();
        // Sends the contact id along with the values typed at submit time, so those edits are
        // written to that saved contact.
        contactReq.setId(contactId);
        contactReq.setUsername(orderInfo.getBookingName());
        contactReq.setMobile(orderInfo.getBookingMobile());
        contactReq.setIdCard(orderInfo.getBookingIdCard());
        Call<ContactRes> call = httpInterface.updateContact(contactReq);
        call.enqueue(new Callback<ContactRes>() {
            @Override
            public void onResponse(Call<ContactRes> call, Response<ContactRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactRes> call, Throwable t) {

            }
        });
    }

    private void getContacts() {
        // Requests contacts with argument 1 and fills the form from the first entry only. An empty
        // list leaves the fields as they are.
        Call<ContactRes> call = Constance.getHttpInterface().getContacts(1);
        call.enqueue(new Callback<ContactRes>() {
            @Override
            public void onResponse(Call<ContactRes> call, Response<ContactRes> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        if (response.body().getData().getList().size() > 0) {
                            edtName.setText(response.body().getData().getList().get(0).getUsername());
                            edtIdCard.setText(response.body().getData().getList().get(0).getIdCard());
                            edtMobile.setText(response.body().getData().getList().get(0).getMobile());
                            // Remembers which saved contact filled the form, so submit updates it
                            // rather than leaving contactId null.
                            contactId = response.body().getData().getList().get(0).getId();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactRes> call, Throwable t) {

            }
        });
    }
}
