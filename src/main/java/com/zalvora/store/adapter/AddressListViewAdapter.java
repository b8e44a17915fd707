/*
 * Binds addresses to ListView rows and reuses each row's ViewHolder through the view tag. Edit and
 * delete taps pass only the address id to the INCOnEdit and INCOnDel callbacks given at
 * construction, so the owning screen does the actual work. setAddressLists swaps the list without
 * notifying, so the caller calls notifyDataSetChanged afterwards.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.AddressList;
import com.zalvora.store.ncinterface.INCOnDel;
import com.zalvora.store.ncinterface.INCOnEdit;

import java.util.ArrayList;

/**
 * 收货地址列表的适配器: each address with its edit and delete buttons; cross-border addresses
 * (crosstype "1") also say whether the holder's identity is confirmed.
 */
public class AddressListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private INCOnDel incOnDel;
    private INCOnEdit incOnEdit;
    /**
     * Compared with "1"; any other value, null included, leaves the identity text out.
     */
    private String crosstype;
    private ArrayList<AddressList> addressLists = new ArrayList<>();

    public AddressListViewAdapter(Context context, INCOnDel incOnDel, INCOnEdit incOnEdit, String crosstype) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.incOnDel = incOnDel;
        this.incOnEdit = incOnEdit;
        this.crosstype = crosstype;
    }

    public void setAddressLists(ArrayList<AddressList> addressLists) {
        // Keeps the caller's list itself rather than a copy, and it must not be null because
        // getCount reads its size.
        this.addressLists = addressLists;
    }

    @Override
    public int getCount() {
        return addressLists.size();
    }

    @Override
    public Object getItem(int position) {
        return addressLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout root's own layout params.
            convertView = inflater.inflate(R.layout.listview_address_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvDefault = (TextView) convertView.findViewById(R.id.tvDefault);
            holder.btnEdit = convertView.findViewById(R.id.btnEdit);
            holder.btnDel = convertView.findViewById(R.id.btnDel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressList address = addressLists.get(position);
        holder.tvName.setText(address.getTrue_name());
        holder.tvPhone.setText(address.getMob_phone());
        // Area and street are joined with one space.
        holder.tvAddress.setText(address.getArea_info() + " " + address.getAddress());
        // Example: a default address with crosstype "1" and identity_confirmed "0" shows "默认地址
        // 未实名"; a non-default one shows only "  未实名", two leading spaces included.
        String tag = "1".equals(address.getIs_default()) ? "默认地址" : "";
        if ("1".equals(crosstype)) {
            tag += "1".equals(address.getIdentity_confirmed()) ? "  已实名" : "  未实名";
        }
        holder.tvDefault.setText(tag);
        // Listeners are set again on every bind, using the final address captured here, so a
        // recycled row reports the address it now shows.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incOnEdit.onEdit(address.getAddress_id());
            }
        });
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incOnDel.onDel(address.getAddress_id());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        TextView tvDefault;
        View btnEdit;
        View btnDel;
    }
}
