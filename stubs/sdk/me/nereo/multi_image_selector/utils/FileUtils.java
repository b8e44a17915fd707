// Stand-in for MultiImageSelector's FileUtils: makes the file a camera photo is written to.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** A new empty JPEG file in the app's pictures folder (its cache when there is no external storage). */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return File.createTempFile("multi_image_", ".jpg", dir);
    }
}
