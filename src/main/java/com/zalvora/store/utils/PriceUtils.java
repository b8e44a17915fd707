package com.zalvora.store.utils;

import com.zalvora.store.common.ShopHelper;

public class PriceUtils {

    /** A price with the currency symbol and two decimals; a price that is no number stays as it is. */
    public static CharSequence goodsPrice_two(String price) {
        try {
            return ShopHelper.getSymbol() + ShopHelper.getPriceString(Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            return ShopHelper.getSymbol() + price;
        }
    }
}
