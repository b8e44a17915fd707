/*
 * Holds an address, balance flags, a coupon choice, cart totals and grouped products in one
 * object. Products are nested three levels deep: brand_list holds BrandListEntity groups, and each
 * group holds ProductListEntity rows. Alongside them, coupon_list holds CouponListEntity items and
 * present_product_list holds CartPresentProduct items. Most values are strings, but cart_amount,
 * real_pay and coupon_value are doubles, so they read 0.0 rather than null when never set. Every
 * member is a plain stored field; no method here computes a total or links a coupon to an amount.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class UseCouponFreight extends Base {
    private String addr_id;
    private String receiver_name;
    private String telephone;
    private String addr_detail;
    /**
     * The address fields are flat strings on this object, so only one address is held at a time.
     */
    private String default_addr;
    private String if_receipt;
    private String is_balance;
    private String balance;
    /**
     * Typed Object, so whatever value is set comes back unconverted and callers must check its
     * runtime type before use.
     */
    private Object tag_id;
    /**
     * A string count, unlike the double amounts; parse it before doing arithmetic.
     */
    private String coupon_num;
    /**
     * Double like real_pay and coupon_value; the three are stored independently, so real_pay is
     * not recomputed when cart_amount or coupon_value changes.
     */
    private double cart_amount;
    private String affix_money;
    private String total_qty;
    /**
     * Reads 0.0 when never set, so a zero here cannot be told apart from an unset value.
     */
    private double real_pay;
    private String selected_qty;
    /**
     * Shares its name with CouponListEntity.use_coupon_id, but nothing here ties the two or
     * updates any entity's selected flag, so keeping them consistent is up to the caller.
     */
    private String use_coupon_id;
    /**
     * Double, while each CouponListEntity.amount is a String; converting between them is left to
     * callers.
     */
    private double coupon_value;
    /**
     * is_show_prompt and promote_text are separate; nothing here shows or hides the text according
     * to the flag.
     */
    private String is_show_prompt;
    private String promote_text;
    /**
     * Each coupon carries its own selected flag, and no code here limits how many are selected at
     * once.
     */
    private List<CouponListEntity> coupon_list;
    /**
     * Top of the brand-to-product nesting; each BrandListEntity carries its own product_list.
     */
    private List<BrandListEntity> brand_list;
    /**
     * Elements are CartPresentProduct, stored and returned by reference.
     */
    private List<CartPresentProduct> present_product_list;

    public List<CartPresentProduct> getPresent_product_list() {
        return present_product_list;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getPresent_product_list.
     */
    public void setPresent_product_list(List<CartPresentProduct> present_product_list) {
        this.present_product_list = present_product_list;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAddr_detail(String addr_detail) {
        this.addr_detail = addr_detail;
    }

    public void setDefault_addr(String default_addr) {
        this.default_addr = default_addr;
    }

    public void setIf_receipt(String if_receipt) {
        this.if_receipt = if_receipt;
    }

    public void setIs_balance(String is_balance) {
        this.is_balance = is_balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTag_id(Object tag_id) {
        this.tag_id = tag_id;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public void setCart_amount(double cart_amount) {
        this.cart_amount = cart_amount;
    }

    public void setAffix_money(String affix_money) {
        this.affix_money = affix_money;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

    public void setReal_pay(double real_pay) {
        this.real_pay = real_pay;
    }

    public void setSelected_qty(String selected_qty) {
        this.selected_qty = selected_qty;
    }

    public void setUse_coupon_id(String use_coupon_id) {
        this.use_coupon_id = use_coupon_id;
    }

    public void setCoupon_value(double coupon_value) {
        this.coupon_value = coupon_value;
    }

    public void setIs_show_prompt(String is_show_prompt) {
        this.is_show_prompt = is_show_prompt;
    }

    public void setPromote_text(String promote_text) {
        this.promote_text = promote_text;
    }

    public void setCoupon_list(List<CouponListEntity> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public void setBrand_list(List<BrandListEntity> brand_list) {
        this.brand_list = brand_list;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddr_detail() {
        return addr_detail;
    }

    public String getDefault_addr() {
        return default_addr;
    }

    public String getIf_receipt() {
        return if_receipt;
    }

    public String getIs_balance() {
        return is_balance;
    }

    public String getBalance() {
        return balance;
    }

    public Object getTag_id() {
        return tag_id;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public double getCart_amount() {
        return cart_amount;
    }

    public String getAffix_money() {
        return affix_money;
    }

    public String getTotal_qty() {
        return total_qty;
    }

    /**
     * Returns the stored double unchanged; nothing here derives it from cart_amount, coupon_value
     * or affix_money.
     */
    public double getReal_pay() {
        return real_pay;
    }

    public String getSelected_qty() {
        return selected_qty;
    }

    public String getUse_coupon_id() {
        return use_coupon_id;
    }

    public double getCoupon_value() {
        return coupon_value;
    }

    public String getIs_show_prompt() {
        return is_show_prompt;
    }

    public String getPromote_text() {
        return promote_text;
    }

    public List<CouponListEntity> getCoupon_list() {
        return coupon_list;
    }

    public List<BrandListEntity> getBrand_list() {
        return brand_list;
    }

    /**
     * One coupon; all its data fields are strings, including amount and the two times, so
     * comparing or summing them needs parsing first.
     */
    public static class CouponListEntity extends Base {
        private String coupon_id;//优惠券编号
        private String type;//优惠券类型 2:满津贴券 3:免邮券
        private String use_coupon_id;//用户优惠券编号
        private String coupon_name;//优惠券名称
        private String amount;//优惠金额
        private String start_time;//开始使用时间
        /**
         * Times are kept as raw strings with no format enforced, so ordering them needs parsing.
         */
        private String end_time;//截止使用时间

        /**
         * The only field with an initializer, so each new instance starts unselected; it is a
         * boolean, unlike ProductListEntity.selected, which is a String.
         */
        private boolean selected = false;

        /**
         * Named isSelected rather than getSelected, matching the primitive boolean field.
         */
        public boolean isSelected() {
            return selected;
        }

        /**
         * Sets only this coupon; others in coupon_list keep their own value.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUse_coupon_id(String use_coupon_id) {
            this.use_coupon_id = use_coupon_id;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getType() {
            return type;
        }

        public String getUse_coupon_id() {
            return use_coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getAmount() {
            return amount;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    /**
     * Groups the products of one brand under brand_id and brand_name.
     */
    public static class BrandListEntity extends Base {
        private String brand_id;
        private String brand_name;
        /**
         * Nested ProductListEntity rows; null when never set, so iterating code should check
         * first.
         */
        private List<ProductListEntity> product_list;

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public void setProduct_list(List<ProductListEntity> product_list) {
            this.product_list = product_list;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public List<ProductListEntity> getProduct_list() {
            return product_list;
        }

        /**
         * One product row inside a brand group; because it is declared inside BrandListEntity,
         * outside code names it UseCouponFreight.BrandListEntity.ProductListEntity.
         */
        public static class ProductListEntity extends Base {
            private String product_id;
            private String product_name;
            private String default_image;
            /**
             * A String, not a boolean like CouponListEntity.selected, so callers compare its text
             * rather than test it directly.
             */
            private String selected;
            /**
             * price and market_price are both strings here, while the outer totals are doubles.
             */
            private String price;
            private String market_price;
            private String qty;
            private String stock;
            private String is_coupon;
            private String stock_out;
            private String is_online;
            private String is_edit;
            /**
             * is_online, is_edit and is_valid are independent strings; no code here combines them
             * into one state.
             */
            private String is_valid;

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setDefault_image(String default_image) {
                this.default_image = default_image;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setIs_coupon(String is_coupon) {
                this.is_coupon = is_coupon;
            }

            public void setStock_out(String stock_out) {
                this.stock_out = stock_out;
            }

            public void setIs_online(String is_online) {
                this.is_online = is_online;
            }

            public void setIs_edit(String is_edit) {
                this.is_edit = is_edit;
            }

            public void setIs_valid(String is_valid) {
                this.is_valid = is_valid;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getDefault_image() {
                return default_image;
            }

            public String getSelected() {
                return selected;
            }

            public String getPrice() {
                return price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getQty() {
                return qty;
            }

            public String getStock() {
                return stock;
            }

            public String getIs_coupon() {
                return is_coupon;
            }

            public String getStock_out() {
                return stock_out;
            }

            public String getIs_online() {
                return is_online;
            }

            public String getIs_edit() {
                return is_edit;
            }

            public String getIs_valid() {
                return is_valid;
            }
        }
    }
}
