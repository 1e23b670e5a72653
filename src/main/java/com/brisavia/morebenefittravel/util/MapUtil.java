/*
 * Checks whether an app with a given package name is installed by asking the PackageManager for
 * its package info.
 */
package com.brisavia.morebenefittravel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MapUtil {

    /*
     * 检测手机上是否安装了指定的软件
     *
     * @param packagename：应用包名
     */
    public static boolean isPackageInstalled(Context mContext, String packagename) {
        PackageInfo packageInfo = null;
        boolean flag = false;
        try {
            // An unknown package makes getPackageInfo throw NameNotFoundException, which leaves
            // flag false; the return in finally hands back flag on either path.
            packageInfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
            if (packageInfo == null) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }finally {
            return flag;
        }

    }


}
