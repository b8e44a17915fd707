/*
 * Full-screen popup from view_pick_float that offers two choices and a cancel row. Click handlers
 * are attached only in init and only when a callback is already set, so setCallback must come
 * before init. item1 and item2 call onItem1 and onItem2, and item3 calls onCancel.
 */
package com.zalvora.store.ui.mine;

import android.content.Context;
import android.view.View;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class PickFloat extends BaseFullScreenFloat {
    Callback callback;

    public PickFloat(Context context) {
        super(context);
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_pick_float);
    }

    /**
     * With no callback, the three items get no listeners, and a callback set later has no effect
     * until init runs again.
     */
    public void init() {
        View contentView = getContentView();
        View item1 = contentView.findViewById(R.id.item1);
        View item2 = contentView.findViewById(R.id.item2);
        View item3 = contentView.findViewById(R.id.item3);

        if (callback != null) {
            item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItem1();
                }
            });
            item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItem2();
                }
            });
            item3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCancel();
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receiver for the three rows; a caller must implement all three methods.
     */
    public interface Callback {
        void onItem1();

        void onItem2();

        void onCancel();
    }
}
