/*
 * Stepper widget for a quantity: minus and add buttons change a held count, and an EditText shows
 * it and accepts typed values when the keyboard's Done action fires. Every change goes through
 * updateStatus. It clamps the count into minLimit..limit, enables or disables the buttons at the
 * bounds, reports the value to the Callback and rewrites the text. NextOpration runs after each
 * Done edit.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class BYQuantityView extends BaseLinearLayout {

    TextView btnAppCommonMinus;
    EditText tvAppCommonCount;
    TextView btnAppCommonAdd;
    /**
     * Inclusive upper bound; setLimit re-clamps the current quantity at once.
     */
    int limit = 9999;
    int minLimit = 1;
    Callback callback;
    /**
     * Held count; the EditText can differ from it while the user is still typing.
     */
    int quantity = 1;
    NextOpration nextOpration;

    public void setNextOpration(NextOpration nextOpration){
        this.nextOpration = nextOpration;
    }

    public BYQuantityView(Context context) {
        super(context);
    }

    public BYQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYQuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BYQuantityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getMinLimit() {
        return minLimit;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        updateStatus();
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
        updateStatus();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public EditText getTvAppCommonCount() {
        return tvAppCommonCount;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View contentView = inflate(context, R.layout.app_common_quantity_view, this);
        btnAppCommonMinus = (TextView) contentView.findViewById(R.id.btnAppCommonMinus);
        tvAppCommonCount = (EditText) contentView.findViewById(R.id.tvAppCommonCount);
        btnAppCommonAdd = (TextView) contentView.findViewById(R.id.btnAppCommonAdd);

        btnAppCommonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMinusClicked();
            }
        });

        btnAppCommonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked();
            }
        });

        tvAppCommonCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_DONE){
                    try {
                        // The typed value is taken as is and updateStatus below clamps it, so 15
                        // typed with limit 10 becomes 10 and callback.done(10) fires.
                        quantity=Integer.parseInt(tvAppCommonCount.getText().toString());
                    } catch (NumberFormatException e) {
                        // 输入无效时保留原数量
                    }
                    // Runs even after a parse failure, which rewrites the text back to the kept
                    // quantity and discards the invalid input.
                    updateStatus();
                    tvAppCommonCount.clearFocus();

                    if(nextOpration!=null){
                        nextOpration.next();
                    }
                }
                // Returning false leaves the Done action unconsumed, so the default editor
                // handling still runs.
                return false;
            }
        });

        updateStatus();
    }

    private void updateStatus() {
        // The minimum is applied before the maximum, so when minLimit exceeds limit the result is
        // limit: min 5, limit 3 and quantity 1 go to 5, then 3.
        if (quantity < minLimit) {
            quantity = minLimit;
        }

        if (quantity > limit) {
            quantity = limit;
        }

        // At a bound the matching button is disabled, so clicks cannot push past it; setQuantity
        // still goes through the clamp above.
        if (quantity >= limit) {
            btnAppCommonAdd.setEnabled(false);
        } else {
            btnAppCommonAdd.setEnabled(true);
        }

        if (quantity <= minLimit) {
            btnAppCommonMinus.setEnabled(false);
        } else {
            btnAppCommonMinus.setEnabled(true);
        }

        // Fires on every update, including setLimit, setMinLimit and setQuantity, even when the
        // value did not change.
        if (callback != null) {
            callback.done(quantity);
        }
        tvAppCommonCount.setText(quantity + "", TextView.BufferType.EDITABLE);
    }

    public void onMinusClicked() {
        // Decrements first and lets updateStatus clamp, so a click at minLimit leaves the count
        // unchanged.
        --quantity;
        updateStatus();
    }

    public void onAddClicked() {
        ++quantity;
        updateStatus();
    }

    public int getQuantity() {
        // Reads the displayed text rather than the held count, so it reflects uncommitted typing
        // and throws NumberFormatException when the text is not a whole number.
        return Integer.parseInt(tvAppCommonCount.getText().toString());
    }

    public String getQuantityString() {
        return tvAppCommonCount.getText().toString();
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        updateStatus();
    }

    public void hideKeyboard(View view){
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
        }
    }

    public interface Callback {
        public void done(int quantity);
    }

    public interface NextOpration{
        public void next();
    }
}
