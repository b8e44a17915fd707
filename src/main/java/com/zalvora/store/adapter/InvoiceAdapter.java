/*
 * Lists invoice entries, each row showing title and content joined by two spaces, while a null
 * entry shows a fixed "add invoice" label. A toggle button on each row forwards a selection to the
 * adapter's item click listener with the row's position.
 */
package com.zalvora.store.adapter;

import androidx.annotation.Nullable;
import android.view.View;

import com.zalvora.store.R;
import com.zalvora.store.bean.InvoiceList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class InvoiceAdapter extends BaseQuickAdapter<InvoiceList,BaseViewHolder> {

    public InvoiceAdapter(@Nullable List<InvoiceList> data) {
        super(R.layout.listview_invoice_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, InvoiceList item) {
        // A null element stands for the add-invoice row, so the data list may contain null.
        if (item==null){
            helper.setText(R.id.textID,"新增发票内容");
        }else {
            helper.setText(R.id.textID, item.getInv_title() + "  " + item.getInv_content());
        }


        // Selection is cleared on every bind so a recycled row does not keep the previous entry's
        // toggle state.
        helper.getView(R.id.btncentent2).setSelected(false);
        helper.getView(R.id.btncentent2).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                v.setSelected(!v.isSelected());
                // Only a change to selected notifies; deselecting does nothing more. An item click
                // listener must be registered before the button is tapped, since its result is
                // called directly.
                if(v.isSelected()){

                        getOnItemClickListener().onItemClick(InvoiceAdapter.this,helper.getConvertView(),helper.getAdapterPosition());
                }
            }
        });
    }
}
