/*
 * Connects GoodsGridFragment's grid and back-to-top button to its fields and routes button clicks
 * to topBtnClicked. The fragment calls unbind in onDestroyView to release both.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

public class GoodsGridFragment_ViewBinding implements Unbinder {
    private GoodsGridFragment target;

    private View topBtnClickView;

    /**
     * Only a constructor with an explicit root is provided, because a fragment has no window;
     * source is the fragment's inflated layout.
     */
    public GoodsGridFragment_ViewBinding(GoodsGridFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks the id, or if castView finds a view of a
        // different class.
        target.mGoodsData = Utils.findRequiredViewAsType(source, R.id.goodsData, "field 'mGoodsData'", SwipRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'topBtnClicked'");
        target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", Button.class);
        topBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topBtnClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GoodsGridFragment target = this.target;
        // unbind clears target first, so it works once; a second call throws instead of repeating
        // the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsData = null;
        target.topBtn = null;

        // Removing the listener drops the anonymous object that holds the fragment, so the view no
        // longer keeps the fragment alive.
        topBtnClickView.setOnClickListener(null);
        topBtnClickView = null;
    }
}
