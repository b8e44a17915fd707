/*
 * Adds nothing to PageAdapter; every list method and refresh comes from it.
 */
package com.bridevex.app.baseblock.adapter;

import android.content.Context;

/**
 * 列表适配器（PageAdapter 的另一个名字）
 */
public abstract class BaseListAdapter<T> extends PageAdapter<T> {

    public BaseListAdapter(Context context) {
        super(context);
    }
}
