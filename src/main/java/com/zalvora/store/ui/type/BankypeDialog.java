/*
 * Builds a full-screen popup that explains one field of a credit-card form, either the expiry date
 * or the security code, using a text hint and an illustration. The constructor inflates the
 * layout, picks the texts and image from the type argument, and wires the two controls that
 * dismiss it. showPopupWindow then centres the popup over the hosting activity's window, so the
 * context passed in must be an Activity.
 */
package com.zalvora.store.ui.type;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ncinterface.INCOnDialogConfirm;

public class BankypeDialog {
    ImageView btnSelect2;
    TextView btnCancel;
    Context context;
    INCOnDialogConfirm incOnDialogConfirm;
    View popupView;
    PopupWindow mPopupWindow;

    TextView tv_title, tv_type3;

    /**
     * Any type other than 1 falls through to the security-code variant, so 0, 2 or a negative
     * value all show the same help.
     */
    public BankypeDialog(Context activity, int type) {
        this.context = activity;
        popupView = LayoutInflater.from(activity).inflate(R.layout.banktype, null);
        // The final true makes the popup focusable, so it takes key events such as back while
        // shown.
        mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable, even one wrapping no bitmap, lets the popup react to
        // outside touches on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        FrameLayout flBack = popupView.findViewById(R.id.flBack);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        tv_title = popupView.findViewById(R.id.tv_title);

        tv_type3 = popupView.findViewById(R.id.tv_type3);
        btnCancel = popupView.findViewById(R.id.btnCancel);
        btnSelect2 = (ImageView) popupView.findViewById(R.id.btnSelect2);

        if (type == 1) {

            tv_title.setText("有效期");
            tv_type3.setText("有效期是信用卡正面卡号下方的四位数字，格式为“年月份”，如20年4月则2004");
            btnSelect2.setBackgroundResource(R.drawable.cvv2tip);
        } else {

            tv_title.setText("安全码");
            tv_type3.setText("安全码是信用卡背面签名栏上的最后3位数字");
            btnSelect2.setBackgroundResource(R.drawable.cvv3tip);
        }


        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    public void setOnDialogConfirm(INCOnDialogConfirm incOnDialogConfirm1) {
        this.incOnDialogConfirm = incOnDialogConfirm1;
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


}
