/*
 * Builds paths under the root of external storage; getFile also creates the folder so the returned
 * file can be written.
 */
package com.bridevex.app.baseblock.common;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的目录和文件
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储根目录下的目录（不创建） */
    public static File getExternalDir(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** 外部存储根目录下 dir 目录里的文件，目录不存在时创建 */
    public static File getFile(String dir, String name) {
        File folder = getExternalDir(dir);
        if (!folder.exists()) {
            // Only the folder is made; the file itself is not created here.
            folder.mkdirs();
        }
        return new File(folder, name);
    }
}
