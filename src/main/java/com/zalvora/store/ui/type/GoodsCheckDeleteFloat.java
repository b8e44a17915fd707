/*
 * Shows a full-screen confirmation popup with one perform button, which notifies the registered
 * Callback and then dismisses. init wires that button and turns off closing by outside touch and
 * by the back key. After init, perform is the way out that this class provides, and done fires
 * only through it.
 */
package com.zalvora.store.ui.type;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class GoodsCheckDeleteFloat extends BaseFullScreenFloat {
    Callback callback;

    public interface Callback{
        void done();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public GoodsCheckDeleteFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_goods_check_delete_float);
    }

    public void init() {
        View contentView = getContentView();
        TextView perform = contentView.findViewById(R.id.perform);

        // The callback is read at tap time, so setCallback can come before or after init.
        perform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, perform still dismisses the popup but reports nothing.
                if (callback != null) {
                    callback.done();
                }
                dismiss();
            }
        });

        setOutSideDismiss(false);
        setBackPressEnable(false);
    }


}
