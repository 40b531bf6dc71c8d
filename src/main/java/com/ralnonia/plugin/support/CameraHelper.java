/*
 * Starts the system camera with an output Uri prepared in advance, so the full-size photo is saved
 * there. On Android 10 and above that Uri is a new MediaStore image row. Below that, it points to
 * a timestamped file in the app's external Pictures directory. The Uri is kept in photoUri so it
 * can be read after the result arrives.
 */
package com.ralnonia.plugin.support;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraHelper {
    /**
     * Left unchanged when the legacy path creates no file.
     */
    public Uri photoUri = null;
    public boolean usesScopedStorage;

    public CameraHelper() {
        usesScopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 创建图片文件并返回
     *
     * @param context context对象
     */
    private File createImageFile(Context context) throws IOException {
        // The name has one-second resolution, so calls within the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!file.exists()) {
            file.mkdir();
        }
        File image = new File(file, imageFileName);
        // Null when that storage is not mounted, and openCamera then launches nothing.
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(image))) {
            return null;
        }
        return image;
    }

    /**
     * 插入用于存放拍照原始图片的媒体库并返回uri
     *
     * @param context context对象
     */
    private Uri insertImageUri(Context context) {
        // Uses the external image collection when shared storage is mounted, and the internal one
        // otherwise.
        Boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        ContentResolver resolver = context.getContentResolver();

        return resolver.insert(
                (sdCardExist
                        ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.INTERNAL_CONTENT_URI
                ),
                new ContentValues()
        );
    }

    /**
     * 打开相机
     *
     * @param context context对象
     */
    public void openCamera(Context context) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (openCameraIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            Uri photoUri = null;
            if (usesScopedStorage) {
                photoUri = this.insertImageUri(context);
                this.photoUri = photoUri;
            } else {
                try {
                    photoFile = createImageFile(context);
                } catch (IOException e) {
                    e.printStackTrace();

                }
                if (photoFile != null) {
                    String path = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                    this.photoUri = photoUri;
                }
            }
            // The Uri is null after a failed insert, an IOException or unmounted storage, and then
            // the camera is not started.
            if (photoUri != null) {
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.photoUri);
                // Lets the camera app write to the Uri. context must be an Activity for the cast,
                // and the result returns with request code 4105.
                openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // 拍照请求码
                ((Activity) context).startActivityForResult(openCameraIntent, 4105);
            }
        }
    }
}
