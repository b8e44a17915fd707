/*
 * A yes/no dialog: yes runs the caller's listener and then closes, no only closes, and back
 * presses or outside taps never close it.
 */
package com.zalvora.store.ui.type;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zalvora.store.R;

public class DeleteHistoryDiaLog extends Dialog implements View.OnClickListener {

    /**
     *
     * @param context  上下文
     */
    public DeleteHistoryDiaLog(Context context, final View.OnClickListener onClickListener) {
        //窗口样式
        super(context, R.style.DialogStyle);

        setContentView(R.layout.type_dialog_deletehistory);

        findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it receives the tapped view while
                // the dialog is still showing.
                onClickListener.onClick(v);
                dismiss();
            }
        });
        findViewById(R.id.tv_no).setOnClickListener(this);

        //页面点击其他地方不消失
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    @Override
    public void onClick(View v) {
        dismiss();
    }

}
