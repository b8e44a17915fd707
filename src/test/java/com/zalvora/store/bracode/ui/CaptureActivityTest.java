/*
 * Hands decoded results straight to ScanManager, in place of the camera, and checks where each one
 * leads. scan() builds a fresh CaptureActivity for every result, checks that the result was
 * handled and the screen finishes, and returns the intent it started. A QR link opens WebActivity
 * with the URL, while an EAN-13 bar code starts a goods search with the code as keyword. That
 * search, run against the in-process ShopServer, lists the matching goods.
 */
package com.zalvora.store.bracode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.common.WebActivity;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.type.GoodsListFragmentManager;
import com.zalvora.store.zxing.ScanManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search bar's scan screen: the camera (a device) hands in what it read; a link is opened, a goods' bar code searched for and found. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static Intent scan(String text, BarcodeFormat format) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The Result has no raw bytes or points, only the text and the format, and the null second
        // argument is accepted here.
        assertTrue(ScanManager.getInstance().handleDecode(new Result(text, null, null, format), null));
        assertTrue(capture.isFinishing());
        return shadowOf(capture).getNextStartedActivity();
    }

    @Test
    public void aLinkIsOpenedAndABarCodeSearchedFor() {
        // The server must be running before the scans so the bar-code search later has goods to
        // find.
        ShopServer.start();
        Intent web = scan("https://m.shop.example/tmpl/bargain.html", BarcodeFormat.QR_CODE);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/tmpl/bargain.html", web.getStringExtra("url"));

        Intent search = scan("6901234567024", BarcodeFormat.EAN_13);
        assertEquals(GoodsListFragmentManager.class.getName(), search.getComponent().getClassName());
        assertEquals("6901234567024", search.getStringExtra("keyword"));
        // the search finds the goods of the bar code
        GoodsListFragmentManager found = Robolectric.buildActivity(GoodsListFragmentManager.class, search).setup().get();
        MainLooper.idleUntil(() -> MainLooper.shown(found.findViewById(R.id.listViewID), "康宁止咳糖浆 100ml"));
    }
}
