/*
 * A full-screen confirmation float that shows the current bargain price in a formatted message.
 * Cancel closes it, and submit calls the done callback with null before closing.
 */
package com.zalvora.store.bargain;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class BargainPerformFloat extends BaseFullScreenFloat {

    DoneCallback doneCallback;

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_bargain_perform_float);
    }

    public BargainPerformFloat(Context context) {
        super(context);
    }

    public void setDoneCallback(DoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    /**
     * Call this after construction, because it looks up views in the content view. now_price fills
     * the format argument of the bargainPerform string.
     */
    public void init(String now_price) {
        View contentView = getContentView();
        TextView tvPerform = contentView.findViewById(R.id.perform);
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView submit = contentView.findViewById(R.id.submit);
        tvPerform.setText(String.format(getContext().getString(R.string.bargainPerform), now_price));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (doneCallback != null) {
                    // The data passed here is null, so a callback must not read it.
                    doneCallback.done(null);
                }
                dismiss();
            }
        });
    }
}
