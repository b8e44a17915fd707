package com.zalvora.store.widght;

import android.content.Context;

import com.zalvora.store.R;

/**
 * The footer of a pull-to-load list: what the pull up will do, and when more was last loaded.
 */
public class PtrFooterView extends PtrHeaderView {

    public PtrFooterView(Context context) {
        super(context, context.getResources().getStringArray(R.array.ptr_footer_text));
    }
}
