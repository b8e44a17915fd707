/*
 * Full-screen popup telling the user the account was closed: onCreateContentView inflates its
 * layout, and init writes the member id and date into the message and makes the OK button dismiss
 * it.
 */
package com.zalvora.store.ui.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.base.baiyang.widget.BaseFullScreenFloat;
import com.zalvora.store.R;

/**
 * Tells that the account was closed: its member id and the day.
 */
public class LogoutFloat extends BaseFullScreenFloat {

    public LogoutFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_logout_float);
    }

    public void init(String memberId, String date) {
        ((TextView) findViewById(R.id.text)).setText("您的账号（ID：" + memberId + "）已于" + date + "注销成功，感谢您的使用");
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
