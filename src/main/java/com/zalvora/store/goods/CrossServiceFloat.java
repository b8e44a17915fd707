/*
 * A full-screen popup that lists service entries, each showing a title and a description. Callers
 * pass the list to setData and then call init. init wires the close button and creates the adapter
 * on the first call; later calls only swap in the current list, so the same popup can be reopened
 * with new data.
 */
package com.zalvora.store.goods;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.bean.ContractDetail;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CrossServiceFloat extends BaseFullScreenFloat {

    RecyclerView mServiceData;
    List<ContractDetail> mData;
    ServiceAdapter mAdapter;

    public CrossServiceFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_cross_service_float);
    }

    /**
     * Shows whatever mData holds when it is called, so setData must come first.
     */
    public void init() {
        View view = getContentView();
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mServiceData = view.findViewById(R.id.serviceData);
        // The layout manager and adapter are set only once; later calls leave them in place and
        // replace only the data.
        if (mAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mServiceData.setLayoutManager(layoutManager);
            mAdapter = new ServiceAdapter(mData);
            mServiceData.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the reference; the list appears on the next init call.
     */
    public void setData(List<ContractDetail> contractDetails) {
        this.mData = contractDetails;
    }

    class ServiceAdapter extends BaseQuickAdapter<ContractDetail, BaseViewHolder> {

        public ServiceAdapter(List<ContractDetail> data) {
            super(R.layout.view_cross_service_float_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContractDetail item) {
            helper.setText(R.id.title, item.getCtiName());
            helper.setText(R.id.desc, item.getDesc());
        }
    }
}
