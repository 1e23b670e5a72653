// Stand-in for the SpringView pull-to-refresh container (not served by the registry): wraps one content view (its
// first child). Pulling down while the content is at its top shows the header and, released past 60dp, calls
// onRefresh; pulling up while the content is at its end shows the footer and calls onLoadmore. The header/footer stay
// until onFinishFreshAndLoad().
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int slop;
    private final int trigger;
    private View content;
    private View header;
    private View footer;
    private OnFreshListener listener;
    private float downY;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setHeader(View header) {
        this.header = replace(this.header, header, Gravity.TOP);
    }

    public void setFooter(View footer) {
        this.footer = replace(this.footer, footer, Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            return dy > slop && !content.canScrollVertically(-1) || dy < -slop && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pull = (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(pull);
                show(pull > 0 ? header : footer);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(pull) >= trigger && listener != null) {
                    content.setTranslationY(pull > 0 ? trigger : -trigger);
                    if (pull > 0) {
                        listener.onRefresh();
                    } else {
                        listener.onLoadmore();
                    }
                } else {
                    onFinishFreshAndLoad();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                onFinishFreshAndLoad();
                break;
        }
        return true;
    }

    private void show(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    public void onFinishFreshAndLoad() {
        // The content jumps back at once here, whereas SpringView scrolls it back with an
        // animation.
        content.setTranslationY(0);
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }
}
