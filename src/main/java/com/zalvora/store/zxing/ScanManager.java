/*
 * Gates barcode results from a camera preview. handleDecode passes a result to the callback only
 * while the preview runs and a result is awaited, then refuses more until restartPreviewAfterDelay
 * re-arms it on the main thread. A single shared instance is used: init sets the callback and arms
 * decoding, resume and pause mark the preview, pause also drops pending restarts, and destroy
 * clears the callback.
 */
package com.zalvora.store.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.Result;

/**
 * 扫码：相机预览中每识别出一个码就交给回调一次，之后暂停识别，直到 restartPreviewAfterDelay。
 * 相机是设备，识别结果由设备一侧经 handleDecode 交进来。
 */
public final class ScanManager {

    public interface Callback {
        void onScanResult(Result result, Bitmap barcode);
    }

    private static ScanManager instance;

    /**
     * Bound to the main looper, so the delayed restart runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    /** 预览中（resume 之后、pause 之前） */
    private boolean previewing;
    /** 可以接收下一个识别结果 */
    private boolean decoding;

    private ScanManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public void init(Activity activity, Callback callback) {
        this.callback = callback;
        decoding = true;
    }

    public void resume() {
        previewing = true;
    }

    public void pause() {
        previewing = false;
        // Cancels a pending restart, so decoding stays disarmed after a pause until init or a new
        // restartPreviewAfterDelay call.
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        pause();
        callback = null;
    }

    /** 延时后重新识别 */
    public void restartPreviewAfterDelay(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                decoding = true;
            }
        }, delayMillis);
    }

    /** 识别出一个码：预览中且在等待识别时交给回调；返回是否交出 */
    public boolean handleDecode(Result result, Bitmap barcode) {
        if (!previewing || !decoding || callback == null) {
            return false;
        }
        // Disarmed before the callback runs, so any further result, including one the callback
        // itself triggers, is refused until a restart.
        decoding = false;
        callback.onScanResult(result, barcode);
        return true;
    }
}
