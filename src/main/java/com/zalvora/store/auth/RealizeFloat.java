/*
 * Full-screen popup explaining why authentication is needed. onCreateContentView inflates its
 * layout, and init must be called afterwards to wire the close button and the reason text. init
 * colours the phone number inside the reason string and makes it clickable. Tapping the number
 * opens a confirm dialog, and confirming opens the dialer with that number.
 */
package com.zalvora.store.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvora.store.R;
import com.zalvora.store.utils.IOSDialog;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class RealizeFloat extends BaseFullScreenFloat {
    public RealizeFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.view_realize_authentication_float);
    }

    /**
     * Reads getContentView, so it only works once the popup's content view has been created.
     */
    public void init(){

        View view = getContentView();

        TextView sure =  view.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView link =  view.findViewById(R.id.link);

        String tip = getContext().getString(R.string.authentication_reason);

        // 高亮并可点击提示文字中的电话号码，点击后弹出拨号确认框
        SpannableString spannable = new SpannableString(tip);
        int color = ContextCompat.getColor(getContext(), R.color.nc_blue);
        ForegroundColorSpan span = new ForegroundColorSpan(color);

        // The reason string resource must contain this exact number; if it does not, indexOf gives
        // -1 and setSpan rejects the negative start with an IndexOutOfBoundsException.
        int start = tip.indexOf("400-000-0000");
        int end = start + "400-000-0000".length();
        // INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at its end.
        spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Only the confirm button gets a listener; the cancel button passes null.
                IOSDialog.showDialog(getContext(),"", "400-000-0000", "呼叫", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only pre-fills the dialer and places no call, so no call
                        // permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "400-000-0000");
                        intent.setData(data);
                        getContext().startActivity(intent);
                    }
                }, null).show();
            }
        };
        spannable.setSpan(clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        link.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        link.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
