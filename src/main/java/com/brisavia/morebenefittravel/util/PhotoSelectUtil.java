/*
 * Opens the Album picker with a camera option, preselects checkList and caps the selection at
 * maxsize. The context must be an Activity because it is cast, and the caller must match request
 * code 99 to pick up the result.
 */
package com.brisavia.morebenefittravel.util;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.album.Album;

import java.util.ArrayList;

public class PhotoSelectUtil {
    public static void selectPhoto(Context context,ArrayList<String> checkList, int maxsize) {
        Album.album((Activity) context)
                .camera(true)
                .checkedList(checkList)
                .selectCount(maxsize)
                .requestCode(99)
                .start();
    }
}
