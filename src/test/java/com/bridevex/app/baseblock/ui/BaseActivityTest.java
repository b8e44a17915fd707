/*
 * Checks, under Robolectric, three things. IntentUtils.switchToActivity finishes the calling
 * screen and starts the next with the given extras. BaseActivity exposes those extras and is
 * counted in ActivityCollector from setup until destroy. IntentUtils.startForResult passes its
 * request code.
 */
package com.bridevex.app.baseblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.bridevex.app.baseblock.common.ActivityCollector;
import com.bridevex.app.baseblock.common.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Screens started through IntentUtils get their extras; BaseActivity keeps them and is counted while alive. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * A concrete BaseActivity for Robolectric to build in this test.
     */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void extrasReachTheStartedScreenWhichIsCountedUntilDestroyed() {
        Screen from = Robolectric.buildActivity(Screen.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("order_id", "9");
        IntentUtils.switchToActivity(from, Screen.class, extras);
        assertTrue(from.isFinishing());

        // The shadow records the intent instead of launching it. Here it is replayed into a new
        // controller to see what the started screen receives.
        Intent started = shadowOf(from).getNextStartedActivity();
        // The baseline is read here because the first screen, though finishing, is not destroyed
        // and may still be counted. Only the change is checked.
        int before = ActivityCollector.getInstance().getCount();
        ActivityController<Screen> next = Robolectric.buildActivity(Screen.class, started).setup();
        assertEquals("9", next.get().extras.getString("order_id"));
        assertEquals(before + 1, ActivityCollector.getInstance().getCount());
        next.destroy();
        assertEquals(before, ActivityCollector.getInstance().getCount());

        // Called on the destroyed screen. The shadow still records the request, and 7 is read back
        // as its request code.
        IntentUtils.startForResult(next.get(), Screen.class, 7);
        assertEquals(7, shadowOf(next.get()).getNextStartedActivityForResult().requestCode);
    }
}
