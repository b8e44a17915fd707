/*
 * Renders vouchers through BaseQuickAdapter, which calls convert once per row. type 0 shows the
 * check mark and type 1 hides it and fades the row. selectPos is compared with each holder's
 * adapter position, so the owner refreshes the rows after changing it.
 */
package com.zalvora.store.adapter;

import com.zalvora.store.R;
import com.zalvora.store.bean.StoreVoucherList;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * 店铺优惠券列表的适配器: the vouchers a store's order can use, the chosen one marked; type 1 lists
 * those it cannot use, greyed and without a mark.
 */
public class StoreVoucherListViewAdapter extends BaseQuickAdapter<StoreVoucherList, BaseViewHolder> {
    private int type;
    private int selectPos = -1;

    public StoreVoucherListViewAdapter(ArrayList<StoreVoucherList> data) {
        this(data, 0);
    }

    public StoreVoucherListViewAdapter(ArrayList<StoreVoucherList> data, int type) {
        super(R.layout.view_store_voucher_item, data);
        this.type = type;
    }

    /** The position of the chosen voucher; -1 for none. */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreVoucherList item) {
        helper.setText(R.id.voucherPrice, ShopHelper.getSymbol() + item.getVoucher_price());
        // An empty or zero limit shows coupe_any. Otherwise coupe_manjian is formatted with the
        // symbol plus the limit, so a limit of "99" fills its placeholder with symbol + "99". A
        // limit that is not a number makes parseDouble throw.
        helper.setText(R.id.voucherLimit, ShopHelper.isEmpty(item.getVoucher_limit()) || Double.parseDouble(item.getVoucher_limit()) == 0
                ? mContext.getString(R.string.coupe_any) : String.format(mContext.getString(R.string.coupe_manjian), ShopHelper.getSymbol() + item.getVoucher_limit()));
        helper.setText(R.id.voucherTitle, item.getVoucher_title());
        helper.setText(R.id.voucherDate, item.getVoucher_date_str());
        // setGone shows the mark when its flag is true, so only type 0 rows have one.
        helper.setGone(R.id.voucherChecked, type == 0);
        helper.getView(R.id.voucherChecked).setSelected(helper.getAdapterPosition() == selectPos);
        helper.itemView.setAlpha(type == 0 ? 1f : 0.5f);
    }
}
