/*
 * Drives the product search screens through Robolectric. The first test covers the history screen:
 * it loads the hot words, shows suggestions for typed text, and starts a search from either
 * source. It then builds a second instance of that screen to check that the history survives the
 * first one being destroyed, and clears it through the confirmation dialog. The second test opens
 * the results for one keyword, sorts them by price in both directions, and taps a row to open the
 * product detail.
 */
package com.zalvora.store.ui.activity.product;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.started;
import static com.zalvora.store.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Search: hot words and suggestions, the history kept across visits, the results sorted and opened. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of building any screen.
        Screens.start();
    }

    /**
     * Joins the text of every child of the layout with this id, separated by commas with no
     * trailing comma: children "a" and "b" give "a,b", and no children give "". Each child must be
     * a TextView, otherwise the cast throws.
     */
    private static String tags(ProductSearchHistoryActivity screen, int id) {
        ViewGroup flow = screen.findViewById(id);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flow.getChildCount(); i++) {
            sb.append(sb.length() > 0 ? "," : "").append(((TextView) flow.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    @Test
    public void searchesFromHotWordsSuggestionsAndHistory() {
        ActivityController<ProductSearchHistoryActivity> first = Robolectric.buildActivity(ProductSearchHistoryActivity.class).setup();
        ProductSearchHistoryActivity history = first.get();
        // The hot words appear only after setup returns, so the test waits for at least one tag
        // before comparing the whole list.
        await(() -> tags(history, R.id.flowLayout_hot).length() > 0);
        assertEquals("奶粉,退烧,维生素,纸尿裤", tags(history, R.id.flowLayout_hot));

        type(history, R.id.edt_content, "奶粉");
        ListView suggestions = history.findViewById(R.id.list_searche);
        // The suggestion adapter can still be null until the answer arrives, so both the null
        // check and the count of two suggestions for "奶粉" are polled.
        await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2);
        // The right-hand button searches the typed text, so the started results screen carries
        // "奶粉" as its keyword.
        click(history, R.id.txt_right);
        assertEquals("奶粉", started(history, ProductSearchActivity.class).getStringExtra("keyword"));
        ((TextView) ((ViewGroup) history.findViewById(R.id.flowLayout_hot)).getChildAt(1)).performClick();
        // The tag at index 1 is "退烧", the second hot word in the list asserted above.
        assertEquals("退烧", started(history, ProductSearchActivity.class).getStringExtra("keyword"));
        // The first screen is fully torn down, so the next instance can only show history that was
        // kept outside it.
        first.pause().stop().destroy();

        ProductSearchHistoryActivity again = Robolectric.buildActivity(ProductSearchHistoryActivity.class).setup().get();
        // "退烧" was searched last, so it comes before "奶粉".
        assertEquals("newest first", "退烧,奶粉", tags(again, R.id.flowLayout_clock));
        click(again, R.id.txt_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ok_2 is the confirm button of the delete dialog; the history is cleared only after it is
        // pressed.
        dialog.findViewById(R.id.ok_2).performClick();
        assertEquals("", tags(again, R.id.flowLayout_clock));
    }

    @Test
    public void resultsAreSortedByPriceBothWaysAndOpenTheProduct() {
        Intent intent = new Intent().putExtra("keyword", "康宁");
        ProductSearchActivity results = Robolectric.buildActivity(ProductSearchActivity.class, intent).setup().get();
        ListView list = results.findViewById(R.id.list_view);
        // The keyword "康宁" is expected to match exactly four products.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // The first tap on the price header gives the order 102,101,103,104.
        click(results, R.id.llayout_price);
        await(() -> "102".equals(product(list, 0)));
        assertEquals("102,101,103,104", product(list, 0) + "," + product(list, 1) + "," + product(list, 2) + "," + product(list, 3));
        // A second tap reverses the order, so 104 moves to the top and 102 to the bottom.
        click(results, R.id.llayout_price);
        await(() -> "104".equals(product(list, 0)));
        assertEquals("102", product(list, 3));
        // a goods without a special price shows its price
        assertEquals("¥12.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_price)).getText().toString());

        // Row 0 is product 104 after the reversed sort, so its id is the one passed to the detail
        // screen.
        shadowOf(list).performItemClick(0);
        assertEquals("104", started(results, ProductDetailActivity.class).getStringExtra("product_id"));
    }

    /**
     * Reads the id of the product at position i; the adapter must hold Product items or the cast
     * throws.
     */
    private static String product(ListView list, int i) {
        return ((com.zalvora.store.model.Product) list.getAdapter().getItem(i)).getProduct_id();
    }
}
