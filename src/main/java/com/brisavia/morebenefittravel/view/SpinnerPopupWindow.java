/*
 * Shows a ClassifyItem list as a full-width dropdown under an anchor view. Item clicks go to the
 * listener passed in; the window closes on an outside touch or when dismissPopupWindow is called.
 */
package com.brisavia.morebenefittravel.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brisavia.morebenefittravel.adapter.ClassifyAdapter;
import com.brisavia.morebenefittravel.entity.ClassifyItem;

import java.util.List;

/**
 * 分类下拉选择弹窗
 */
public class SpinnerPopupWindow extends PopupWindow {

    public SpinnerPopupWindow(Context context, List<ClassifyItem> list, AdapterView.OnItemClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        // The list gets a fresh ClassifyAdapter over the given list. Showing it again later uses
        // the same adapter and list.
        listView.setAdapter(new ClassifyAdapter(list, context));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部关闭
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showPopupWindow(View anchor) {
        // Positions the popup directly below the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }

    public void dismissPopupWindow() {
        dismiss();
    }
}
