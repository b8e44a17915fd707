// Stand-in for PhotoPicker (crop fork): starts the photo picker, whose cropped photo comes back as "CAMEAR_PATH".
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    private static final int REQUEST_CODE = 101;
    static final String KEY_CAMERA_PATH = "CAMEAR_PATH";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private final Intent intent = new Intent();

        /** Take the photo with the camera rather than choose one. */
        public PhotoPickerBuilder setOpenCamera(boolean openCamera) {
            intent.putExtra(PhotoPickerActivity.EXTRA_OPEN_CAMERA, openCamera);
            return this;
        }

        public PhotoPickerBuilder setCrop(boolean crop) {
            intent.putExtra(PhotoPickerActivity.EXTRA_CROP, crop);
            return this;
        }

        /** The size in px of the cropped photo. */
        public PhotoPickerBuilder setCropXY(int x, int y) {
            intent.putExtra(PhotoPickerActivity.EXTRA_CROP_X, x);
            intent.putExtra(PhotoPickerActivity.EXTRA_CROP_Y, y);
            return this;
        }

        /** One photo comes back (one path), whatever the count. */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            return this;
        }

        /** The picker has no preview screen. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
