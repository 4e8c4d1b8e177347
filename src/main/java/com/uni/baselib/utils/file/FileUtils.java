package com.uni.baselib.utils.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.utils.sp.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FileUtils {

    /**
     * Asks the media scanner to index a saved file so that galleries show it.
     */
    public static void RefreshMedia(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        BaseLibSdk.app.sendBroadcast(intent);
    }

    /**
     * PNG at quality 100. With recycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * content:// uri through the app's FileProvider, authority "<package>.fileprovider" with the
     * package stored in SPUtils("SYSTEM") under "package".
     */
    public static Uri getUri(Context context, String path) {
        String authority = SPUtils.getInstance("SYSTEM").getString("package") + ".fileprovider";
        return FileProvider.getUriForFile(context, authority, new File(path));
    }

    public static Uri justGetUriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }
}
