/*
 * Shows a full-screen confirmation dialog whose title, message, button labels, colors and
 * listeners come from static factories. Each factory builds through create, sets the content view,
 * turns off cancel on outside touch and stores values in instance fields; the caller then calls
 * show. Values are read only when the window gains focus, so changes made after that appear at the
 * next focus gain. Title, confirm and cancel views are hidden when their text is empty, and each
 * button dismisses before calling its listener.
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

public class IOSDialog extends Dialog {

    /**
     * Each factory keeps its instance in a local. If no factory has run, onWindowFocusChanged
     * returns early and the views keep their layout defaults.
     */
    private static boolean factoryRan;

    /**
     * Sets the flag and never clears it, so after the first factory call every instance passes the
     * check in onWindowFocusChanged, including ones built with a constructor.
     */
    private static IOSDialog create(Context context) {
        factoryRan = true;
        return new IOSDialog(context, R.style.IOSDialog);
    }

    /**
     * Texts read on focus gain; an empty title, ok or cancel text hides its view.
     */
    String _title;

    CharSequence _secondTitle;

    String _cancel;

    String _ok;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.secondTitle)
    TextView secondTitle;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.sure)
    TextView sure;
    /**
     * Default ARGB colors for the confirm and cancel labels; the factories with color parameters
     * replace them.
     */
    int color = 0xFFFFB000;
    int cancelColor = 0xFF999999;

    public IOSDialog(Context context) {
        super(context);
    }

    public IOSDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Stores the ok string as title and the cancel string as message, and sets no button labels,
     * colors or listeners.
     */
    public static IOSDialog showDialog(Context context) {
        IOSDialog dialog = create(context);
        dialog.setContentView(R.layout.ios_dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.set_title(context.getString(R.string.ok));
        dialog.set_secondTitle(context.getString(R.string.cancel));
        return dialog;
    }

    /**
     * String message with default colors; the listeners run after the dialog is dismissed.
     */
    public static IOSDialog showDialog(Context context, String title, String secondTitle, String ok, String cancel, View.OnClickListener listener, View.OnClickListener cancelListener) {
        IOSDialog dialog = create(context);
        dialog.setContentView(R.layout.ios_dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.set_title(title);
        dialog.set_ok(ok);
        dialog.set_cancel(cancel);
        dialog.set_secondTitle(secondTitle);
        dialog.okListener = listener;
        dialog.cancelListener = cancelListener;
        return dialog;
    }

    /**
     * Same as the previous factory, plus a confirm label color.
     */
    public static IOSDialog showDialog(Context context, String title, String secondTitle, String ok, String cancel, View.OnClickListener listener, View.OnClickListener cancelListener, int okColor) {
        IOSDialog dialog = create(context);
        dialog.setContentView(R.layout.ios_dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.set_title(title);
        dialog.set_ok(ok);
        dialog.set_cancel(cancel);
        dialog.set_secondTitle(secondTitle);
        dialog.setOkColor(okColor);
        dialog.okListener = listener;
        dialog.cancelListener = cancelListener;
        return dialog;
    }

    /**
     * Also sets the cancel label color.
     */
    public static IOSDialog showDialog(Context context, String title, String secondTitle, String ok, String cancel, View.OnClickListener listener, View.OnClickListener cancelListener, int okColor, int cancelColor) {
        IOSDialog dialog = create(context);
        dialog.setContentView(R.layout.ios_dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.set_title(title);
        dialog.set_ok(ok);
        dialog.set_cancel(cancel);
        dialog.set_secondTitle(secondTitle);
        dialog.setOkColor(okColor);
        dialog.setCancelColor(cancelColor);
        dialog.okListener = listener;
        dialog.cancelListener = cancelListener;
        return dialog;
    }

    /**
     * Takes a CharSequence message so styled text keeps its spans, and cancelAble decides whether
     * the back key can close the dialog; this factory turns outside-touch cancel off either way.
     */
    public static IOSDialog showDialog(Context context, String title, CharSequence secondTitle, String ok, String cancel, View.OnClickListener listener, View.OnClickListener cancelListener, int okColor, int cancelColor, boolean cancelAble) {
        IOSDialog dialog = create(context);
        dialog.setContentView(R.layout.ios_dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelAble);
        dialog.set_title(title);
        dialog.set_ok(ok);
        dialog.set_cancel(cancel);
        dialog.set_secondTitle(secondTitle);
        dialog.setOkColor(okColor);
        dialog.setCancelColor(cancelColor);
        dialog.okListener = listener;
        dialog.cancelListener = cancelListener;
        return dialog;
    }

    /**
     * Per-instance listeners, each optional; with null the button only dismisses.
     */
    View.OnClickListener okListener;
    View.OnClickListener cancelListener;

    public void set_title(String title) {
        _title = title;
    }

    public void set_secondTitle(CharSequence secondTitle) {
        _secondTitle = secondTitle;
    }

    public void set_ok(String ok) {
        this._ok = ok;
    }

    public void set_cancel(String cancel) {
        _cancel = cancel;
    }

    public void setOkColor(int col) {
        color = col;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    @Override
    public void show() {
        super.show();
        // Stretches the window to the full screen, centered, with no decor padding.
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
            if (!factoryRan) {
                return;
            }
            title = findViewById(R.id.title);
            secondTitle = findViewById(R.id.secondTitle);
            cancel = findViewById(R.id.cancel);
            sure = findViewById(R.id.sure);
            cancel.setTextColor(cancelColor);
            sure.setTextColor(color);
            // GONE removes the view from the layout, so a missing title or button takes no space;
            // the message view is always shown.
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
            if (ShopHelper.isEmpty(_cancel)) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
            }
            title.setText(_title);
            secondTitle.setText(_secondTitle);
            cancel.setText(_cancel);
            sure.setText(_ok);
            // Handlers are replaced on every focus gain rather than added, so they never stack.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs only after dismiss has been requested.
                    dismiss();
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                }
            });
        }

    }
}
