/*
 * Shows a full-screen popup that lists goods from a JSON array, one row per element with an image
 * and a name. init looks up its views in getContentView(), so the content view must exist before
 * init runs. It builds the rows and wires three buttons. Close only dismisses the popup. Cancel
 * finishes the host returned by getContext(). Delete notifies the registered Callback and then
 * dismisses.
 */
package com.zalvora.store.ui.type;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.base.baiyang.widget.BaseFullScreenFloat;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCheckAreaFloat extends BaseFullScreenFloat {

    /**
     * Read only when delete is tapped, so it may be set before or after init; if it is null,
     * delete just dismisses.
     */
    Callback callback;

    public interface Callback{
        void delete();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public GoodsCheckAreaFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_goods_check_area_float);
    }

    /**
     * Appends rows to contentLayout without removing earlier ones, so each call adds one row per
     * element. A null or empty array adds no rows but still wires the three buttons.
     */
    public void init(JSONArray data) {
        View contentView = getContentView();
        LinearLayout layout = contentView.findViewById(R.id.contentLayout);
        TextView cancel = contentView.findViewById(R.id.cancel);
        ImageView close = contentView.findViewById(R.id.close);
        TextView delete = contentView.findViewById(R.id.delete);
        if (data != null && data.length() > 0) {
            for (int i = 0, size = data.length(); i < size; i++) {
                JSONObject object = data.optJSONObject(i);
                // Each row is inflated with no parent and then added to contentLayout, so the rows
                // stack in array order; for a three-element array, three rows appear.
                View inflate = View.inflate(getContext(), R.layout.view_goods_check_area_item, null);
                ImageView image = inflate.findViewById(R.id.image);
                TextView name = inflate.findViewById(R.id.name);
                // Both keys are read with optString, so an element that lacks goods_image or
                // goods_name does not throw here.
                ShopHelper.loadImage(getContext(), image, object.optString("goods_image"));
                name.setText(object.optString("goods_name"));
                layout.addView(inflate);
            }
        }


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel ends the host screen rather than only closing the popup; the null check
                // skips this when no context is returned.
                if (getContext() != null) {
                    getContext().finish();
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the receiver acts while the popup is still
                // showing.
                if (callback != null) {
                    callback.delete();
                }
                dismiss();
            }
        });
    }


}
