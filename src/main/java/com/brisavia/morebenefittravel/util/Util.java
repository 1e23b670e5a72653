/*
 * Encodes a bitmap as PNG bytes and can recycle it afterwards. A null bitmap returns null.
 */
package com.brisavia.morebenefittravel.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
    // 微信分享缩略图
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress, so the bitmap must not be used again once needRecycle
        // is true.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
