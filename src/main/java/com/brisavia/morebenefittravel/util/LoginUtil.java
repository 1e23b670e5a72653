/*
 * Gates callers on a saved login. getInstance must run before checkLogin, and the context passed
 * to getInstance must be an Activity, because checkLogin builds its dialog on that context and
 * casts it to Activity to check whether the screen is finishing.
 */
package com.brisavia.morebenefittravel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brisavia.morebenefittravel.activity.LoginByMobileActivity;

/**
 * Process-wide singleton. Each getInstance call hands it the caller's Context, so the dialog
 * opens on the current screen.
 */
public class LoginUtil {
    /**
     * Overwritten on every getInstance call, so the dialog is built on whichever context asked
     * most recently.
     */
    private Context mContext;

    private static LoginUtil loginUtil;

    private LoginUtil(Context mContext) {
        this.mContext = mContext;
    }

    public static LoginUtil getInstance(Context mContext){
        if (loginUtil==null){
            loginUtil = new LoginUtil(mContext);

        }
        // Runs on every call, not only the first, so a context from an earlier screen is replaced
        // by the current one.
        loginUtil.mContext = mContext;
        return loginUtil;
    }

    /**
     * Returns true when a non-empty "token" is stored. Otherwise it offers to open LoginByMobileActivity
     * and returns false.
     */
    public boolean checkLogin(){
        boolean loggedIn=true;
        String token = SharedPreferencesUtil.getString("token", "");
        // A missing key also lands here, because getString falls back to the "" default.
        if (token.equals("")){
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("您还未登录，是否登陆？")
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext,LoginByMobileActivity.class);
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    }).create();
            // A finishing Activity cannot host a dialog, so the user sees a toast instead; a
            // context that is not an Activity makes this cast throw ClassCastException.
            if (!((Activity) mContext).isFinishing()) {
                dialog.show();
            }
            else {
                ToastUtil.show(mContext, "您还未登陆，请先登录");
            }
            // False is returned at once, before the user answers; the choice made in the dialog
            // never changes this result.
            loggedIn = false;
        }
        return loggedIn;
    }
}
