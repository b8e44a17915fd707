/*
 * Static file helper that cannot be instantiated; deleteFile returns true only when dir/name is a
 * regular file and its deletion succeeds.
 */
package com.zalvora.store.ui.view;

import java.io.File;

/**
 * 文件操作
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 删除目录 dir 下名为 name 的文件；name 为空或文件不存在时什么也不做 */
    public static boolean deleteFile(String dir, String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        File file = new File(dir, name);
        return file.isFile() && file.delete();
    }
}
