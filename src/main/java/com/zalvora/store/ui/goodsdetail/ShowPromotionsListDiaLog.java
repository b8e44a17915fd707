/*
 * Shows a caller-supplied adapter and item-click listener in a ListView inside a dialog anchored
 * to the bottom of the screen. The content height is two thirds of the screen height. show()
 * stretches the window to full width with a transparent background. The close icon dismisses the
 * dialog, and touches outside it do not cancel it.
 */
package com.zalvora.store.ui.goodsdetail;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalvora.store.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ShowPromotionsListDiaLog extends Dialog implements View.OnClickListener {

    public ShowPromotionsListDiaLog(@NonNull Context context, BaseAdapter pBaseAdapter, AdapterView.OnItemClickListener pOnItemClickListener) {
        // No style is passed, so the context's default dialog theme applies.
        super(context);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        int height = wm.getDefaultDisplay().getHeight();//获取屏幕的高

        getWindow().setGravity(Gravity.BOTTOM);
        // The height keeps two thirds of the screen with integer division: 1920 gives 1920 - 640 =
        // 1280px, and 2000 gives 2000 - 666 = 1334px.
        setContentView(LayoutInflater.from(context).inflate(R.layout.fragmnet_goods_detail_dialog_promotions, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - height / 3));
        findViewById(R.id.iv_shut_down).setOnClickListener(this);
        ListView mLvPromotions = (ListView) findViewById(R.id.lv_promotions);
        mLvPromotions.setAdapter(pBaseAdapter);
        // Row clicks go straight to the caller's listener; the dialog itself does not react to
        // them.
        mLvPromotions.setOnItemClickListener(pOnItemClickListener);
        //禁止控制取消
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show() so they act on the displayed window.
        WindowManager.LayoutParams lAttributes = getWindow().getAttributes();
        lAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        lAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lAttributes);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is passed to VdsAgent, then the dialog closes; only the close icon uses this
        // listener.
        VdsAgent.onClick(this, view);
        dismiss();
    }
}
