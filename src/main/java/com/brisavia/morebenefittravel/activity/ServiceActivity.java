/*
 * Shows the help screen: it fetches the question list once during init and shows it in a list.
 * Tapping a question inflates an answer view, appends it to a container inside the scroll view
 * and, once layout has run, scrolls to the bottom so the new answer is visible.
 */
package com.brisavia.morebenefittravel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.adapter.QuestionAdapter;
import com.brisavia.morebenefittravel.entity.response.question.Data;
import com.brisavia.morebenefittravel.entity.response.question.QuestionRes;
import com.brisavia.morebenefittravel.util.HttpInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LinearLayout llContainer;
    private ScrollView slService;

    private ListView lstQuestion;
    private QuestionAdapter adapter;
    /**
     * Shared with QuestionAdapter and filled only by the getQuestion response.
     */
    private List<Data> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        init();
    }

    //初始化
    private void init() {
        TextView barTitle = (TextView) findViewById(R.id.txt_bar_title);
        barTitle.setText("客服");

        ImageView barBack = (ImageView) findViewById(R.id.img_bar_back);

        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        slService = (ScrollView) findViewById(R.id.rl_service);

        lstQuestion = (ListView) findViewById(R.id.lst_question);

        adapter = new QuestionAdapter(this, list);

        lstQuestion.setAdapter(adapter);

        llContainer = (LinearLayout) findViewById(R.id.ll_container);

        lstQuestion.setOnItemClickListener(this);

        getQuestion();
    }

    //获取问题列表
    private void getQuestion() {
        HttpInterface httpInterface = Constance.getHttpInterface();

        Call<QuestionRes> call = httpInterface.getQuestions();
        call.enqueue(new Callback<QuestionRes>() {
            @Override
            public void onResponse(Call<QuestionRes> call, Response<QuestionRes> response) {
                // Only code 1 counts as success; the data is appended, and it is fetched once per
                // screen creation.
                if (response.body() != null && response.body().getCode() == 1) {
                    List<Data> data = response.body().getData();
                    if (data != null && data.size() > 0) {
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuestionRes> call, Throwable t) {

            }
        });
    }

    //问题列表项的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tap appends a new answer view, so tapping the same question twice shows its answer
        // twice.
        View answerView = LayoutInflater.from(ServiceActivity.this).inflate(R.layout.item_answer, null, false);
        TextView txtAnswer = (TextView) answerView.findViewById(R.id.txt_answer);
        txtAnswer.setText(list.get(position).getAnswer());
        llContainer.addView(answerView);
        // Scrolling right away would use the old content height, so the code waits for the next
        // global layout, removes the listener so it runs only once, and posts the scroll to run
        // after that layout pass.
        slService.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        slService.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        slService.post(new Runnable() {
                            @Override
                            public void run() {
                                slService.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                });
    }
}
