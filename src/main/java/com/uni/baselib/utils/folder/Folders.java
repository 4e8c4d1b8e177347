package com.uni.baselib.utils.folder;

import android.os.Environment;

import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.utils.sp.SPUtils;

import java.io.File;

public class Folders {

    /**
     * root + "/" + SPUtils("SYSTEM") "folders" + sub, created if missing; ends with "/" so file
     * names can be appended. root is the external storage, or the app's own external files dir
     * (then files dir) when that is not writable.
     */
    public static String getFolder(String sub) {
        String path = getRoot().getAbsolutePath() + "/" + SPUtils.getInstance("SYSTEM").getString("folders") + sub;
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    private static File getRoot() {
        File root = Environment.getExternalStorageDirectory();
        if (root != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && canWrite(root)) {
            return root;
        }
        File external = BaseLibSdk.app.getExternalFilesDir(null);
        if (external != null && canWrite(external)) {
            return external;
        }
        return BaseLibSdk.app.getFilesDir();
    }

    private static boolean canWrite(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        return dir.canWrite();
    }
}
