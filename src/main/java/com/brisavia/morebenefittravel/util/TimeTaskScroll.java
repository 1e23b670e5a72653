/*
 * Auto-scrolls a ListView one row per timer tick. run executes on the Timer thread: it sleeps
 * three seconds, advances position and posts a message. The Handler then scrolls the list on the
 * thread that created this task, so the task must be built on a thread with a Looper, such as the
 * main thread.
 */
package com.brisavia.morebenefittravel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {

    /**
     * Incremented on the timer thread and read on the handler's thread. It has no upper bound and
     * keeps growing past the last row.
     */
    private int position=0;
    private ListView listView;
    private Context context;

    public TimeTaskScroll(Context context, ListView listView) {
        this.listView = listView;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // This sleep adds to the Timer's own period, so each scroll comes three seconds after
            // the scheduled tick.
            Thread.sleep(3000);
            position=position+1;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);
    }
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Scrolls until the row sits 8dp below the top of the list, animating over 1000 ms.
            listView.smoothScrollToPositionFromTop(position, DensityUtil.dip2px(context,8),1000);
        }
    };
}
