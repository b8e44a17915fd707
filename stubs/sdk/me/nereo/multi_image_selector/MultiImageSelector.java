// Stand-in for MultiImageSelector's builder: starts the image picker, whose paths come back as "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    private int maxCount = 9;
    private boolean multi = true;
    private ArrayList<String> origin;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** The camera is a device: the picker offers the photos already taken. */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        maxCount = count;
        return this;
    }

    /** One image: a tap returns it. */
    public MultiImageSelector single() {
        multi = false;
        return this;
    }

    /** Up to count images, returned when done. */
    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    /** The paths shown as already chosen. */
    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MULTI, multi);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_LIST, origin);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
