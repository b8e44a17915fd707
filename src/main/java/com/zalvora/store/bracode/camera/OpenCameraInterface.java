/*
 * Declares one method that opens and returns an android.hardware.Camera.
 */
package com.zalvora.store.bracode.camera;

import android.hardware.Camera;

public interface OpenCameraInterface {

    Camera open();
}
