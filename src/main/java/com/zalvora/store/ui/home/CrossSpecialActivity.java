package com.zalvora.store.ui.home;

import android.os.Bundle;

/**
 * The cross-border channel: the special page of the global goods (special "cross").
 */
public class CrossSpecialActivity extends SpecialActivityOld {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("special_id", "cross");
        super.onCreate(savedInstanceState);
    }
}
