/*
 * Full-screen popup that lets the user pick one of three item groups, whose counts are passed in,
 * and reports the choice to the caller's Handler as a Message code. Confirm sends what 1, 2 or 9
 * for the first, second or third row; Cancel and the back area send 3; each of these also
 * dismisses the popup. Rows with a zero count are hidden, and the row click listeners keep the
 * three select buttons working as a radio group. Call showPopupWindow after construction to
 * display it.
 */
package com.zalvora.store.custom.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ncinterface.INCOnDialogConfirm;

public class CartypeDialog {
    Context context;
    PopupWindow mPopupWindow;
    View popupView;
    ImageButton btnSelect, btnSelect2, btnSelect3;
    TextView btnCancel, btnConfirm;
    INCOnDialogConfirm incOnDialogConfirm;
    RelativeLayout rl_type1;
    RelativeLayout rl_type2;
    RelativeLayout rl_type3;
    TextView tv1;
    TextView tv2;
    TextView tv3;

    public CartypeDialog(Context context, int sum1 , int sum2,int sum3,final Handler handler) {
        this.context = context;

        popupView =  LayoutInflater.from(context).inflate(R.layout.cartype_dialog, null);
        // The final true makes the window focusable, so it takes key input such as Back while
        // shown.
        mPopupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable, even one wrapping a null bitmap, before the
        // outside-touch setting can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        FrameLayout flBack = (FrameLayout) popupView.findViewById(R.id.flBack);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area counts as cancel and sends the same code 3 as btnCancel.
                Message message = Message.obtain();
                message.what=3;
                handler.sendMessage(message);
                mPopupWindow.dismiss();
            }
        });

        rl_type1 = (RelativeLayout) popupView.findViewById(R.id.rl_type1);
        rl_type2 = (RelativeLayout) popupView.findViewById(R.id.rl_type2);
        rl_type3 = (RelativeLayout) popupView.findViewById(R.id.rl_type3);
        // A row is hidden when its count is 0. The first visible option starts selected.
        if (sum1 == 0) {
            rl_type1.setVisibility(View.GONE);
        }
        if (sum2 == 0) {
            rl_type2.setVisibility(View.GONE);
        }
        if (sum3 == 0) {
            rl_type3.setVisibility(View.GONE);
        }
        btnSelect = (ImageButton) popupView.findViewById(R.id.btnSelect);
        // Worked cases: counts (0,0,4) leave this false and btnSelect3 is selected below; (0,2,5)
        // selects btnSelect2; (0,0,0) selects this one even though every row is hidden.
        btnSelect.setSelected(sum1 != 0 || (sum2 == 0 && sum3 == 0));
        // btnSelect2 and btnSelect3 are assigned further down. This listener reads the fields only
        // when clicked, so they are set by then.
        rl_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSelect.setSelected(true);
                btnSelect2.setSelected(false);
                btnSelect3.setSelected(false);

            }
        });
        rl_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSelect3.setSelected(true);
                btnSelect2.setSelected(false);
                btnSelect.setSelected(false);

            }
        });
        btnSelect2 = (ImageButton) popupView.findViewById(R.id.btnSelect2);
        btnSelect3 = (ImageButton) popupView.findViewById(R.id.btnSelect3);
        // With btnSelect unselected, exactly one of these two lines selects its button, depending
        // only on whether sum2 is zero. As a result exactly one select button starts selected.
        btnSelect2.setSelected(!btnSelect.isSelected() && sum2 != 0);
        btnSelect3.setSelected(!btnSelect.isSelected() && sum2 == 0);

        rl_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSelect.setSelected(false);
                btnSelect3.setSelected(false);
                btnSelect2.setSelected(true);
            }
        });
        tv1 = (TextView) popupView.findViewById(R.id.tv_sum1);
        // Each label shows the count with the 件 suffix, so 3 gives "3件". setText1 and setText2 can
        // overwrite the first two labels later.
        tv1.setText(String.valueOf(sum1)+"件");
        tv3 = (TextView) popupView.findViewById(R.id.tv_sum3);
        tv3.setText(String.valueOf(sum3)+"件");
        tv2 = (TextView) popupView.findViewById(R.id.tv_sum2);
        tv2.setText(String.valueOf(sum2)+"件");
        btnCancel = (TextView) popupView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                message.what=3;
                handler.sendMessage(message);
                mPopupWindow.dismiss();
            }
        });
        btnConfirm = (TextView) popupView.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                // Exactly one button is selected at any time, so what always ends up as 1, 2 or 9.
                if (btnSelect.isSelected()){
                    message.what=1;
                }
                else if (btnSelect2.isSelected()){
                    message.what=2;
                }
                else if (btnSelect3.isSelected()){
                    message.what=9;
                }
                handler.sendMessage(message);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow .setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Message message = Message.obtain();
                message.what=3;
             }
        });
    }

    public void setOnDialogConfirm(INCOnDialogConfirm incOnDialogConfirm) {
        this.incOnDialogConfirm = incOnDialogConfirm;
    }

    /**
     * Replaces the whole label, including the count and suffix set by the constructor.
     */
    public void setText1(String text){
        tv1.setText(text);
    }
    public void setText2(String text){
        tv2.setText(text);
    }
    public void showPopupWindow() {
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

}
