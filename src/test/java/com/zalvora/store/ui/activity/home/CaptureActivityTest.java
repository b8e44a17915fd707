/*
 * Feeds decoded results straight into the ScanManager singleton, as the camera would, and checks
 * which screen CaptureActivity starts. scan wraps the text and format in a zxing Result with null
 * raw bytes and null points, and returns what handleDecode answers. A true answer means the decode
 * was taken.
 */
package com.zalvora.store.ui.activity.home;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.zalvora.store.ui.activity.product.ProductNonexistentActivity;
import com.zalvora.store.zxing.ScanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Scanning: the camera (a device) hands in what it decoded; a known bar code opens its product, an unknown one says so. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private CaptureActivity screen;

    @Before
    public void setUp() {
        Screens.start();
        screen = Robolectric.buildActivity(CaptureActivity.class).setup().get();
    }

    private static boolean scan(String text, BarcodeFormat format) {
        return ScanManager.getInstance().handleDecode(new Result(text, null, null, format), null);
    }

    @Test
    public void aProductsBarCodeOpensTheProduct() {
        // The bar code 6901234567017 leads to product 101.
        assertTrue(scan("6901234567017", BarcodeFormat.EAN_13));
        // A second decode straight after the first is refused until the preview is restarted.
        assertFalse("one code at a time", scan("6901234567017", BarcodeFormat.EAN_13));
        assertEquals("101", started(screen, ProductDetailActivity.class).getStringExtra("product_id"));
    }

    @Test
    public void aQrCodeWithTheProductsLinkOpensItAndAnUnknownCodeSaysSo() {
        // The product id, 201, is taken from the link's path, and the query string has no effect
        // on it.
        assertTrue(scan("http://m.shop.example/product/201.html?utm_source=androidapp", BarcodeFormat.QR_CODE));
        assertEquals("201", started(screen, ProductDetailActivity.class).getStringExtra("product_id"));
        // A zero-delay restart opens scanning again. The next scan is retried inside await until
        // it is accepted, because the restart need not take effect at once.
        ScanManager.getInstance().restartPreviewAfterDelay(0);
        await(() -> scan("6900000000000", BarcodeFormat.EAN_13));
        started(screen, ProductNonexistentActivity.class);
    }
}
