/*
 * Downloads an APK with the system DownloadManager into the app's external Downloads folder, then
 * opens the package installer once that download completes. downloadApk deletes any earlier
 * update.apk, enqueues the request and keeps its id in reqId. The receiver ignores completion
 * broadcasts for any other id. It only hears broadcasts between resume() and onPause(), so the
 * hosting activity has to call those two in pairs from its lifecycle.
 */
package com.brisavia.morebenefittravel.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 用系统DownloadManager下载新版本apk，下载完成后打开安装界面
 */
public class AppDownloadManager {
    private static final String APK_NAME = "update.apk";
    private final Activity activity;
    private final DownloadManager downloadManager;
    /**
     * Stays -1 until downloadApk enqueues a request. Each new download overwrites it, so only the
     * most recent request can start the installer.
     */
    private long reqId = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts arrive for every download on the device, so they are filtered
            // by the id this instance enqueued.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != reqId) {
                return;
            }
            // getUriForDownloadedFile gives null when no completed file is available, for example
            // after a failed download, so a toast is shown instead of the installer.
            Uri uri = downloadManager.getUriForDownloadedFile(id);
            if (uri == null) {
                ToastUtil.show(activity, "下载失败");
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer run as its own task, and the read grant lets it open the
            // content URI it receives.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(install);
        }
    };

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Reads the installed versionCode and returns 0 when the package lookup throws.
     */
    public static int getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void downloadApk(String apkUrl, String title, String description) {
        // The destination name is fixed, so any leftover file is removed first and the new
        // download takes the same name.
        File old = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        // enqueue returns at once with the request id; completion is reported later to the
        // receiver.
        reqId = downloadManager.enqueue(request);
        ToastUtil.show(activity, "正在下载新版本");
    }

    public void resume() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 a runtime-registered receiver must declare an export flag. The
        // completion broadcast comes from the system download service, so it is registered as
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Must follow a matching resume(); unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void onPause() {
        activity.unregisterReceiver(receiver);
    }
}
