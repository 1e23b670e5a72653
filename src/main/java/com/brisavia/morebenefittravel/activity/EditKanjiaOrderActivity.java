/*
 * Collects the booking details for one bargain ticket and submits it as a bargain request. On
 * creation it fetches the ticket info for the intent's "id" extra and the user's contacts in
 * parallel; the info response fills the title, floor price and a one-row strip of selectable
 * dates. Tapping a date or picking a contact updates the shared fields playTime and the three
 * inputs. Submitting validates them, asks the server whether a bargain already exists, and only
 * then posts a BargainReq and opens KanjiaDetailActivity with the result.
 */
package com.brisavia.morebenefittravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.brisavia.morebenefittravel.entity.request.BargainReq;
import com.brisavia.morebenefittravel.entity.response.bargain.AddBargainRes;
import com.brisavia.morebenefittravel.entity.response.checkKanjia.CheckKanjiaRes;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactInfo;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.EditOrderRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.Info;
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
 * Both listener interfaces are implemented here, so the date grid's item taps and the bottom,
 * notes and contact-row clicks all route through this activity's onItemClick and onClick.
 */
public class EditKanjiaOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private RelativeLayout rlKanjia;
    private TextView buyNote;
    private GridView grvTime;
    private TextView title, floorPrice;
    private TextView usefulTime;
    private RelativeLayout rlChoice;
    private EditText edtName, edtMobile, edtIdCard;
    private TimeAdapter adapter;
    /**
     * Backs the TimeAdapter; index 0 is always the non-bookable "today" cell and index k (k ≥ 1)
     * is minDate plus k−1 days.
     */
    private List<ChoiceTime> list = new ArrayList<>();
    /**
     * Null until the getKanjiaInfo response arrives; every method that reads it depends on that
     * response having succeeded.
     */
    private Info info;
    /**
     * Set only in initData or onItemClick, both of which run after info is loaded, so a non-null
     * playTime also means info is non-null when addBargainList uses it.
     */
    private String playTime;
    /**
     * Copied from the server's ticket data; the value 1 makes a valid ID number mandatory in
     * addBargainList.
     */
    private int needCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order);
        init();
    }

    /**
     * Binds the views and listeners before the two network calls start, because their callbacks
     * write into these views.
     */
    private void init() {
        ((TextView) findViewById(R.id.txt_bar_title)).setText("订单填写");
        ImageView barBack = (ImageView) findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        rlKanjia = (RelativeLayout) findViewById(R.id.rl_bottom);  //免费砍价
        rlKanjia.setOnClickListener(this);

        buyNote = (TextView) findViewById(R.id.txt_buy_notes);  //购买须知
        buyNote.setOnClickListener(this);

        title = (TextView) findViewById(R.id.txt_title_kanjia);
        floorPrice = (TextView) findViewById(R.id.txt_floor_price);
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

        // The id extra is passed through to getKanjiaInfo as the ticket to load.
        String id = getIntent().getStringExtra("id");
        getData(id);
        getContacts();
    }

    /**
     * Runs only from a successful info response. It rebuilds the date list from scratch,
     * preselects the first bookable day and resizes the grid to fit.
     */
    private void initData() {

        title.setText(info.getTitle());
        floorPrice.setText(info.getBasePrice() + "");
        // The list is cleared first, so a repeated call cannot duplicate cells.
        list.clear();
        String today = TimeFormat.dateToString(new Date().getTime(), "MM-dd");
        list.add(new ChoiceTime("今天" + today + "不可订", false));
        long minTime = info.getMinDate();
        long maxTime = info.getMaxDate();

        // Steps one day (86,400,000 ms) at a time from minDate through maxDate inclusive. A range
        // of minDate to minDate + 2 days yields three date cells plus the "today" cell, four in
        // all. If minDate > maxDate, only the "today" cell is added.
        for (long i = minTime; i <= maxTime; i = i + 86400000) {
            String str = TimeFormat.dateToString(i, "MM-dd");
            if (i == minTime) {
                list.add(new ChoiceTime(str, true));
            } else {
                list.add(new ChoiceTime(str, false));
            }
        }

        // Size 1 means only the "today" cell exists, so no date is set and playTime stays null,
        // which blocks submission.
        if (list.size() > 1) {
            // The "yyyy-MM-dd" result must match the pattern parsed in addBargainList; its year is
            // the date's own, from minDate.
            playTime = TimeFormat.dateToString(info.getMinDate(), "yyyy-MM-dd");
            usefulTime.setText(playTime + "当日使用有效");
        }
        changeGridView();
        adapter.notifyDataSetChanged();
    }

    private void getData(String id) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<EditOrderRes> call = httpInterface.getKanjiaInfo(id);
        call.enqueue(new Callback<EditOrderRes>() {
            @Override
            public void onResponse(Call<EditOrderRes> call, Response<EditOrderRes> response) {
                // A null body or any code other than 1 shows the server's message, or a fixed
                // fallback when there is no body. The screen then stays empty.
                if (response.body() != null && response.body().getCode() == 1) {
                    info = response.body().getData();
                    // Assumes getTicketAndSceneryVo() is present whenever code is 1.
                    needCardNo = info.getTicketAndSceneryVo().getNeedCardNo();
                    initData();
                } else {
                    String msg = response.body() == null ? "请求数据失败，请稍后再试" : response.body().getMsg();
                    ToastUtil.show(EditKanjiaOrderActivity.this, msg);
                }
            }

            @Override
            public void onFailure(Call<EditOrderRes> call, Throwable t) {
                Log.e("----edit----", t.toString());
            }
        });
    }

    /**
     * Sizes the grid to one row of exactly list.size() columns. Each column is the 78dp width plus
     * the 4dp spacing converted through DensityUtil, so 4 cells take 4 × (item + padding) pixels.
     * Stretching is disabled so columns keep that width.
     */
    private void changeGridView() {

        int itemWidth = DensityUtil.dip2px(this, 78);
        int itemPadding = DensityUtil.dip2px(this, 4);
        //item数量
        int itemCount = list.size();
        //Grid宽度
        int gridviewWidth = itemCount * (itemWidth + itemPadding);
        //设置GridView宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        grvTime.setLayoutParams(params); // 重设GridView布局参数
        //设置列宽
        grvTime.setColumnWidth(itemWidth);
        //设置间距
        grvTime.setHorizontalSpacing(itemPadding);
        //设置拉伸属性
        grvTime.setStretchMode(GridView.NO_STRETCH);
        //列数
        grvTime.setNumColumns(itemCount);
    }

    /**
     * Position 0 is the "today not bookable" cell and is ignored. Any other position p maps to
     * minDate + (p−1) days; for example, p = 3 gives minDate + 2 × 86,400,000 ms.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            // The 86400000L literal makes the multiplication use long arithmetic, so large offsets
            // do not overflow int.
            playTime = TimeFormat.dateToString(info.getMinDate() + (position - 1) * 86400000L, "yyyy-MM-dd");
            usefulTime.setText(playTime + "当日使用有效");
            // Exactly one cell ends up selected, which the adapter presumably uses for
            // highlighting after notifyDataSetChanged.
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_buy_notes: //购买须知
                // Before the info response arrives there is no tickets id, so the tap does
                // nothing.
                if (info != null) {
                    new NotesDetailUtil(this).showNotes(info.getTicketsId());
                }
                break;
            case R.id.rl_choice_contact:
                Intent intent = new Intent(this, ContactsActivity.class);
                intent.putExtra("type", 1);
                // Request code 999 is sent, but onActivityResult checks only resultCode.
                startActivityForResult(intent, 999);
                break;
            case R.id.rl_bottom: //提交砍价
                addBargainList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with RESULT_OK is read as a contact pick; the local info shadows the field of
        // the same name. Null contact fields become empty text rather than "null".
        if (resultCode == RESULT_OK) { //选择了联系人
            ContactInfo info = (ContactInfo) data.getSerializableExtra("contact");
            edtName.setText(info.getUsername() == null ? "" : info.getUsername());
            edtMobile.setText(info.getMobile() == null ? "" : info.getMobile());
            edtIdCard.setText(info.getIdCard() == null ? "" : info.getIdCard());
        }
    }

    /**
     * Validation runs in order and stops at the first failure with a toast: date, name, mobile,
     * then ID number.
     */
    private void addBargainList() {
        if (playTime == null) {
            ToastUtil.show(this, "请选择游玩时间");
            return;
        }

        final String name = edtName.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtil.show(this, "请输入姓名");
            return;
        }
        final String mobile = edtMobile.getText().toString().trim();
        // Only a trimmed length of exactly 11 passes; "1381234567" (10 chars) is rejected, and no
        // digit check is made.
        if (mobile.length() == 0 || mobile.length() != 11) {
            ToastUtil.show(this, "请输入正确的手机号");
            return;
        }
        final String idCard = edtIdCard.getText().toString().trim();
        // An isCorrect() result of 0 counts as valid. When the ticket requires an ID, an empty
        // field fails here; otherwise an empty field is allowed, but a non-empty one must still
        // pass the next check.
        if (needCardNo == 1 && new IdCardUtil(idCard).isCorrect() != 0) {
            ToastUtil.show(this, "请输入正确的身份证号码");
            return;
        }
        if (!(idCard.length() == 0) && new IdCardUtil(idCard).isCorrect() != 0) {
            ToastUtil.show(this, "请输入正确的证件号");
            return;
        }

        //先判断能否砍价
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<CheckKanjiaRes> call = httpInterface.checkKanjia(info.getId());
        call.enqueue(new Callback<CheckKanjiaRes>() {
            @Override
            public void onResponse(Call<CheckKanjiaRes> call, Response<CheckKanjiaRes> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    // findone == 1 means a bargain already exists for this ticket, so nothing is
                    // submitted. A second request is sent only after this check passes. Non-1
                    // codes show nothing; a network failure shows a toast.
                    if (response.body().getData().getFindone() == 1) {
                        ToastUtil.show(EditKanjiaOrderActivity.this, "您已经有一个当前门票的砍价了");
                    } else {
                        BargainReq bargainReq = new BargainReq();

                        bargainReq.setBargainId(info.getId());
                        bargainReq.setBookingcar(idCard);
                        bargainReq.setBookingmobile(mobile);
                        bargainReq.setBookingpeople(name);
                        // playTime is parsed back to a long with the same "yyyy-MM-dd" pattern,
                        // giving the start of that day as the play time.
                        bargainReq.setPlaytime(TimeFormat.stringToLong(playTime, "yyyy-MM-dd"));
                        HttpInterface httpInterface = Constance.getHttpInterface();
                        Call<AddBargainRes> call1 = httpInterface.addBargainList(bargainReq);
                        call1.enqueue(new Callback<AddBargainRes>() {
                            @Override
                            public void onResponse(Call<AddBargainRes> call, Response<AddBargainRes> response) {
                                if (response.body() != null && response.body().getCode() == 1) {
                                    Intent intent = new Intent(EditKanjiaOrderActivity.this, KanjiaDetailActivity.class);
                                    // The response data is passed as an extra, so it must be a
                                    // type Intent can carry.
                                    intent.putExtra("bargainInfo", response.body().getData());
                                    startActivity(intent);
                                } else {
                                    ToastUtil.show(EditKanjiaOrderActivity.this, "提交砍价失败，请稍后再试");
                                }
                            }

                            @Override
                            public void onFailure(Call<AddBargainRes> call, Throwable t) {
                                // A failure of this second call is only logged; the user sees no
                                // message.
                                Log.e("iii---", t.toString());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckKanjiaRes> call, Throwable t) {
                ToastUtil.show(EditKanjiaOrderActivity.this, "提交砍价失败，请稍后再试");
            }
        });


    }

    /**
     * Prefills the three inputs from the first entry of the contacts list, if there is one.
     * Because the call is asynchronous, a late response overwrites anything already typed or
     * picked.
     */
    private void getContacts() {
        Call<ContactRes> call = Constance.getHttpInterface().getContacts(1);
        call.enqueue(new Callback<ContactRes>() {
            @Override
            public void onResponse(Call<ContactRes> call, Response<ContactRes> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    if (response.body().getData().getList().size() > 0) {
                        edtName.setText(response.body().getData().getList().get(0).getUsername());
                        edtIdCard.setText(response.body().getData().getList().get(0).getIdCard());
                        edtMobile.setText(response.body().getData().getList().get(0).getMobile());
                    }
                }
            }

            // Failures are ignored and the fields stay as they are.
            @Override
            public void onFailure(Call<ContactRes> call, Throwable t) {

            }
        });
    }
}
