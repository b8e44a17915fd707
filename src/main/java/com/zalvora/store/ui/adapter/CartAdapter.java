/*
 * Backs the shopping-cart expandable list: groups are brands and children are their cart products.
 * The adapter never changes selection itself. A tick posts a CartEvent on the default EventBus
 * with the group, child and new state, and the subscriber updates the data and calls setData
 * again. Quantity changes go to the OnQtyChangeListener given at construction. editMode decides
 * whether a tick reflects selected or editSelected, so the same rows serve buying and editing.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.model.CartBrand;
import com.zalvora.store.model.CartProduct;
import com.zalvora.store.ui.view.AddAndSubView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 购物车：按品牌分组的商品。勾选时发 CartEvent("update_check_cart", 组, 商品, "1"/"0")；
 * 编辑状态下勾的是 editSelected。改数量交给 OnQtyChangeListener。
 */
public class CartAdapter extends BaseExpandableListAdapter {

    /**
     * Implemented by the page. It is called with the product and the new number each time a row's
     * quantity control reports a change.
     */
    public interface OnQtyChangeListener {
        void onQtyChanged(CartProduct product, int qty);
    }

    private final Context context;
    private final OnQtyChangeListener qtyListener;
    /**
     * Replaced whole by setData and never null.
     */
    private List<CartBrand> brands = new ArrayList<>();
    /**
     * When true, ticks show editSelected instead of selected.
     */
    private boolean editMode;

    public CartAdapter(Context context, OnQtyChangeListener qtyListener) {
        this.context = context;
        this.qtyListener = qtyListener;
    }

    /**
     * Data and mode always change together here, and the list redraws at once.
     */
    public void setData(List<CartBrand> brands, boolean editMode) {
        this.brands = brands == null ? new ArrayList<CartBrand>() : brands;
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return brands.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CartProduct> products = brands.get(groupPosition).getProduct_list();
        return products == null ? 0 : products.size();
    }

    @Override
    public CartBrand getGroup(int groupPosition) {
        return brands.get(groupPosition);
    }

    @Override
    public CartProduct getChild(int groupPosition, int childPosition) {
        return brands.get(groupPosition).getProduct_list().get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_brand_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_brand_name)).setText(getGroup(groupPosition).getBrand_name());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_product_item, parent, false);
        }
        final CartProduct product = getChild(groupPosition, childPosition);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.cbx_select);
        // A flag of "1" ticks the box; any other value leaves it clear.
        check.setChecked("1".equals(editMode ? product.getEditSelected() : product.getSelected()));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled when onClick runs, so isChecked gives the new
                // state. The positions were captured when the row was bound, and they stay right
                // as long as every data change goes through setData and a redraw.
                EventBus.getDefault().post(new CartEvent(CartEvent.UPDATE_CHECK_CART, groupPosition, childPosition,
                        check.isChecked() ? "1" : "0"));
            }
        });
        AppContext.getInstance().imageLoader.display(product.getDefault_image(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(product.getProduct_name());
        ((TextView) convertView.findViewById(R.id.txt_price)).setText("¥" + product.getPrice());
        TextView state = (TextView) convertView.findViewById(R.id.txt_state);
        // Being offline takes priority. If is_online is not "1" the label reads 已下架; if the
        // product is online with stock_out "1" it reads 库存不足; if it is online and in stock the
        // label is empty.
        state.setText("1".equals(product.getIs_online()) ? "1".equals(product.getStock_out()) ? "库存不足" : "" : "已下架");
        AddAndSubView qty = (AddAndSubView) convertView.findViewById(R.id.add_sub);
        // A reused row still carries the listener of the product it showed before. Clearing it
        // before setMaxNum and setNum means that if those setters report a change, the report
        // reaches neither the old product's listener nor this product's as a user edit.
        qty.setOnNumChangeListener(null);
        // The stock limit is set before the quantity.
        qty.setMaxNum(product.getStock());
        qty.setNum(product.getQty());
        qty.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChanged(View view, int num) {
                qtyListener.onQtyChanged(product, num);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
