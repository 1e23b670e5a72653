/*
 * Keeps a static reference to the running Application for code without a Context, such as
 * Constance reading the base URL, and initializes LitePal and LinkedME at startup.
 */
package com.brisavia.morebenefittravel;

import android.app.Application;

import com.brisavia.morebenefittravel.activity.MiddleActivity;
import com.microquation.linkedme.android.LinkedME;

import org.litepal.LitePal;

public class MyApplication extends Application {
    private static MyApplication application;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null until this assignment runs, so nothing may call it before
        // onCreate.
        application = this;
        LitePal.initialize(this);
        // 分享链接打开应用后由MiddleActivity跳转
        LinkedME.getInstance(this).setHandleActivity(MiddleActivity.class.getName());
    }
}
