/*
 * Shows a caller-supplied BaseQuickAdapter in a vertical RecyclerView inside a dialog anchored to
 * the bottom of the screen. The content is a fixed 520dp high. show() then stretches the window to
 * full width with a transparent background. The close icon dismisses the dialog, and touches
 * outside it do not cancel it.
 */
package com.zalvora.store.ui.goodsdetail;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ShowCouponListDiaLog extends Dialog implements View.OnClickListener {
    private final RecyclerView mElv_couponlist;

    public ShowCouponListDiaLog(@NonNull Context context, BaseQuickAdapter baseExpandableListAdapter) {
        // Uses the app's DialogStyle theme instead of the default dialog theme.
        super(context, R.style.DialogStyle);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
         wm.getDefaultDisplay().getHeight();//获取屏幕的高

        getWindow().setGravity(Gravity.BOTTOM);
        // Width fills the window and height is fixed at 520dp, converted by ShopHelper.dp2px,
        // whatever the list's length.
        setContentView(LayoutInflater.from(context).inflate(R.layout.fragment_goods_detail_dialog_couponlist, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ShopHelper.dp2px(520)));
        mElv_couponlist = (RecyclerView) findViewById(R.id.elv_couponlist);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mElv_couponlist.setLayoutManager(manager);
        mElv_couponlist.setAdapter(baseExpandableListAdapter);
        // The adapter is both set on the RecyclerView and bound to it, so it is tied to this
        // dialog's list.
        baseExpandableListAdapter.bindToRecyclerView(mElv_couponlist);

        findViewById(R.id.iv_shut_down).setOnClickListener(this);
        //禁止控制取消
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Window size and background are set after super.show(), so they act on the window that is
        // now showing.
        WindowManager.LayoutParams lAttributes = getWindow().getAttributes();
        lAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        lAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lAttributes);
        // The transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        unfoldUI();
    }

    /**
     * 展开UI时调用
     */
    public void unfoldUI() {

    }
    @Override
    @Instrumented
    public void onClick(View view) {
        // Only the close icon registers this listener. The click is passed to VdsAgent first, then
        // the dialog is dismissed.
        VdsAgent.onClick(this, view);
        dismiss();
    }
}
