/*
 * Sets the status bar's background and icon tone on Android 6.0 and later. On older versions it
 * returns without changing anything.
 */
package com.brisavia.morebenefittravel.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusTextColorUtil {
    /**
     * @param isFullMode 内容是否延伸到透明状态栏下面
     * @param isDark     状态栏文字和图标是否用深色
     */
    public static void setLightStatusBar(Activity activity, boolean isFullMode, boolean isDark) {
        // The light-status-bar flag and setStatusBarColor used below both depend on this API
        // level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Full mode lets content draw under the bar and leaves its colour alone. Otherwise the bar
        // is painted white. isDark then adds the light-bar flag, which gives dark icons.
        int option = View.SYSTEM_UI_FLAG_VISIBLE;
        if (isFullMode) {
            option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            window.setStatusBarColor(Color.WHITE);
        }
        if (isDark) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(option);
    }
}
