/*
 * Shows a full-screen confirmation dialog with a fixed Chinese title, message and button labels,
 * with part of the message drawn in red. showDialog builds an instance and stores it and the
 * confirm listener in static fields; the caller then calls show, which stretches the window over
 * the screen. Text, colors and click handlers are applied each time the window gains focus, but
 * only while the static slot holds some instance. When the slot's instance is detached it moves
 * the confirm listener into its own field, and a later show puts it back if no newer instance has
 * taken the slot.
 */
package com.zalvora.store.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvora.store.R;

public class IOSCustomDialog extends Dialog {

    /**
     * Holds the most recently created instance until its window is detached, and again while it
     * is shown. onWindowFocusChanged returns early while no instance has been created through
     * showDialog.
     */
    private static IOSCustomDialog dialog;

    String _title;

    String _secondTitle;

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
     * ARGB colors for the confirm and cancel labels, applied on each focus gain.
     */
    int color = 0xFFFFB000;
    int cancelColor = 0xFF999999;

    public IOSCustomDialog(Context context) {
        super(context);
    }

    public IOSCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSCustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Overwrites both static fields on every call; the caller still has to call show.
     */
    public static IOSCustomDialog showDialog(Context context, View.OnClickListener listener) {
        dialog = new IOSCustomDialog(context, R.style.IOSDialog);
        dialog.setContentView(R.layout.ios_dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        okListener = listener;

        return dialog;
    }

    /**
     * The confirm listener is shared through a static field, while the cancel listener belongs to
     * each instance and no factory here sets it.
     */
    static View.OnClickListener okListener;
    View.OnClickListener cancelListener;
    /**
     * Keeps this instance's confirm listener between its detach and its next show.
     */
    private View.OnClickListener releasedOkListener;
    /**
     * Set only when this instance held the static slot at detach.
     */
    private boolean released;


    @Override
    public void show() {
        // Example: instance A holds the slot with listener L and is dismissed, so on detach the
        // slot and okListener become null and A keeps L. Calling A.show() finds the slot empty, so
        // A retakes it and L becomes okListener again. If showDialog created B in between, the
        // slot holds B and A's saved L is dropped.
        if (released) {
            released = false;
            if (dialog == null) {
                dialog = this;
                okListener = releasedOkListener;
            }
            releasedOkListener = null;
        }
        super.show();

        // Full width and height, centered, with no decor padding, so the layout covers the whole
        // screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dialog == this) {
            dialog = null;
            releasedOkListener = okListener;
            okListener = null;
            released = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The test is on the static slot, not on this instance, so any instance sets up its
            // views while some instance holds it.
            if (dialog == null) {
                return;
            }
            // Views are looked up on every focus gain, replacing any binding done earlier.
            title = findViewById(R.id.title);
            secondTitle = findViewById(R.id.secondTitle);
            cancel = findViewById(R.id.cancel);
            sure = findViewById(R.id.sure);
            cancel.setTextColor(cancelColor);
            sure.setTextColor(color);


            title.setVisibility(View.VISIBLE);
            title.setText("清关信息补全提醒");
            SpannableString spannableString = new SpannableString("根据海关要求，您购买的商品需要补全身份证正反面照片后才可以安排发货，您可点击立即补全按钮，也可稍后在个人中心-设置-实名认证进行信息补全。");
            ForegroundColorSpan red = new ForegroundColorSpan(0xffff0000);
            // The red span starts at character 15 and ends before character 25 of the message, so
            // changing the text means moving these offsets.
            spannableString.setSpan(red, 15, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            secondTitle.setText(spannableString);

            sure.setText("立即补全");
            cancel.setText("稍后补全");
            // Handlers are replaced on each focus gain, so repeated focus changes don't stack
            // them.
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
                    // The dialog is dismissed before the listener runs, so the listener always
                    // sees it closed. It is read first, because closing releases okListener.
                    View.OnClickListener listener = okListener;
                    dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }

    }
}
