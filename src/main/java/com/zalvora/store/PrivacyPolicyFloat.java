/*
 * Shows a full-screen privacy prompt whose text has two tappable document titles, each opening
 * ProtocolActivity with a different type extra. init must be called after construction to wire the
 * accept and cancel buttons and the link text. The accept and cancel buttons close the popup and
 * report the choice through the optional Callback.
 */
package com.zalvora.store;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.common.ProtocolActivity;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class PrivacyPolicyFloat extends BaseFullScreenFloat {

    Callback callback;
    public PrivacyPolicyFloat(Context context , Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_privacy_policy_float);
    }

    public Callback getCallback() {
        return callback;
    }

    public void init() {
        View contentView = getContentView();
        TextView sure = contentView.findViewById(R.id.sure);
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView link = contentView.findViewById(R.id.link);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept notifies the callback before dismissing, while cancel dismisses first and
                // then notifies; a null callback just closes the popup.
                if( callback!=null ) {
                    callback.accept();
                }
                PrivacyPolicyFloat.this.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyFloat.this.dismiss();
                if( callback!=null ) {
                    callback.refuse();
                }
            }
        });
        link.setText(getSpan());
        // LinkMovementMethod is required for taps on the ClickableSpans to reach their onClick.
        link.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getSpan(){
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent( getContext() , ProtocolActivity.class);
                intent.putExtra("type" , 1 );
                getContext().startActivity( intent );
            }
        };
        SpannableString spanableInfo = new SpannableString("为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款。");
        // Offsets 32 to 38 (end exclusive) cover the first bracketed title, 《隐私政策》, and 39 to 45
        // cover the second, 《用户协议》, so editing the sentence means recounting both ranges.
        spanableInfo.setSpan(clickableSpan , 32, 38 , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent( getContext() , ProtocolActivity.class);
                intent.putExtra("type" , 2 );
                getContext().startActivity( intent );
            }
        };
        spanableInfo.setSpan(clickableSpan2 , 39, 45 , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * accept is called when the user confirms and refuse when the user cancels.
     */
    public static interface Callback {
        void accept();
        void refuse();
    }

    /**
     * The click listeners read the callback field when clicked, so a callback set after init still
     * receives the result.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
