/*
 * Lists addresses so one can be chosen for an order; the rows have no actions of their own. Each
 * row shows the receiver, a masked phone and the joined address. A 默认 label marks the default
 * address, and a tick marks the address whose id equals the one given at construction.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.model.UserAddressList;
import com.bridevex.app.baseblock.adapter.PageAdapter;

/**
 * 选择收货地址：当前订单所用的地址打勾，默认地址带"默认"
 */
public class AddressAdapter2 extends PageAdapter<UserAddressList.UserAddress> {

    /**
     * Id of the address the current order uses, compared with each row's addr_id. A null value
     * leaves every row unticked.
     */
    private final String currentAddrId;

    public AddressAdapter2(Context context, String currentAddrId) {
        super(context);
        this.currentAddrId = currentAddrId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.address_select_item, parent, false);
        }
        UserAddressList.UserAddress address = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_receiver_name)).setText(address.getReceiver_name());
        ((TextView) convertView.findViewById(R.id.txt_telephone)).setText(MoneyFormatter.maskPhone(address.getTelephone()));
        ((TextView) convertView.findViewById(R.id.txt_addr_detail)).setText(address.getArea_name() + address.getCity_name()
                + address.getDistrict_name() + address.getAddr_info());
        // GONE removes the default label's space when it is hidden.
        convertView.findViewById(R.id.txt_default).setVisibility("1".equals(address.getDefault_addr()) ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the tick's space when it is hidden, so the row's text does not shift
        // between ticked and unticked rows.
        convertView.findViewById(R.id.txt_selected).setVisibility(address.getAddr_id().equals(currentAddrId) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
