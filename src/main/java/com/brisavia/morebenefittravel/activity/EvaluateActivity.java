/*
 * Shows paged comments for the item whose id arrives as the "sid" intent extra. A SpringView
 * supplies pull-to-refresh, which resets pageNum to 1, and load-more, which increments it unless
 * the last response said it was the last page. Both paths go through getEvaluate, which clears the
 * shared commentses list on page 1 and appends each successful page for the adapter to show.
 */
package com.brisavia.morebenefittravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.EvaluateAdapter;
import com.brisavia.morebenefittravel.entity.response.evaluate.EvaluateRes;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.Comments;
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

public class EvaluateActivity extends BaseActivity {

    private ListView lstEvaluate;
    private EvaluateAdapter adapter;
    private String sid;
    private SpringView springView;
    private List<Comments> commentses = new ArrayList<>();
    /**
     * Page most recently requested; it starts at 1 to match the first load.
     */
    private int pageNum = 1;
    /**
     * Copied from the last successful response. It is false until then, so load-more is allowed
     * before any reply.
     */
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        init();
    }

    private void init() {
        TextView barTitle= (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("评价");
        ImageView barBack= (ImageView) findViewById(R.id.img_bar_back);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateActivity.this.finish();
            }
        });
        sid = getIntent().getStringExtra("sid");
        lstEvaluate = (ListView) findViewById(R.id.lst_evaluate);
        adapter = new EvaluateAdapter(this, commentses);
        lstEvaluate.setAdapter(adapter);
        springView = (SpringView) findViewById(R.id.sv_evaluate);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getEvaluate(pageNum);
            }

            @Override
            public void onLoadmore() {
                // On the last page no request is made, so the indicator has to be stopped here.
                if (isLastPage) {
                    springView.onFinishFreshAndLoad();
                    ToastUtil.show(EvaluateActivity.this, "没有更多内容了");
                    return;
                }
                pageNum++;
                getEvaluate(pageNum);
            }
        });
        // The first load uses page 1, which matches pageNum's starting value.
        getEvaluate(1);
    }

    private void getEvaluate(int pageNum) {
        // Page 1 discards earlier comments before fetching, and tells the list; later pages append.
        if (pageNum == 1) {
            commentses.clear();
            adapter.notifyDataSetChanged();
        }
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<EvaluateRes> call = httpInterface.getEvaluate(pageNum, sid);
        call.enqueue(new Callback<EvaluateRes>() {
            @Override
            public void onResponse(Call<EvaluateRes> call, Response<EvaluateRes> response) {
                // The indicator is stopped before any checks, so it ends even for empty or error
                // responses.
                springView.onFinishFreshAndLoad();
                if (response.body() == null)
                    return;
                if (response.body().getCode() == 1) {
                    // isLastPage is updated even when the returned page is empty.
                    isLastPage = response.body().getData().isLastPage();
                    List<Comments> list = response.body().getData().getList();
                    if (list == null || list.size() <= 0)
                        return;
                    commentses.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<EvaluateRes> call, Throwable t) {
                // Network failures also stop the indicator; the list is left unchanged, and a failed
                // load-more steps the page back so the next one asks for it again.
                springView.onFinishFreshAndLoad();
                // The parameter shadows the field: the parameter decides whether to step back, and
                // the field is decremented.
                if (pageNum > 1)
                    EvaluateActivity.this.pageNum--;
            }
        });
    }

}
