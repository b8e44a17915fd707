/*
 * EditText that shows a clear icon at its right end whenever it holds text, and empties the field
 * when that icon is tapped. A TextWatcher keeps the icon and clearVisible in step with the text,
 * and the touch handler reads that flag.
 */
package com.zalvora.store.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zalvora.store.R;

public class EditTextWithDel extends EditText {

    private Drawable clearIcon;
    private boolean clearVisible;
    private Context context;

    public EditTextWithDel(Context context) {
        super(context, null);
    }

    /**
     * Only this constructor loads the icon and adds the watcher. Built with the one-argument
     * constructor, clearIcon stays null and the tap check is skipped.
     */
    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupClearIcon();
    }

    private void setupClearIcon() {
        clearIcon = context.getResources().getDrawable(R.mipmap.delete_username);
        addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            public void afterTextChanged(Editable arg0) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (length() < 1) {
            // Index 0 of getCompoundDrawables is the left drawable, and it is passed back so only
            // the right slot changes.
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null, null, null);
            clearVisible = false;
        } else {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null, clearIcon, null);
            clearVisible = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

          if(clearIcon != null && (event.getAction() == MotionEvent.ACTION_UP)){
              //点击落在右侧清除图标区域内
              boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight()))
                  && (event.getX() < ((getWidth() - getPaddingRight())));
      
              // A tap counts when x lies between the icon's left edge and the right padding. With
              // width 400, paddingRight 10 and a 40 px icon, that is x from 351 to 389. The event
              // still goes on to super afterwards.
              if(isClean && clearVisible){
                  this.setText("");
              }
          }


          return super.onTouchEvent(event);

     }
}
