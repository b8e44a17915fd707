/*
 * Walks the category screen through three AbsListViews: the top categories on the left, a grid of
 * their children, and a right-hand list of the next level. names and tap work on row views built
 * fresh through getView. They read and click rows without those rows being laid out.
 */
package com.zalvora.store.ui.activity.home;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.started;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.product.ProductSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Category browsing: top categories on the left, their children on the right, a leaf searches its goods. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

    /**
     * Joins each row's txt_name with commas, for example "a,b". An adapter with no rows gives an
     * empty string.
     */
    private static String names(AbsListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(sb.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.txt_name)).getText());
        }
        return sb.toString();
    }

    /**
     * performClick on a freshly built row works only because the adapter attaches the row's click
     * handling inside getView.
     */
    private static void tap(AbsListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void browsesDownToALeafThatSearchesItsGoods() {
        Screens.start();
        ClassifyActivity screen = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        AbsListView left = screen.findViewById(R.id.frag_classify_left);
        AbsListView grid = screen.findViewById(R.id.frag_classify_right_title);
        AbsListView right = screen.findViewById(R.id.frag_classify_right);
        // Both adapters arrive after the server answers. The grid already holds the first top
        // category's children, without any tap.
        await(() -> left.getAdapter() != null && grid.getAdapter() != null);
        assertEquals("药品,母婴,保健", names(left));
        assertEquals("感冒发烧,肠胃用药", names(grid));

        tap(grid, 0);
        assertEquals("退烧,止咳", names(right));
        tap(right, 0);
        assertEquals("退烧", started(screen, ProductSearchActivity.class).getStringExtra("keyword"));

        // The third top category has no grid level. Tapping it hides the grid and lists its
        // children directly on the right.
        tap(left, 2);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("维生素", names(right));
    }
}
