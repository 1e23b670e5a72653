/*
 * Shows a paged list of frequent contacts with pull-to-refresh and load-more. onResume and refresh
 * reload page 1, and load-more asks for the next page until the server reports the last one.
 * getContacts empties the shared list when a page 1 response arrives and appends each page's rows.
 * The "type" extra picks the mode: 0 opens the editor when a row is tapped; any other value
 * returns the tapped contact to the caller as "contact" and closes the screen.
 */
package com.brisavia.morebenefittravel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.ContactsAdapter;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactInfo;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactRes;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @ 功能描述: 常用联系人界面
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener {

    /**
     * Holds the last page requested; it is reset to 1 on refresh and on resume.
     */
    private int pageNum = 1;
    private ListView lstContacts;
    private SpringView springView;
    private ContactsAdapter adapter;
    /**
     * The adapter uses this same list instance, so the list is changed in place and then
     * notifyDataSetChanged updates the view.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    /**
     * Set from the last successful response; it stays false until the first one arrives.
     */
    private boolean isLastPage;
    private RelativeLayout addContact;
    /**
     * 0为管理联系人，其他为选择联系人并返回
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        init();
    }

    private void init() {
        TextView title = (TextView) findViewById(R.id.txt_bar_title);
        title.setText("常用联系人");
        ImageView back = (ImageView) findViewById(R.id.img_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addContact = (RelativeLayout) findViewById(R.id.rl_add_contact);
        addContact.setOnClickListener(this);

        springView = (SpringView) findViewById(R.id.sv_contacts);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getContacts(1);
            }

            @Override
            public void onLoadmore() {
                // On the last page, the loading spinner is stopped and a toast is shown, and no
                // request is sent.
                if (isLastPage) {
                    ToastUtil.show(ContactsActivity.this, "已经是最后一页了");
                    springView.onFinishFreshAndLoad();
                } else {
                    pageNum++;
                    getContacts(pageNum);
                }
            }
        });

        lstContacts = (ListView) findViewById(R.id.lst_contacts);
        adapter = new ContactsAdapter(this, contacts);
        lstContacts.setAdapter(adapter);
        // A missing extra gives 0, which means manage mode.
        type = getIntent().getIntExtra("type", 0);
        lstContacts.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageNum = 1;
        // onResume also runs when returning from EditContactsActivity, so edits show up in the
        // list without a manual refresh.
        getContacts(1);
    }

    @Override
    public void onClick(View v) {
        // Type 0 tells the editor to create a new contact; row taps send type 1 with the selected
        // contact.
        Intent intent = new Intent(this, EditContactsActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    /**
     * The parameter hides the field. Callbacks use the page number of their own request, not the
     * current field value.
     */
    private void getContacts(final int pageNum) {
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<ContactRes> call = httpInterface.getContacts(pageNum);
        call.enqueue(new Callback<ContactRes>() {
            @Override
            public void onResponse(Call<ContactRes> call, Response<ContactRes> response) {
                // The list is cleared only when the page 1 response arrives, so old rows stay
                // visible until then. It is cleared even if the body is null or the code is not 1,
                // which leaves the list empty.
                if (pageNum == 1) {
                    contacts.clear();
                    adapter.notifyDataSetChanged();
                }
                // This one call stops both the refresh header and the load-more footer.
                springView.onFinishFreshAndLoad();

                ContactRes res = response.body();
                if (res != null) {
                    if (res.getCode() == 1) {
                        // getData is read without a null check, so a code 1 response must carry
                        // data.
                        isLastPage = res.getData().getIsLastPage();
                        List<ContactInfo> lst = res.getData().getList();
                        // An empty page adds nothing, but the adapter is still notified.
                        if (lst != null && lst.size() > 0) {
                            contacts.addAll(lst);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactRes> call, Throwable t) {
                // On failure the rows already shown are kept and only the spinner stops.
                springView.onFinishFreshAndLoad();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type == 0) {
            Intent intent = new Intent(this, EditContactsActivity.class);
            intent.putExtra("type", 1);
            // The position indexes contacts directly, because no header rows are added to the
            // ListView.
            intent.putExtra("select", contacts.get(position));
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("contact", contacts.get(position));
            // The caller gets RESULT_OK with the chosen contact only if it started this screen
            // with startActivityForResult.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
