/*
 * Binds each MineIcon to a horizontal button that shows its text, its drawable above the text and
 * its own click listener.
 */
package com.zalvora.store.ui.mine;

import com.zalvora.store.R;
import com.zalvora.store.widght.DrawableHorizontalButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineIconAdapter extends BaseQuickAdapter<MineIcon, BaseViewHolder> {

    public MineIconAdapter(List<MineIcon> data) {
        super(R.layout.view_icon_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineIcon item) {
        DrawableHorizontalButton icon = helper.getView(R.id.icon);

        icon.setText(item.text);
        // Only the top drawable slot is filled; 0 leaves the other sides empty.
        icon.setCompoundDrawablesWithIntrinsicBounds(0, item.res, 0, 0);
        icon.setOnClickListener(item.clickListener);
    }
}
