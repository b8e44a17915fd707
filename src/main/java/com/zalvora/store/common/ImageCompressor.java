package com.zalvora.store.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.bridevex.app.baseblock.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 上传前的图片处理：压缩为长边不超过 MAX_SIDE 的 JPEG 文件，再编码为 Base64
 */
public final class ImageCompressor {

    private static final int MAX_SIDE = 800;
    private static final int QUALITY = 70;

    private ImageCompressor() {
    }

    /** 压缩图片文件，返回压缩后文件的路径；读不出图片时返回原路径 */
    public static String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(BaseApplication.getInstance().getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /** 文件内容的 Base64；读不出时为空字符串 */
    public static String encode(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
