/*
 * Prepares images for upload along two paths. A file path goes through compress and then encode. A
 * picked photo goes through selectImage, then the caller's result handling for REQUEST_PICK, then
 * cropImage, then the result for REQUEST_CROP, then decodeBitmap and encodeBitmap. The three
 * request codes are distinct, so one onActivityResult can tell the steps apart. The caller must
 * forward results and granted permissions back here.
 */
package com.zalvora.store.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bridevex.app.baseblock.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 上传前的图片处理：压缩为长边不超过 MAX_SIDE 的 JPEG 文件，再编码为 Base64；
 * 以及从相册选图（REQUEST_PICK，没有读取权限时先申请 REQUEST_PERMISSION）、裁剪（REQUEST_CROP）。
 */
public final class ImageCompressor {

    private static final int MAX_SIDE = 800;
    private static final int QUALITY = 70;

    private ImageCompressor() {
    }

    /** 压缩图片文件，返回压缩后文件的路径；读不出图片时返回原路径 */
    public static String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size while the halved long side would still reach MAX_SIDE. For a
        // 3000x2000 photo, 3000/2 is 1500, so the sample becomes 2; 3000/4 is 750, so the loop
        // stops. The decoded 1500x1000 bitmap is then scaled to 800x533. Because the decoded long
        // side stays at least MAX_SIDE, the later step only ever shrinks.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded comes back unchanged as its own path.
        if (bitmap == null) {
            return path;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // Scales both sides by the same factor. Math.max keeps each side at least 1 pixel, so
            // a 4000x1 image becomes 800x1 rather than 800x0.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * MAX_SIDE / side),
                    Math.max(1, bitmap.getHeight() * MAX_SIDE / side), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // nanoTime gives each call its own file name in the app cache, so repeated compressions do
        // not overwrite each other.
        File out = new File(BaseApplication.getInstance().getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            return path;
        } finally {
            // The finally block runs before either return, so the bitmap is recycled whether or
            // not writing succeeds.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /** 文件内容的 Base64；读不出时为空字符串 */
    public static String encode(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The buffer is sized from the file length, so the whole file is read into memory in
            // one go.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    public static final int REQUEST_PICK = 65280;
    public static final int REQUEST_PERMISSION = 65281;
    public static final int REQUEST_CROP = 65282;

    /** 从相册选一张图，结果回到 REQUEST_PICK；没有读取权限时先申请，准许后由 onPermissionGranted 继续 */
    public static void selectImage(Activity activity) {
        // Without the permission, this call only asks for it; the picker opens later through
        // onPermissionGranted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_PICK);
        }
    }

    /**
     * This does not check the grant result itself, so call it only after permission was granted;
     * otherwise selectImage will just ask again.
     */
    public static void onPermissionGranted(int requestCode, Activity activity) {
        if (requestCode == REQUEST_PERMISSION) {
            selectImage(activity);
        }
    }

    /** 把选中的图片裁剪为 width×height（1:1），图片随结果返回（return-data），结果回到 REQUEST_CROP */
    public static void cropImage(Activity activity, Intent picked, int width, int height) {
        // picked must carry a data URI, since it is passed straight to the crop screen.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picked.getData(), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** 裁剪结果中的图片，缩放为原大小的 percent%；没有图片时为 null */
    public static Bitmap decodeBitmap(Intent cropped, int percent) {
        Bitmap bitmap = cropped == null ? null : (Bitmap) cropped.getParcelableExtra("data");
        // At 100 percent, the original bitmap is returned as is. Otherwise, for example, 300x300
        // at 50 becomes 150x150.
        if (bitmap == null || percent == 100) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * percent / 100),
                Math.max(1, bitmap.getHeight() * percent / 100), true);
    }

    /** 缩放为 width×height 的 JPEG 的 Base64 */
    public static String encodeBitmap(Bitmap bitmap, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is scaled to exactly width by height, so a source with a different aspect
        // ratio is stretched.
        Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
