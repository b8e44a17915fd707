/*
 * Scans codes with the camera and resolves each result through the server. initData hands
 * scanCallback to the ScanManager singleton, and the lifecycle methods forward resume, pause and
 * destroy to it. After layout, a looping animation sweeps the scan line down the crop area. Each
 * scan is posted to SCAN_CODE. A response carrying data jumps to its appurl; a product-not-found
 * code opens ProductNonexistentActivity. Other results and network errors restart the preview
 * after three seconds.
 */
package com.zalvora.store.ui.activity.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiClient;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.jumpprotocol.JumpProtocol;
import com.zalvora.store.common.zalvora.Constant;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.product.ProductNonexistentActivity;
import com.zalvora.store.zxing.ScanManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.ApiParams;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.view.ToastUtils;

import org.json.JSONObject;

/**
 * 扫一扫主界面
 */
public class CaptureActivity extends AppBaseActivity {
    private ImageButton backButton;
    private ImageView cropView, scanLine;
    private ObjectAnimator scanAnimator;

    /**
     * Receives decoded codes from ScanManager and sends the text and a format type to the server.
     * The reply is handled in onJsonLoaded, handleJsonResult and handleError.
     */
    private ScanManager.Callback scanCallback = new ScanManager.Callback() {
        @Override
        public void onScanResult(Result result, Bitmap bitmap) {
            String text = result.getText();
            // The four formats listed below send "2"; every other format, for example EAN_13,
            // keeps "1".
            String type = "1";
            // The format is converted to a string and back with valueOf, which yields the same
            // enum constant to switch on.
            switch (BarcodeFormat.valueOf(result.getBarcodeFormat().toString())) {
                case QR_CODE:
                case MAXICODE:
                case AZTEC:
                case DATA_MATRIX:
                    type = "2";
                    break;
            }
            ApiParams params = ApiClient.createParams();
            params.put("barcode", text);
            params.put("type", type);
            RequestConfig config = createCallback(ApiPaths.SCAN_CODE, false, true);
            // Toasts are disabled here, so handleJsonResult shows the server message itself.
            config.showToast = false;
            config.rawJson = true;
            ApiClient.request(ApiPaths.SCAN_CODE, ApiClient.encodeParams(params), config);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initViews() {
        super.initViews();
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        cropView = (ImageView) findViewById(R.id.capture_crop_view);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ScanManager.getInstance().init(this, scanCallback);
        // Posting defers the setup until the view has been laid out. Called directly,
        // cropView.getHeight() could still be 0 and the line would not move.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                // Animates translationY to the crop height over 4000 ms, restarting from the start
                // position forever.
                scanAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", cropView.getHeight());
                scanAnimator.setDuration(4000);
                scanAnimator.setRepeatMode(ValueAnimator.RESTART);
                scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scanAnimator.start();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only backButton has this listener registered, so any handled click closes the scanner.
        finish();
    }

    @Override
    public void onResume() {
        ScanManager.getInstance().resume();
        super.onResume();
        // Restarts the sweep cancelled in onStop. The field is null until the post in initData has
        // run.
        if (scanAnimator != null && !scanAnimator.isRunning()) {
            scanAnimator.start();
        }
    }

    @Override
    public void onPause() {
        ScanManager.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        ScanManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    protected void onJsonLoaded(JSONObject json, String url) {
        super.onJsonLoaded(json, url);
        if (ApiPaths.SCAN_CODE.equals(url)) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // The jump happens only when the response contains a data object.
                JumpProtocol.jump(this, data.optString("appurl"));
            }
        }
    }


    @Override
    protected void handleJsonResult(JSONObject json, boolean success, String url) {
        super.handleJsonResult(json, success, url);
        String code = json.optString("code");
        // Only this branch skips restartPreview, because the user leaves for the not-found screen
        // instead.
        if (Constant.RESPONSE_CODE_PRODUCT_NO_FOUND.equals(code)) {
            // 商品不存在
            IntentUtils.start(this, ProductNonexistentActivity.class);
        } else {
            restartPreview();
            ToastUtils.show(json.optString("message"));
        }
    }

    @Override
    protected void handleError(boolean b, String url, Exception e) {
        super.handleError(b, url, e);
        // Resumes scanning after a failed request, so the camera does not stay paused on the last
        // result.
        restartPreview();
    }

    /**
     * Asks ScanManager to restart the preview after 3 * 1000 = 3000 ms.
     */
    public void restartPreview() {
        ScanManager.getInstance().restartPreviewAfterDelay(3 * 1000);
    }


}
