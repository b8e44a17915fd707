/*
 * Opens the old special page, taps its more button and drives the popup menu shown last. Home,
 * cart and mine each start MainFragmentManager with a tab index in the data extra, and search
 * starts SearchActivity.
 */
package com.zalvora.store.special;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.home.SearchActivity;
import com.zalvora.store.ui.home.SpecialActivityOld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The floating navigation of a special page: home, cart and mine tabs of the main screen, and search. */
@RunWith(RobolectricTestRunner.class)
public class NavagationFloatTest {

    @Test
    public void eachButtonOpensItsPlace() {
        ShopServer.start();
        // Clicks are re-enabled first, since ButterKnife's debounce flag can still be off from an
        // earlier test.
        Screens.enableClicks();
        SpecialActivityOld special = Robolectric.buildActivity(SpecialActivityOld.class, new Intent().putExtra("special_id", "1")).setup().get();
        special.findViewById(R.id.more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] buttons = {R.id.home, R.id.cart, R.id.mine};
        // Paired with buttons by index: home opens tab 0, cart tab 2 and mine tab 3. The -1
        // default makes a missing extra fail.
        int[] tabs = {0, 2, 3};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent main = shadowOf(special).getNextStartedActivity();
            assertEquals(MainFragmentManager.class.getName(), main.getComponent().getClassName());
            assertEquals(tabs[i], main.getIntExtra("data", -1));
        }
        menu.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(special).getNextStartedActivity().getComponent().getClassName());
    }
}
