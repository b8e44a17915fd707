/*
 * Lists the user's orders with order number, status text, the first product's image and name, the
 * item count and the paid amount. statusText turns the audit and order status codes into the label
 * used in each row.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.model.OrderList;
import com.zalvora.store.model.OrderProduct;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.adapter.PageAdapter;

/**
 * 我的订单：订单号、状态、第一件商品、件数和金额
 */
public class OrderListAdapter extends PageAdapter<OrderList.UserOrder> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    /** 订单状态的文字 */
    static String statusText(OrderList.UserOrder order) {
        if ("100".equals(order.getAudit_state())) {
            return "等待审核";
        }
        switch (order.getOrder_status()) {
            case "paying": return "待付款";
            case "shipping": return "待发货";
            case "shipped": return "待收货";
            case "evaluating": return "待评价";
            case "finished": return "交易完成";
            case "canceled": return "订单取消";
            case "refund": return "40".equals(order.getRefund_status()) ? "退款完成" : "退款中";
            default: return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_item, parent, false);
        }
        OrderList.UserOrder order = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_order_sn)).setText("订单编号：" + order.getOrder_sn());
        ((TextView) convertView.findViewById(R.id.txt_order_status)).setText(statusText(order));
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.image);
        TextView nameText = (TextView) convertView.findViewById(R.id.txt_product_name);
        // Orders with no products clear the image controller and the name, so a recycled row does
        // not keep the previous order's picture and text.
        if (order.getProduct_list() != null && order.getProduct_list().size() > 0) {
            OrderProduct first = order.getProduct_list().get(0);
            AppContext.getInstance().imageLoader.display(first.getDefault_image(), image);
            // With more than one product a trailing "and others" marker follows the first name; an
            // order of 3 products shows the first name plus the marker.
            nameText.setText(first.getProduct_name() + (order.getProduct_list().size() > 1 ? " 等" : ""));
        } else {
            image.setController(null);
            nameText.setText("");
        }
        ((TextView) convertView.findViewById(R.id.txt_total)).setText("共" + order.getTotal_qty() + "件商品 实付\u00A5" + order.getOrder_amount());
        return convertView;
    }
}
