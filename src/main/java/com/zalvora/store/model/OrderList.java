/*
 * Holds a user's order list: a count string plus UserOrder summaries, each carrying ids, statuses,
 * amounts, logistics data and the same two product list types as OrderDetail. All classes are
 * plain value holders without logic, and the count is stored independently of the list, so it need
 * not equal order_list.size(). UserOrder is an inner non-static class, so it is created through an
 * OrderList instance.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class OrderList extends Base{

    /**
     * Text, not derived from order_list; comparing it with the list length needs parsing first,
     * and null and an empty value are both possible.
     */
    private String order_count;

    /**
     * Held by reference and null until set; an empty list and a missing list stay distinct.
     */
    private List<UserOrder> order_list;

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public List<UserOrder> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<UserOrder> order_list) {
        this.order_list = order_list;
    }

    /**
     * Summary of one order; fields that overlap with OrderDetail differ in name or type, e.g.
     * tax_amount here versus order_tax_amount there, and balance_price is a String here but a
     * double in OrderDetail, so copying between the two needs conversion.
     */
    public class UserOrder extends Base{
        private String order_id;
        private String order_sn;
        /**
         * Quantity and amounts are strings, so totals or comparisons require parsing and must
         * handle non-numeric text.
         */
        private String total_qty;
        private String order_amount;
        private String affix_money;
        private String order_status;
        private String refund_status;
        private String logistics_id ;
        private String logistics_com ;
        /**
         * Same element types as in OrderDetail; both lists are null until set and are kept
         * separate.
         */
        private List<OrderProduct> product_list;
        private List<OrderPresentProduct> present_product_list;

        private String audit_state;

        /**
         * The only primitive field in this class, so it reads 0 when never set while every other
         * field reads null.
         */
        private int allow_comment;

        private String is_global;

        private String en_logistics_com;

        private String payment_id;

        private String left_unpaid;

        private String tax_amount;

        /**
         * String here, unlike the double of the same name in OrderDetail and OrderSubmit.
         */
        private String balance_price;

        private String used_logistics_wap_api;

        public String getTax_amount() {
            return tax_amount;
        }

        public void setTax_amount(String tax_amount) {
            this.tax_amount = tax_amount;
        }

        public String getUsed_logistics_wap_api() {
            return used_logistics_wap_api;
        }

        public void setUsed_logistics_wap_api(String used_logistics_wap_api) {
            this.used_logistics_wap_api = used_logistics_wap_api;
        }

        public String getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }

        public String getEn_logistics_com() {
            return en_logistics_com;
        }

        public void setEn_logistics_com(String en_logistics_com) {
            this.en_logistics_com = en_logistics_com;
        }

        public String getIs_global() {
            return is_global;
        }

        public void setIs_global(String is_global) {
            this.is_global = is_global;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getTotal_qty() {
            return total_qty;
        }

        public void setTotal_qty(String total_qty) {
            this.total_qty = total_qty;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getAffix_money() {
            return affix_money;
        }

        public void setAffix_money(String affix_money) {
            this.affix_money = affix_money;
        }

        public String getAudit_state() {
            return audit_state;
        }

        public void setAudit_state(String audit_state) {
            this.audit_state = audit_state;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public String getLogistics_id() {
            return logistics_id;
        }

        public void setLogistics_id(String logistics_id) {
            this.logistics_id = logistics_id;
        }

        public String getLogistics_com() {
            return logistics_com;
        }

        public void setLogistics_com(String logistics_com) {
            this.logistics_com = logistics_com;
        }

        public List<OrderProduct> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<OrderProduct> product_list) {
            this.product_list = product_list;
        }

        public List<OrderPresentProduct> getPresent_product_list() {
            return present_product_list;
        }

        public void setPresent_product_list(List<OrderPresentProduct> present_product_list) {
            this.present_product_list = present_product_list;
        }

        public int getAllow_comment() {
            return allow_comment;
        }

        public void setAllow_comment(int allow_comment) {
            this.allow_comment = allow_comment;
        }

        public String getBalance_price() {
            return balance_price;
        }

        public void setBalance_price(String balance_price) {
            this.balance_price = balance_price;
        }

        public String getLeft_unpaid() {
            return left_unpaid;
        }

        public void setLeft_unpaid(String left_unpaid) {
            this.left_unpaid = left_unpaid;
        }
    }

}
