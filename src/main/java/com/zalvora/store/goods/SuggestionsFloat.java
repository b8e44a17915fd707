/*
 * Defines a full-screen popup that shows one text in a price field with an OK button that closes
 * it. setContent must come before init, because init copies the stored text into the view once.
 */
package com.zalvora.store.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class SuggestionsFloat extends BaseFullScreenFloat {
    public SuggestionsFloat(Context context) {
        super(context);
    }
    /**
     * Stays null until setContent is called. If init runs first, the price text is set to null.
     */
    String content;
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_suggestions_float);
    }
    
    public void setContent(String content){
        this.content = content;
    }
    /**
     * Looks up views in the created content view and wires the button to dismiss, so call it after
     * the content view exists.
     */
    public void init(){
        View contentView = getContentView();
        TextView price = contentView.findViewById(R.id.price);
        TextView ok = contentView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        price.setText(content);
    }
    
    
}
