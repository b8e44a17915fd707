/*
 * Follows the app's start from the launcher: TempAct, then AppStart, then the launch ad or
 * straight on to AppWelcome, AppMain or the screen a link or push asked for. launch builds TempAct
 * from the given intent, requires it to finish, and builds AppStart from the intent TempAct
 * started. splash waits, when an ad is expected, until the reply has filled AppStart's private
 * launchPage field, then moves the main looper's clock 1.8 s forward. The server's ads table
 * decides whether a launch ad appears.
 */
package com.zalvora.store;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.bridevex.app.baseblock.common.ActivityCollector;
import com.google.gson.JsonElement;
import com.zalvora.store.model.LaunchPage;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.home.AdvertiseActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.zalvora.store.ui.activity.product.ProductSearchActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Iterator;

/** The app's start: launcher, splash, launch ad, welcome guide, AppMain; a link and a push click reaching their screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Screens.start();
    }

    /** The launcher's TempAct hands its intent on to AppStart; returns the splash, created. */
    private static ActivityController<AppStart> launch(Intent intent) {
        // setClass replaces only the target class, so the action, category, data and extras of a
        // launcher, link or push intent all reach TempAct.
        Activity temp = Robolectric.buildActivity(TempAct.class, intent.setClass(RuntimeEnvironment.getApplication(), TempAct.class)).setup().get();
        // TempAct must finish as soon as it is set up, having handed its intent on.
        assertTrue(temp.isFinishing());
        return Robolectric.buildActivity(AppStart.class, Screens.started(temp, AppStart.class)).setup();
    }

    /** Waits for the launch-page reply, then lets the splash's 1.8 s pass. */
    private static void splash(AppStart start, boolean adExpected) throws Exception {
        // The field is private, so reflection is used; a non-null value means the launch-page
        // reply has arrived.
        java.lang.reflect.Field field = AppStart.class.getDeclaredField("launchPage");
        field.setAccessible(true);
        // Without an expected ad the test does not wait, and the 1.8 s pass at once, before the
        // reply may have come.
        if (adExpected) {
            await(() -> {
                try {
                    return field.get(start) != null;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        // idleFor moves the looper's clock forward, running every post delayed up to 1.8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static AdvertiseActivity adSkipped(Intent intent) throws Exception {
        AppStart start = launch(intent).get();
        splash(start, true);
        // The ad screen must be opened by the splash, which then finishes.
        AdvertiseActivity ad = Screens.open(start, AdvertiseActivity.class);
        assertTrue(start.isFinishing());
        LaunchPage page = (LaunchPage) ad.getIntent().getSerializableExtra("launchPage");
        assertEquals("https://img.shop.example/ad/launch.png", page.getImage_url());
        // The skip label must start from the asserted text.
        assertEquals("4S 跳过", text(ad, R.id.txt_skip));
        click(ad, R.id.txt_skip);
        // Runs whatever the skip click posted, after which the ad screen must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        return ad;
    }

    @Test
    public void coldStartShowsTheAdThenTheWelcomeGuideOnlyTheFirstTime() throws Exception {
        // On a first start the skipped ad leads to the welcome guide; skipping on page 2 then
        // opens AppMain.
        AppWelcome welcome = Screens.open(adSkipped(launcher()), AppWelcome.class);
        ((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(2);
        click(welcome, R.id.tv_skip);
        Screens.started(welcome, AppMain.class);

        // the second start skips the guide
        Screens.started(adSkipped(launcher()), AppMain.class);
    }

    @Test
    public void withoutAnAdTheSplashOpensOneScreenOnly() throws Exception {
        // Removing through the iterator drops every launch-position ad without breaking the loop.
        for (Iterator<JsonElement> it = ShopServer.get().state.table("ads").iterator(); it.hasNext(); ) {
            if ("launch".equals(Json.str(it.next().getAsJsonObject(), "position"))) {
                it.remove();
            }
        }
        AppContext.getInstance().put("version_name", "1.0");
        AppStart start = launch(launcher()).get();
        splash(start, false);
        Screens.started(start, AppMain.class);
        assertTrue(start.isFinishing());
        // the "no launch page" reply, however late, opens nothing more
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aLinkOpensItsScreenAndClosingItLeadsToAppMain() throws Exception {
        // The test starts with ActivityCollector cleared, and finishing the detail screen must
        // then start AppMain.
        ActivityCollector.clear();
        // The link's value 101 must arrive as the detail screen's product_id.
        ActivityController<AppStart> start = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("appbaiyang://type=2&value=101")));
        splash(start.get(), false);
        Intent detail = Screens.started(start.get(), ProductDetailActivity.class);
        assertEquals("101", detail.getStringExtra("product_id"));
        assertTrue(start.get().isFinishing());
        // The splash is taken down fully, so only the detail screen is live when it is finished.
        start.pause().stop().destroy();

        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        screen.finish();
        Screens.started(screen, AppMain.class);
        assertFalse(AppContext.getInstance().isLocationPending());
    }

    @Test
    public void aPushClickOpensItsScreen() throws Exception {
        // A push whose custom content maps key "4" to a word must open the search screen with that
        // word as its keyword.
        Intent click = launcher().putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"4\":\"退烧\"}");
        AppStart start = launch(click).get();
        splash(start, false);
        Intent search = Screens.started(start, ProductSearchActivity.class);
        assertEquals("退烧", search.getStringExtra("keyword"));
    }
}
