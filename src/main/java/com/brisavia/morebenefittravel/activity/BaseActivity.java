/*
 * Shared base for the app's screens. onCreate removes the title bar, sets the status bar style
 * through StatusTextColorUtil, and connects the HMS agent on devices whose brand is exactly
 * "HONOR" or "Huawei", logging the connect result. Subclasses can also call helpers for full
 * screen, a translucent status bar and the status bar height.
 */
package com.brisavia.morebenefittravel.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.brisavia.morebenefittravel.util.StatusTextColorUtil;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before content is set. Subclasses call super.onCreate
        // before setContentView, so this call comes early enough.
        noTitle();
        StatusTextColorUtil.setLightStatusBar(this, false, true);
        String brand=android.os.Build.BRAND;
        Log.e("---型号---",brand);
        // equals is case-sensitive, so only these exact brand spellings connect; for example,
        // "HUAWEI" does not.
        if(brand.equals("HONOR")||brand.equals("Huawei")) {
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    // rst: connect的结果码
                    Log.e("---", "HMS connect end:" + rst);
                }
            });
        }
    }

    // 设置无标题栏
    public void noTitle() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // 设置无状态栏
    public void noStatus() {
        // Hides the status bar; onCreate does not call this, so subclasses must call it
        // themselves.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置状态栏为透明状态
     *
     * @param activity 需要设置的activity
     * @param on       是否应用透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        // On Lollipop and later, the translucent flags are cleared, content is laid out behind the
        // status bar, and the bar is painted transparent. The on argument is ignored in this
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
        }
        // KitKat only: FLAG_TRANSLUCENT_STATUS is set or cleared depending on on, because
        // setStatusBarColor is not available on that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <
                Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                // Clears only the translucent bit and leaves the other window flags as they were.
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the system dimen by name. If it is not found the id is 0, and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }
}
