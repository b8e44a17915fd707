/*
 * Builds a CoupeFloat on a bare activity from a single gift promotion whose gift goods list is
 * empty. It checks that each promotion detail line still gets its own row in the addView
 * container, in order.
 */
package com.zalvora.store.goods;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.goods.PromoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The promotions of a goods: each line of a gift promotion is a row, with or without gift goods. */
@RunWith(RobolectricTestRunner.class)
public class CoupeFloatTest {

    @Test
    public void aGiftPromotionWithoutGiftGoodsStillShowsItsLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoBean gift = new PromoBean();
        gift.setPromo_type("manzeng");
        gift.setPromo_label("满赠");
        gift.setPromo_detail(Arrays.asList("满50元赠退烧贴", "满99元赠体温计"));
        gift.setPromo_detail_goods(Collections.<PromoBean.PromoDetailGoods>emptyList());
        CoupeFloat coupe = new CoupeFloat(activity);
        // An empty gift goods list must not drop the lines: two detail strings give two rows, and
        // the second row's text is the second string.
        coupe.init(Collections.singletonList(gift), "1");
        LinearLayout rows = coupe.getContentView().findViewById(R.id.addView);
        assertEquals(2, rows.getChildCount());
        assertEquals("满99元赠体温计", ((TextView) rows.getChildAt(1).findViewById(R.id.promo_text)).getText().toString());
    }
}
