/*
 * Opens the first back-facing camera through Camera.open(), which returns null when the device has
 * none.
 */
package com.zalvora.store.bracode.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {

    DefaultOpenCameraInterface() {
    }

    @Override
    public Camera open() {
        return Camera.open();
    }

}
