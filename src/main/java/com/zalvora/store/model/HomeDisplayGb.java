/*
 * Exposes one boolean through isDisplay and setDisplay, names that differ from the field's; it
 * reads false until set.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class HomeDisplayGb extends Base {
    private boolean accesories_button_display;

    public boolean isDisplay() {
        return accesories_button_display;
    }

    public void setDisplay(boolean accesories_button_display) {
        this.accesories_button_display = accesories_button_display;
    }
}
