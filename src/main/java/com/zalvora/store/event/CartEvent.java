/*
 * Cart event with a tag plus optional group and child positions and an isCheck string; isAction
 * always returns true.
 */
package com.zalvora.store.event;

public class CartEvent extends BaseEvent {

    public String tag;
    public int groupPosition;
    public int childPosition;
    public String isCheck;

    public static final String REFRESH_CART = "Refresh_Cart";
    public static final String UPDATE_CHECK_CART = "update_check_cart";
    public static final String RESET_EDIT = "reset_edit";

    public CartEvent(String tag, int groupPosition, int childPosition,String isCheck) {
        this.tag = tag;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.isCheck = isCheck;
    }

    /**
     * Tag-only form: the positions stay 0 and isCheck stays null.
     */
    public CartEvent(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean isAction() {
        return true;
    }

}
