/*
 * Shows a full-screen list of choices built from a JSONObject's keys and values and reports the
 * pick through Callback. After construction and setCallback, init() fills the layout with one
 * divider and one tappable row per key, each row showing that key's value. Tapping a row reports
 * the key as an int with its text, while cancel reports -1 and an empty string; both paths dismiss
 * the float.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.base.baiyang.widget.TypefaceTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SexPickFloat extends BaseFullScreenFloat {

    Callback callback;

    public SexPickFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_vpick_float);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void init (JSONObject jsonObject) {
        View view = getContentView();


        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.done(-1, "");
                }

                dismiss();
            }
        });

        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
        // Clearing first lets init() run again without stacking rows from an earlier call.
        mLayout.removeAllViews();

        if (jsonObject != null) {
            JSONArray array = jsonObject.names();

            // names() gives null for an object with no keys, which is treated as zero rows; a null
            // object likewise leaves only the cancel button.
            int size = array == null ? 0 : array.length();

            for (int i = 0; i < size ; i++) {
                final String name = array.optString(i);
                final String str = jsonObject.optString(name);


                // A 1-pixel divider sits above each row, including the first.
                View splice = new View(getContext());
                splice.setBackgroundColor(Color.parseColor("#dddddd"));
                splice.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                mLayout.addView(splice);


                TypefaceTextView tv =  new TypefaceTextView(getContext());
                tv.setTextColor(Color.parseColor("#0080FF"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.CENTER);
                tv.setText(str);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ShopHelper.dp2px(55)));
                mLayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (callback != null) {
                            // Keys must be decimal integers, so "1" gives key 1; a non-numeric key
                            // throws NumberFormatException when its row is tapped.
                            callback.done(Integer.parseInt(name), str);
                        }
                        dismiss();
                    }
                });

            }

        }

    }

    /**
     * key is the picked row's parsed JSON key, or -1 on cancel.
     */
    public interface Callback {
        void done(int key, String value);
    }

}
