/*
 * Full-screen popup that asks the user to confirm or cancel, with a sentence linking to a
 * membership agreement page. init must be called before the popup is shown, because it fills in
 * the clickable text and wires every button of the content view. OK and Cancel report true or
 * false to the optional callback and then close the popup; a tap on the backdrop closes it without
 * any callback.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ui.mine.RegisterMemberDocumentActivity;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class GitBagPerformFloat extends BaseFullScreenFloat {


    /**
     * May stay null, in which case the buttons only dismiss the popup.
     */
    Callback callback;

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public GitBagPerformFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_gitbag_perform_float);
    }

    /**
     * Level 1 picks one agreement title and every other level picks the other. The same level is
     * passed on to RegisterMemberDocumentActivity.
     */
    public void init(int level) {
        View view = getContentView();

        TextView text = view.findViewById(R.id.text);
        View contentLayout = view.findViewById(R.id.contentLayout);
        TextView checkedView = view.findViewById(R.id.checkedView);

        String spanText = null;
        if (level == 1) {
            spanText = "《VIP会员协议》";
        } else {
            spanText = "《VP会员协议》";
        }
        String content = "您可通过阅读" + spanText + "来了解详细信息";
        SpannableString ss = new SpannableString(content);
        // content is built around spanText, so indexOf always finds it. With the level-1 title the
        // span starts after the six leading characters and runs for the title's nine characters,
        // covering positions 6 to 15.
        int indexOf = content.indexOf(spanText);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), RegisterMemberDocumentActivity.class);
                // The activity receives the same level under the "level" extra.
                intent.putExtra("level", level);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);    //去掉下划线
                ds.setColor(0xFF012AF9);//设置文字颜色
            }
        }, indexOf, indexOf + spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        checkedView.setText(ss);
        // LinkMovementMethod is needed for the span's onClick to fire on a tap.
        checkedView.setMovementMethod(LinkMovementMethod.getInstance());


        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);
        View root = view.findViewById(R.id.root);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.done(true);
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.done(false);
                }
                dismiss();
            }
        });
        // Lets this text view scroll when its content is taller than the view.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A backdrop tap dismisses the popup without calling the callback, so the caller gets no
        // done call.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // consumes clicks so that taps on the content do not dismiss the popup
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * done(true) comes from OK and done(false) from Cancel, each just before the popup is
     * dismissed.
     */
    public interface Callback {
        void done(boolean confirm);
    }
}
