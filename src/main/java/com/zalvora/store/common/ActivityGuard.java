/*
 * Wraps opening a target screen behind either a plain start or a payment-password dialog. The
 * overloads without a Handler only toast and start the screen. The overloads with a Handler show
 * the dialog instead. The dialog sends the typed password to that Handler as a message, closes on
 * cancel, or opens the target in reset mode. The openWithMessage variants just forward to the
 * matching open.
 */
package com.zalvora.store.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ui.view.GridEditText;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

/**
 * 需要支付密码的操作前的一道关：有 Handler 时弹出支付密码输入框，输满 6 位后向 Handler 发
 * what 为 110、数据 pay_password 为所输密码的消息（"忘记密码"打开给定页面重置）；
 * 没有 Handler 时（还未设置或需要重置支付密码）直接打开给定页面。message 为服务器的提示。
 */
public class ActivityGuard {

    public static final int MSG_PAY_PASSWORD = 110;

    private final Activity activity;

    public ActivityGuard(Activity activity) {
        this.activity = activity;
    }

    public void open(Class<?> target) {
        open(null, target);
    }

    public void open(Class<?> target, Handler handler) {
        open(null, target, handler);
    }

    /**
     * The toast appears only for a non-empty message, but the target screen is started every time.
     */
    public void open(String message, Class<?> target) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
        IntentUtils.startActivity(activity, target);
    }

    public void open(String message, final Class<?> target, final Handler handler) {
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setContentView(R.layout.pay_password_dialog);
        TextView messageText = (TextView) dialog.findViewById(R.id.tv_pay_psw_msg);
        // The message line is hidden when there is no text, so the dialog has no empty gap.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageText.setText(message);
        final GridEditText passwordEdit = (GridEditText) dialog.findViewById(R.id.et_pay_psw);
        passwordEdit.setInputCompletedCallback(new GridEditText.InputCompletedCallback() {
            @Override
            public void onInputComplete() {
                // The message is obtained from the handler, so it is already addressed to that
                // handler's thread.
                Message msg = handler.obtainMessage(MSG_PAY_PASSWORD);
                Bundle data = new Bundle();
                data.putString("pay_password", passwordEdit.getRealText());
                msg.setData(data);
                // The dialog is dismissed before the message is sent, so it is gone by the time
                // the handler acts on the password.
                dialog.dismiss();
                handler.sendMessage(msg);
            }

            @Override
            public void onInputIncomplete() {
            }
        });
        dialog.findViewById(R.id.tv_pay_psw_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the handler receives no message at all.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_forget_psw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                // The target is opened with "reset" set to true, so it can tell a
                // forgotten-password visit from a normal one.
                bundle.putBoolean("reset", true);
                IntentUtils.startActivity(activity, target, bundle);
            }
        });
        dialog.show();
    }

    public void openWithMessage(String message, Class<?> target) {
        open(message, target);
    }

    public void openWithMessage(String message, Class<?> target, Handler handler) {
        open(message, target, handler);
    }
}
