/*
 * Shows the user's saved delivery addresses, and each row can change them on the server or open an
 * editor. getView fills in the receiver, phone and joined address, then wires three actions. The
 * default checkbox saves the address again with the default flag set, the edit link opens
 * UserAddressEditActivity for a result, and the delete link asks for confirmation before deleting.
 * Both server calls report through the RequestConfig passed in, which is the only state the rows
 * share.
 */
package com.zalvora.store.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.model.UserAddressList;
import com.zalvora.store.ui.activity.user.UserAddressEditActivity;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.RequestConfig;

/**
 * 管理收货地址：设为默认、编辑（打开编辑页，请求码 1）、删除（先确认）。设默认和删除的结果都是新的地址列表，
 * 交给页面给的 config。
 */
public class AddressAdapter extends PageAdapter<UserAddressList.UserAddress> {

    /**
     * Request callback from the hosting page. Every saveAddress and deleteAddress issued from a
     * row hands its response here, so the page decides how to show the new list.
     */
    private final RequestConfig config;

    public AddressAdapter(Context context, RequestConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.address_item, parent, false);
        }
        final UserAddressList.UserAddress address = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_receiver_name)).setText(address.getReceiver_name());
        ((TextView) convertView.findViewById(R.id.txt_telephone)).setText(address.getTelephone());
        ((TextView) convertView.findViewById(R.id.txt_addr_detail)).setText(address.getArea_name() + address.getCity_name()
                + address.getDistrict_name() + address.getAddr_info());
        // The box mirrors default_addr. For "1" it is checked, reads 默认地址 and is disabled, so only
        // rows that are not the default can be clicked.
        CheckBox defaultBox = (CheckBox) convertView.findViewById(R.id.cbx_default);
        boolean isDefault = "1".equals(address.getDefault_addr());
        defaultBox.setChecked(isDefault);
        defaultBox.setText(isDefault ? "默认地址" : "设为默认");
        defaultBox.setEnabled(!isDefault);
        defaultBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every stored field unchanged with "1" as the flag argument, so the only
                // change requested is making this address the default.
                ApiCalls.saveAddress(address.getAddr_id(), address.getReceiver_name(), address.getTelephone(),
                        address.getDistrictid(), address.getCityid(), address.getAreaid(), address.getPost(),
                        address.getAddr_info(), "1", config);
            }
        });
        convertView.findViewById(R.id.txt_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole address goes as a Serializable extra under "userAddress" so the editor
                // can prefill it. The context must be an Activity for the cast, and request code 1
                // lets the page recognise the editor's result.
                Bundle bundle = new Bundle();
                bundle.putSerializable("userAddress", address);
                IntentUtils.startActivity((Activity) context, UserAddressEditActivity.class, bundle, 1);
            }
        });
        convertView.findViewById(R.id.txt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertView("确定删除该地址？", null, "取消", null, new String[]{"删除"}, context,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // The dialog has 取消 as its cancel button and one other button, 删除. Only
                        // position 0, the first entry of that array, leads to the delete call.
                        if (position == 0) {
                            ApiCalls.deleteAddress(address.getAddr_id(), config);
                        }
                    }
                }).show();
            }
        });
        return convertView;
    }
}
