/*
 * Promotion texts for a product, kept as three string lists, with getAllGift joining the gift list
 * into one display string.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class SalesPromotion extends Base {

    /**
     * discount : 暂无优惠
     * shipping :
     * gift : ["移动面部凝胶","蜜元小蛋糕"]
     */

    private List<String> discount;
    private List<String> shipping;
    private List<String> gift;

    public List<String> getDiscount() {
        return discount;
    }

    public void setDiscount(List<String> discount) {
        this.discount = discount;
    }

    public List<String> getShipping() {
        return shipping;
    }

    public void setShipping(List<String> shipping) {
        this.shipping = shipping;
    }

    public List<String> getGift() {
        return gift;
    }

    /**
     * Joins gifts with newline separators and no trailing newline: ["A","B"] gives "A", a newline,
     * then "B"; a single gift gives just that gift; a null or empty list gives "".
     */
    public String getAllGift() {
        String codeString = "";
        if (this.gift != null) {
            StringBuilder sbBuilder = new StringBuilder();
            for (int i = 0; i < this.gift.size(); i++) {
                // The first element is appended bare so the separator only goes between items; a
                // null element is appended as the text "null".
                if (i == 0) {
                    sbBuilder.append(this.gift.get(i));
                } else {
                    sbBuilder.append("\n" + this.gift.get(i));
                }
            }
            codeString = sbBuilder.toString();
        }
        return codeString;
    }

    public void setGift(List<String> gift) {
        this.gift = gift;
    }
}
