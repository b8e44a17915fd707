/*
 * Inflates nc_dialog into a full-screen, focusable PopupWindow and wires its buttons. flBack and
 * btnCancel only dismiss. btnConfirm dismisses and then calls the listener, if one is set. Set the
 * texts and the listener, then call showPopupWindow. The listener field is read at tap time, so it
 * can also be set while the popup is showing.
 */
package com.zalvora.store.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ncinterface.INCOnDialogConfirm;

/**
 * Full-screen confirm popup with a question, an optional second line, cancel and confirm.
 */
public class NCDialog {
    private final PopupWindow mPopupWindow;
    private final View popupView;
    private final TextView tvText1;
    private final TextView tvText2;
    private INCOnDialogConfirm incOnDialogConfirm;

    public NCDialog(Context context) {
        popupView = LayoutInflater.from(context).inflate(R.layout.nc_dialog, null);
        mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // The empty drawable gives the window a background, which PopupWindow relies on to close
        // on outside touches.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        tvText1 = (TextView) popupView.findViewById(R.id.tvText1);
        tvText2 = (TextView) popupView.findViewById(R.id.tvText2);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        };
        popupView.findViewById(R.id.flBack).setOnClickListener(close);
        popupView.findViewById(R.id.btnCancel).setOnClickListener(close);
        popupView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the popup is already gone when the callback runs, even if
                // the callback throws.
                mPopupWindow.dismiss();
                if (incOnDialogConfirm != null) {
                    incOnDialogConfirm.onDialogConfirm();
                }
            }
        });
    }

    public void setText1(String text) {
        tvText1.setText(text);
    }

    /**
     * This is the only place that makes the second line visible, and once shown it stays visible
     * for any later text.
     */
    public void setText2(String text) {
        tvText2.setText(text);
        tvText2.setVisibility(View.VISIBLE);
    }

    public void setOnDialogConfirm(INCOnDialogConfirm incOnDialogConfirm) {
        this.incOnDialogConfirm = incOnDialogConfirm;
    }

    public void showPopupWindow() {
        // Centred on screen with no offset.
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
