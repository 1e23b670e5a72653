/*
 * Fetches home-screen counts and shows their sum as the launcher icon badge through
 * ShortcutBadger. getCount returns at once, and the badge is set later in the callback, only when
 * the body is present with code 1. A failed request or any other code leaves the current badge as
 * it is.
 */
package com.brisavia.morebenefittravel.util;

import android.content.Context;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.entity.response.homeCount.HomeCountRes;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShortCutUtil {
    /**
     * Kept until the callback runs, then passed to ShortcutBadger.
     */
    private Context mContext;

    public ShortCutUtil(Context mContext) {

        this.mContext = mContext;
    }

    public void getCount(){
        HttpInterface httpInterface = Constance.getHttpInterface();
        Call<HomeCountRes> call = httpInterface.getHomeCount();
        call.enqueue(new Callback<HomeCountRes>() {
            @Override
            public void onResponse(Call<HomeCountRes> call, Response<HomeCountRes> response) {
                if (response.body()!=null&&response.body().getCode()==1){
                    int msgCount = response.body().getData().getMessageCount();
                    int orderCount = response.body().getData().getOrderCount();
                    // Example: 3 unread messages and 2 orders put 5 on the badge.
                    ShortcutBadger.applyCount(mContext,msgCount+orderCount);
                }
            }

            @Override
            public void onFailure(Call<HomeCountRes> call, Throwable t) {

            }
        });
    }
}
