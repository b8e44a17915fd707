/*
 * Handles the result of one camera scan. The scanner calls back with the decoded result, and the
 * activity then either opens it as a link or searches for it as a keyword, and closes. The
 * ScanManager singleton's init, resume, pause and destroy calls follow this activity's lifecycle.
 */
package com.zalvora.store.bracode.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.bracode.task.ResultHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.zxing.ScanManager;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * The scan screen of the search bar: the camera hands in the code it read; a link is opened as the
 * app opens links, any other code (a goods' bar code) is searched for.
 */
public class CaptureActivity extends BaseActivity {

    private final ScanManager.Callback scanCallback = new ScanManager.Callback() {
        @Override
        public void onScanResult(Result result, Bitmap barcode) {
            // ResultParser classifies the raw content, and the handler supplies both its type and
            // its display text.
            ResultHandler handler = new ResultHandler(ResultParser.parseResult(result));
            String contents = handler.getDisplayContents().toString();
            if (handler.getType() == ParsedResultType.URI) {
                ShopHelper.showUrl(CaptureActivity.this, contents);
            } else {
                ShopHelper.globalClick(CaptureActivity.this, "keyword", contents);
            }
            // The screen closes after either branch, so each scan leads to exactly one action.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bracode_capture);
        setCommonHeader(getString(R.string.capture_title));
        // The scanner is set up once per screen, after the layout exists, and is given the
        // callback above.
        ScanManager.getInstance().init(this, scanCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScanManager.getInstance().resume();
    }

    @Override
    protected void onPause() {
        // Scanning is paused before the base class pauses, and destroy is likewise called before
        // super.onDestroy, so the scanner stops ahead of the activity.
        ScanManager.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ScanManager.getInstance().destroy();
        super.onDestroy();
    }
}
