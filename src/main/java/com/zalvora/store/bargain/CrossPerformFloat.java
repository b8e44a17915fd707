/*
 * A full-screen notice float with scrollable text and a checkbox that starts from the stored
 * userConfigShowTip flag. The OK button reports the checkbox state through the callback and then
 * closes. A tap outside the content closes the float without calling the callback.
 */
package com.zalvora.store.bargain;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.utils.SPUtils;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class CrossPerformFloat extends BaseFullScreenFloat {

    Callback callback;

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_cross_perform_float);
    }

    public interface Callback {
        void done(boolean selected);
    }

    public CrossPerformFloat(Context context) {
        super(context);
    }

    public void init() {
        View contentView = getContentView();
        TextView text = contentView.findViewById(R.id.text);
        View contentLayout = contentView.findViewById(R.id.contentLayout);
        final CheckedTextView checkedView = contentView.findViewById(R.id.checkedView);
        // The box shows the inverse of the stored flag, which defaults to true. With nothing
        // stored the box starts unchecked; a stored false starts it checked.
        checkedView.setChecked(!(Boolean) SPUtils.getParam(getContext(), "userConfigShowTip", Boolean.valueOf(true)));
        TextView ok = contentView.findViewById(R.id.ok);
        View root = contentView.findViewById(R.id.root);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // This only reports the choice; nothing in this class writes the flag back.
                    callback.done(checkedView.isChecked());
                }
                dismiss();
            }
        });
        // Lets long notice text scroll inside its own view.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        checkedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckedTextView does not toggle itself on a click, so the state is flipped here.
                checkedView.setChecked(!checkedView.isChecked());
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 拦截内容区域点击，避免触发外层关闭
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
