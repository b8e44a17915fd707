/*
 * Title bar that inflates view_top_bar into itself and holds a back button, a second left text, a
 * title, and a right slot showing either a text or an icon button. At construction, the hosting
 * context receives clicks from all four controls when it implements OnClickListener. The setter
 * methods replace those default handlers control by control. setRightText and the icon form of
 * setRightButton each hide the other right-side view.
 */
package com.zalvora.store.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.R;

/**
 * 顶部栏：返回键（imgBtn_back）、第二个左键“关闭”（txt_left）、标题、右侧文字（txt_right）或图标（imgBtn_right）。
 * 各个键默认交给所在页面的 onClick；返回键之后再按返回处理（页面没有自己关闭时）。
 */
public class TopBarView extends RelativeLayout {

    private final ImageButton backButton;
    private final TextView leftText;
    private final TextView titleText;
    private final TextView rightText;
    private final ImageButton rightButton;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's children directly under this view, which lets the
        // findViewById calls below run on this.
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        backButton = (ImageButton) findViewById(R.id.imgBtn_back);
        leftText = (TextView) findViewById(R.id.txt_left);
        titleText = (TextView) findViewById(R.id.txt_title);
        rightText = (TextView) findViewById(R.id.txt_right);
        rightButton = (ImageButton) findViewById(R.id.imgBtn_right);
        // Captured once at construction; if the context is not an OnClickListener, only the back
        // press remains as a default action.
        final OnClickListener page = context instanceof OnClickListener ? (OnClickListener) context : null;
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page != null) {
                    page.onClick(v);
                }
                // The page's onClick runs first; if it finished the activity, the isFinishing
                // check skips onBackPressed so back is not handled twice.
                if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        // When page is null, these calls leave the controls without a listener until a setter
        // supplies one.
        leftText.setOnClickListener(page);
        rightText.setOnClickListener(page);
        rightButton.setOnClickListener(page);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** showBack 为 false 时不显示返回键 */
    public void setTitle(String title, boolean showBack) {
        setTitle(title);
        // GONE rather than INVISIBLE, so the back button gives up its space in the layout.
        backButton.setVisibility(showBack ? VISIBLE : GONE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        // Showing the text hides the icon button, so the right slot shows only one of the two.
        rightButton.setVisibility(GONE);
    }

    public void setRightText(String text, OnClickListener listener) {
        setRightText(text);
        rightText.setOnClickListener(listener);
    }

    public void setRightButton(String text, OnClickListener listener) {
        setRightText(text, listener);
    }

    /** 文字左边带图标 */
    public void setRightButton(String text, OnClickListener listener, int iconRes) {
        setRightText(text, listener);
        // The icon sits to the left of the text at its intrinsic size; 0 for the other sides means
        // no drawable there.
        rightText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setRightButton(int iconRes, OnClickListener listener) {
        rightButton.setImageResource(iconRes);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
        // Mirror of setRightText: the icon shows and the text is hidden.
        rightText.setVisibility(GONE);
    }

    public void setRightIcon(int iconRes, OnClickListener listener) {
        setRightButton(iconRes, listener);
    }

    public void setRightVisibility(int visibility) {
        rightText.setVisibility(visibility);
        // The icon button is hidden whatever visibility is passed.
        rightButton.setVisibility(GONE);
    }

    public TextView getTxtRight() {
        return rightText;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        // Replacing the back listener drops the default handler, including its onBackPressed call;
        // setBackListener and setLeftClickListener do the same.
        backButton.setOnClickListener(listener);
    }

    public void setBackListener(OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    public void setLeftSecondButtonListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setLeftSecondButtonVisible(boolean visible) {
        leftText.setVisibility(visible ? VISIBLE : GONE);
    }
}
