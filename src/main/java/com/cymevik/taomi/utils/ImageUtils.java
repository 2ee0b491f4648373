/*
 * Image file helpers. saveImg writes a bitmap as a JPEG into a TaoMiCache folder under external
 * storage and asks the media scanner to index it. takephoto starts the camera app with an output
 * file in the activity's external cache. It returns that file before any photo is in it, so
 * callers keep it and read it when the result for the given request code arrives. It returns null
 * when external storage is not mounted.
 */
package com.cymevik.taomi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /**
     * Returns true once the JPEG is written and the scan broadcast is sent, and false if the
     * target file already exists or cannot be opened.
     */
    public static boolean saveImg(Bitmap bitmap, Context context) {
        FileOutputStream out;
        try {
            String root = System.getenv("EXTERNAL_STORAGE");
            String path = root + "/TaoMiCache";

            File dirs = new File(path);
            if(!dirs.exists())
                dirs.mkdirs();

            Log.i("SaveImg", "file uri==>" + path);

            // Names the file by the current time in milliseconds, so the existence check only
            // fires if two saves fall in the same millisecond.
            File file = new File(path + "/" + System.currentTimeMillis() + ".jpg");
            if (file.exists()) {
                Toast.makeText(context, "该图片已存在!", Toast.LENGTH_SHORT).show();
                return false;
            }
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Uri uri = Uri.fromFile(file);
            // The scan broadcast makes the new file visible to gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static File takephoto(Activity activity, int requesetCode) {
        File cameraPath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");

            String filename = simpleDateFormat.format(new Date());
            cameraPath = new File(activity.getExternalCacheDir().getAbsolutePath(), filename + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            if(Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(activity, "com.cymevik.taomi", cameraPath);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPath));
            }

            activity.startActivityForResult(intent,
                    requesetCode);
        }
        return cameraPath;
    }

}
