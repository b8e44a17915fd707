/*
 * A full-screen float that shows one block of text; onCreateContentView supplies the layout, and
 * init writes the given string into its content TextView.
 */
package com.zalvora.store.ui.type;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class EaringMeasureDescFloat extends BaseFullScreenFloat {
    public EaringMeasureDescFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_earingmeasure_desc_float);
    }


    public void init(String desc) {

        View contentView = getContentView();

        TextView content = (TextView) contentView.findViewById(R.id.content);

        content.setText(desc);
    }

}
