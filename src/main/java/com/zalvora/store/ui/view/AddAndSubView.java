/*
 * Provides a quantity stepper: a minus button, a numeric EditText and a plus button inflated from
 * view_add_sub, kept between minNum and maxNum. The buttons change the shared num field by stepNum
 * and write it into the EditText. Every text change, typed or set from code, then runs through
 * NumTextWatcher. The watcher clamps out-of-range values, stores num, notifies OnNumChangeListener
 * and disables whichever button has reached its limit. initViews checks the button states only
 * against the default bounds of 1 and 100, so later setters take visible effect on the next
 * change.
 */
package com.zalvora.store.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.bridevex.app.baseblock.common.StringUtils;

/**
 * 加减控件
 */
public class AddAndSubView extends LinearLayout {
    Context context;
    /**
     * The constructors overwrite this 0 before init, so initViews writes the real starting value
     * into the field.
     */
    public int num = 0;
    int maxNum = 100;
    int minNum = 1;
    int stepNum = 1;

    /**
     * 标记数量是否由用户修改
     */
    boolean userChanged = false;
    /**
     * Holds the text NumTextWatcher last handled; equal text is not processed a second time.
     */
    private String lastText = "";
    Button addButton;
    Button minusButton;
    EditText editText;
    OnNumChangeListener numChangeListener;

    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        num = 1;
        init();
    }

    public AddAndSubView(Context context, int num) {
        super(context);
        this.context = context;
        this.num = num;
        init();
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        num = 1;

        init();
    }

    private void init() {
        initViews();
        bindListeners();
    }

    public void setMaxNum(int num) {
        maxNum = num;
        // A maximum of 0 locks the control, disabling editing and both buttons. Other values leave
        // the button states as they are until the next text change or click.
        if (maxNum == 0) {
            editText.setEnabled(false);
            setClick(false);
        }
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    /**
     * Places the cursor before the last character; for example, "12" gives position 1 and empty
     * text gives 0.
     */
    public void selectLastChar() {
        String content = editText.getText().toString().trim();
        editText.setSelection(Math.max(content.length() - 1, 0));
    }

    public void setMaxNum(String num) {
        // Empty text counts as 0 and so locks the control; non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        if (StringUtils.isEmpty(num)) {
            setMaxNum(0);
        } else {
            setMaxNum(Integer.parseInt(num));
        }
    }

    public void setMinNum(int num) {
        minNum = num;
    }

    private void initViews() {
        View v = View.inflate(context, R.layout.view_add_sub, null);
        minusButton = (Button) v.findViewById(R.id.minus);
        editText = (EditText) v.findViewById(R.id.edittext);
        addButton = (Button) v.findViewById(R.id.add);
        editText.setText(String.valueOf(num));
        // No setter can have run yet, so these checks use minNum 1 and maxNum 100; starting at num
        // 1 disables minus.
        if (num <= minNum) {
            minusButton.setBackgroundResource(R.mipmap.qty_adjust_minus_disabled);
            minusButton.setClickable(false);
        }

        if (num >= maxNum) {
            addButton
                    .setBackgroundResource(R.mipmap.qty_adjust_add_disabled);
            addButton.setClickable(false);
        }

        addView(v);
    }

    /**
     * setText runs NumTextWatcher at once, which may notify the listener and set userChanged.
     * Resetting the flag afterwards marks a value set from code as not user-made.
     */
    public void setNum(int num) {
        this.num = num;
        editText.setText(String.valueOf(num));
        userChanged = false;
    }

    public void setNum(String num) {
        setNum(Integer.parseInt(num));
    }

    public void setClick(boolean isClick) {
        if (isClick) {
            minusButton.setBackgroundResource(R.mipmap.qty_adjust_minus);
            minusButton.setClickable(true);
            addButton.setBackgroundResource(R.mipmap.qty_adjust_add);
            addButton.setClickable(true);
        } else {
            minusButton.setBackgroundResource(R.mipmap.qty_adjust_minus_disabled);
            minusButton.setClickable(false);
            addButton.setBackgroundResource(R.mipmap.qty_adjust_add_disabled);
            addButton.setClickable(false);
        }
    }

    public String getNum() {
        // Returns the raw text, or minNum as text when the field is empty; for example, "" gives
        // "1" with default bounds. The text is not clamped here.
        return StringUtils.isEmpty(editText.getText().toString()) ? (minNum + "") : editText.getText().toString();
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        numChangeListener = listener;
    }

    private void bindListeners() {
        ButtonClickListener clickListener = new ButtonClickListener();
        addButton.setOnClickListener(clickListener);
        minusButton.setOnClickListener(clickListener);
        editText.addTextChangedListener(new NumTextWatcher());
    }

    public EditText getEditText() {
        return editText;
    }

    public interface OnNumChangeListener {
        void onNumChanged(View view, int num);
    }

    class NumTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String qty = editable.toString();
            // Text equal to the last handled one, such as a button writing the same value again,
            // only moves the cursor to the end and skips the listener.
            if (lastText.equals(qty)) {
                editText.setSelection(editText.getText().toString().length());
                return;
            }
            lastText = qty;
            if (qty != null && !qty.equals("")) {
                int num = Integer.parseInt(qty);
                // Clamping applies only while minNum < maxNum. With bounds 1..100, typing "150"
                // calls setText("100"), which re-enters this method. The nested call stores 100,
                // notifies the listener and updates the buttons; this outer call then re-checks
                // the buttons with num already 100.
                if (num < minNum && minNum < maxNum) {
                    editText.setText(minNum + "");
                } else if (num > maxNum && minNum < maxNum) {
                    editText.setText(maxNum + "");
                } else {
                    editText.setSelection(editText.getText().toString().length());
                    AddAndSubView.this.num = num;
                    if (numChangeListener != null) {
                        numChangeListener.onNumChanged(AddAndSubView.this, num);
                        userChanged = true;
                    }
                }
            } else {
                // This num is the field, not the local above. Empty text sets it to 1 regardless
                // of minNum and tells the listener 1, while the field stays empty.
                num = 1;
                if (numChangeListener != null) {
                    numChangeListener.onNumChanged(AddAndSubView.this, num);
                    userChanged = true;
                }
            }
            // Minus is disabled at or below minNum and plus at or above maxNum, both judged on the
            // field num.
            if (num <= minNum) {
                minusButton.setBackgroundResource(R.mipmap.qty_adjust_minus_disabled);
                minusButton.setClickable(false);
            } else {
                minusButton.setBackgroundResource(R.mipmap.qty_adjust_minus);
                minusButton.setClickable(true);
            }

            if (num >= maxNum) {
                addButton.setBackgroundResource(R.mipmap.qty_adjust_add_disabled);
                addButton.setClickable(false);
            } else {
                addButton.setBackgroundResource(R.mipmap.qty_adjust_add);
                addButton.setClickable(true);
            }
        }
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The setText below also runs NumTextWatcher, which is what notifies the listener for
            // button clicks.
            userChanged = true;
            String qty = editText.getText().toString();
            if (qty != null && !qty.equals("")) {
                // The direction comes from the button's tag, "+" or "-", not from its id.
                if (v.getTag().equals("+")) {
                    // With the text "0", num is not increased; the text is then rewritten from
                    // num.
                    if (!qty.equals("0"))
                        num += stepNum;
                    // Values above the maximum clamp; for example, step 5, num 98 and max 100 give
                    // 103, which becomes 100, and plus is disabled below.
                    if (num > maxNum) {
                        num = maxNum;
                        editText.setText(num + "");
                    } else {
                        editText.setText(String.valueOf(num));
                    }
                } else if (v.getTag().equals("-")) {
                    num -= stepNum;
                    if (num < minNum) {
                        num = minNum;
                        editText.setText(num + "");
                    } else {
                        editText.setText(String.valueOf(num));
                    }
                }
            } else {
                // Empty text resets to 1 without using stepNum or minNum.
                num = 1;
                editText.setText("1");
            }

            if (num <= minNum) {
                minusButton.setBackgroundResource(R.mipmap.qty_adjust_minus_disabled);
                minusButton.setClickable(false);
            } else {
                minusButton.setBackgroundResource(R.mipmap.qty_adjust_minus);
                minusButton.setClickable(true);
            }

            if (num >= maxNum) {
                addButton.setBackgroundResource(R.mipmap.qty_adjust_add_disabled);
                addButton.setClickable(false);
            } else {
                addButton.setBackgroundResource(R.mipmap.qty_adjust_add);
                addButton.setClickable(true);
            }
        }
    }
}
