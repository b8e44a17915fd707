package com.zalvora.store.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.utils.QRCode;
import com.base.baiyang.widget.BaseFullScreenFloat;

/**
 * A link as a QR code under its title, to be scanned from the screen; a tap closes it.
 */
public class QRImagePopupWindow extends BaseFullScreenFloat {

    public QRImagePopupWindow(Context context) {
        super(context);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_qr_image);
    }

    /** The link shown as a QR code and its title. */
    public void setStoreName(String url, String title) {
        ((TextView) getContentView().findViewById(R.id.title)).setText(title);
        ((ImageView) getContentView().findViewById(R.id.qr)).setImageBitmap(QRCode.createQRCode(url, 480));
    }
}
