/*
 * Shows a full-screen dialog with a title, a message and one confirm button. The factories store
 * the new instance in a static slot, and onWindowFocusChanged sets texts, visibility and the click
 * handler only while that slot holds some instance. onStop clears the slot when this instance
 * holds it, and a later onStart lets the same instance take it back if it is still empty. The
 * confirm button dismisses, then calls okListener if set.
 */
package com.zalvora.store.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;

public class IOSSingleDialog extends Dialog {

    /**
     * Holds the most recently created instance until it is dismissed. onWindowFocusChanged does
     * nothing until a factory has set it.
     */
    private static IOSSingleDialog dialog;

    /**
     * Set when onStop released the slot and never cleared, so later starts can retake an empty
     * slot.
     */
    private boolean releasedOnStop;

    String _title;

    String _secondTitle;

    String _ok;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.secondTitle)
    TextView secondTitle;

    @BindView(R.id.sure)
    TextView sure;

    public IOSSingleDialog(Context context) {
        super(context);
    }

    public IOSSingleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSSingleDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Puts the ok string in the title and the cancel string in the message, with no button label
     * or listener.
     */
    public static IOSSingleDialog showDialog(Context context) {
        dialog = new IOSSingleDialog(context, R.style.IOSDialog);
        dialog.setContentView(R.layout.ios_single_dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.set_title(context.getString(R.string.ok));
        dialog.set_secondTitle(context.getString(R.string.cancel));
        return dialog;
    }

    /**
     * Overwrites the slot with the new instance; the caller still has to call show.
     */
    public static IOSSingleDialog showDialog(Context context, String title, String secondTitle, String ok, View.OnClickListener listener) {
        dialog = new IOSSingleDialog(context, R.style.IOSDialog);
        dialog.setContentView(R.layout.ios_single_dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.set_title(title);
        dialog.set_ok(ok);
        dialog.set_secondTitle(secondTitle);
        dialog.okListener = listener;
        return dialog;
    }

    View.OnClickListener okListener;


    public void set_title(String title) {
        _title = title;
    }

    public void set_secondTitle(String secondTitle) {
        _secondTitle = secondTitle;
    }

    public void set_ok(String ok) {
        this._ok = ok;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: A holds the slot and is dismissed, so onStop empties it. Showing A again runs
        // onStart with an empty slot, and A takes it back. If a factory made B in between, the
        // slot holds B; A still sets up its views, since the check only asks whether the slot is
        // empty.
        if (dialog == null && releasedOnStop) {
            dialog = this;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog == this) {
            dialog = null;
            releasedOnStop = true;
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (dialog == null) {
                return;
            }
            title = findViewById(R.id.title);
            secondTitle = findViewById(R.id.secondTitle);
            // The message is always visible; only the title and the button hide when their text is
            // empty.
            title.setText(_title);
            secondTitle.setText(_secondTitle);
            sure = findViewById(R.id.sure);
            if (ShopHelper.isEmpty(_title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }
            if (ShopHelper.isEmpty(_ok)) {
                sure.setVisibility(View.GONE);
            } else {
                sure.setVisibility(View.VISIBLE);
            }

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                }
            });
        }

    }
}
