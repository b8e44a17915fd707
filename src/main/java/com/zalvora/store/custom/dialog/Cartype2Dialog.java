/*
 * Inflates cartype2_dialog into a full-screen, focusable PopupWindow whose flBack and btnConfirm
 * both just dismiss it; it reports no result to the caller. Build it, then call showPopupWindow to
 * show it centred.
 */
package com.zalvora.store.custom.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalvora.store.R;

/**
 * Full-screen notice that a cross-border order is over the amount one order may have.
 */
public class Cartype2Dialog {
    private final PopupWindow mPopupWindow;
    private final View popupView;

    public Cartype2Dialog(Activity activity) {
        popupView = LayoutInflater.from(activity).inflate(R.layout.cartype2_dialog, null);
        // The true flag makes the window focusable, so it takes key events such as back while it
        // is shown.
        mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // The empty drawable gives the window a background, which outside-touch dismissal relies
        // on.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        };
        popupView.findViewById(R.id.flBack).setOnClickListener(close);
        popupView.findViewById(R.id.btnConfirm).setOnClickListener(close);
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
