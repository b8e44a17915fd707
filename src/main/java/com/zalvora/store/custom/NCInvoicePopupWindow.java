/*
 * Shows a full-screen invoice/voucher notice popup, inflated from popupwindow_invoice_voucher_view
 * and centred on the screen, which the user closes with its single button. The constructor builds
 * and configures the PopupWindow once, and showPopupWindow can then display it.
 */
package com.zalvora.store.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvora.store.R;

public class NCInvoicePopupWindow{
    View popupView;
    PopupWindow mPopupWindow;
    TextView tv_button;
    Context context;
    public NCInvoicePopupWindow(Context context){
        this.context=context;
        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_invoice_voucher_view, null);
        // MATCH_PARENT in both directions with focusable true, so the popup covers the whole
        // window and takes key and touch focus.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // With clipping off, the popup can extend beyond the screen's normal bounds.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        tv_button=popupView.findViewById(R.id.tv_button);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }
    public void showPopupWindow(){
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

}
