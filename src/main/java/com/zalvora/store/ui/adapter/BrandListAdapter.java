/*
 * Shows the products of an order confirmation grouped by brand, read straight from the server's
 * JSON. The brands array holds one object per brand with brand_name and a product_list array.
 * Group rows show the brand name, and child rows show image, name, packing, unit price and
 * quantity. Missing arrays are replaced by empty ones, so counts drop to zero instead of failing,
 * and setData swaps the whole array and redraws.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单中按品牌分组的商品（brand_list：brand_name 与 product_list）
 */
public class BrandListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    /**
     * Never null: a null argument becomes an empty array, both here and in setData.
     */
    private JSONArray brands;

    public BrandListAdapter(Context context, JSONArray brands) {
        this.inflater = LayoutInflater.from(context);
        this.brands = brands == null ? new JSONArray() : brands;
    }

    public void setData(JSONArray brands) {
        this.brands = brands == null ? new JSONArray() : brands;
        // The redraw makes the list view ask for the new counts at once.
        notifyDataSetChanged();
    }

    /**
     * Finds the brand at that position and its product_list. A brand without that key gets a fresh
     * empty array, which means zero children.
     */
    private JSONArray products(int groupPosition) {
        JSONArray products = brands.optJSONObject(groupPosition).optJSONArray("product_list");
        return products == null ? new JSONArray() : products;
    }

    @Override
    public int getGroupCount() {
        return brands.length();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return products(groupPosition).length();
    }

    @Override
    public JSONObject getGroup(int groupPosition) {
        return brands.optJSONObject(groupPosition);
    }

    @Override
    public JSONObject getChild(int groupPosition, int childPosition) {
        return products(groupPosition).optJSONObject(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_brand_name)).setText(getGroup(groupPosition).optString("brand_name"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_product_item, parent, false);
        }
        JSONObject product = getChild(groupPosition, childPosition);
        // optString returns an empty string for a missing key. A product without a price therefore
        // shows only the currency sign, and one without qty shows a bare "X".
        AppContext.getInstance().imageLoader.display(product.optString("default_image"), (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_product_name)).setText(product.optString("product_name"));
        ((TextView) convertView.findViewById(R.id.txt_packing)).setText(product.optString("packing"));
        ((TextView) convertView.findViewById(R.id.txt_unit_price)).setText("\u00A5" + product.optString("price"));
        ((TextView) convertView.findViewById(R.id.txt_qty)).setText("X" + product.optString("qty"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Product rows are display only.
        return false;
    }
}
