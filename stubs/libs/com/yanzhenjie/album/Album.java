// Stand-in for the Album 1.x image picker (not served by the registry in this API): album(activity)...start() opens
// the system image picker (several images allowed when selectCount > 1, the camera offered too when camera(true)) for
// a result with the request code. parseResult(data) returns the checked list plus the picked images as file paths
// (MediaStore DATA where readable, else a copy in the cache dir; a camera shot is saved there too), keeping the last
// selectCount of them.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Album {
    private static Context context;
    private static ArrayList<String> checked = new ArrayList<>();
    private static int count = Integer.MAX_VALUE;

    public static Wrapper album(Activity activity) {
        return new Wrapper(activity);
    }

    public static class Wrapper {
        private final Activity activity;
        private boolean camera;
        private ArrayList<String> checkedList = new ArrayList<>();
        private int selectCount = Integer.MAX_VALUE;
        private int requestCode;

        Wrapper(Activity activity) {
            this.activity = activity;
        }

        public Wrapper camera(boolean camera) {
            this.camera = camera;
            return this;
        }

        public Wrapper checkedList(ArrayList<String> checkedList) {
            this.checkedList = checkedList;
            return this;
        }

        public Wrapper selectCount(int selectCount) {
            this.selectCount = selectCount;
            return this;
        }

        public Wrapper requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void start() {
            context = activity.getApplicationContext();
            checked = new ArrayList<>(checkedList);
            count = selectCount;
            // Unlike Album, which opens its own gallery screen, this stub sends ACTION_GET_CONTENT
            // through a system chooser, offering the camera only as an extra initial intent.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectCount > 1);
            Intent chooser = Intent.createChooser(pick, "选择图片");
            if (camera) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
            activity.startActivityForResult(chooser, requestCode);
        }
    }

    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>(checked);
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(paths, path(clip.getItemAt(i).getUri()));
            }
        } else if (data != null && data.getData() != null) {
            add(paths, path(data.getData()));
        } else if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
            try {
                File file = File.createTempFile("album", ".jpg", context.getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                add(paths, file.getPath());
            } catch (IOException e) {
                // 拍照结果无法保存：不加入
            }
        }
        // Album caps the selection inside its own screen, while this stub applies the cap
        // afterward by dropping the oldest paths; with count 3, 2 checked and 2 picked paths, the
        // first checked path is removed and the last 3 are kept.
        while (paths.size() > count) {
            paths.remove(0);
        }
        return paths;
    }

    private static void add(ArrayList<String> paths, String path) {
        paths.remove(path);
        paths.add(path);
    }

    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (IllegalArgumentException e) {
            // 没有DATA列：复制内容
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File file = File.createTempFile("album", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException e) {
            return uri.toString();
        }
    }
}
