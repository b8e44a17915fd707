/*
 * Defines a list adapter for anchor items, each showing a title and an image, with at most one
 * item marked activated at a time. pos and tempView record the selected row. Binding restores the
 * highlight from pos, and a tap moves it to the tapped row and reports the item's data string to
 * the listener.
 */
package com.zalvora.store.home;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class AnchorAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * -1 means no row is selected. This value is checked during binding, so scrolling restores the
     * highlight.
     */
    int pos = -1;
    /**
     * The view last activated, kept so a later tap can clear its highlight without rebinding the
     * list.
     */
    View tempView = null;
    /**
     * Optional background tint. It is null when the one-argument constructor is used.
     */
    ColorStateList stateListDrawable;

    public interface AnchorListener{
        void goAnchorById(String id);
    }
    AnchorListener anchorListener;

    public AnchorAdapter(List<JSONObject> data) {
        super(R.layout.view_anchor_item, data);
    }

    public AnchorAdapter(List<JSONObject> data,ColorStateList colorStateList) {
        super(R.layout.view_anchor_item, data);
        this.stateListDrawable = colorStateList;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        if(stateListDrawable!=null){
            helper.itemView.setBackgroundTintList(stateListDrawable);
        }
        // Recycled views are reset here, so a view reused for another row does not keep an old
        // highlight.
        helper.itemView.setActivated(helper.getLayoutPosition()==pos);
        if(helper.getLayoutPosition()==pos){
            tempView = helper.itemView;
        }
        helper.setText(R.id.text,item.optString("image_title"));
        ShopHelper.loadImage(mContext,(ImageView) helper.getView(R.id.icon),item.optString("image"));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous view only when a different view is tapped. Tapping the same
                // row again keeps it activated.
                if(tempView!=null){
                    if(tempView!=helper.itemView){
                        tempView.setActivated(false);
                        tempView=helper.itemView;
                        tempView.setActivated(true);
                    }
                }else{
                    tempView = helper.itemView;
                    tempView.setActivated(true);
                }
                pos = helper.getLayoutPosition();
                helper.itemView.setActivated(true);
                if(anchorListener!=null){
                    // The item's "data" value identifies the anchor target. optString gives an
                    // empty string when the key is absent.
                    anchorListener.goAnchorById(item.optString("data"));
                }
            }
        });
    }
    
    
    
    public void setAnchorListener(AnchorListener anchorListener){
        this.anchorListener = anchorListener;
    }
}
