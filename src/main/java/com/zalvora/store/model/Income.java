/*
 * Holds income statistics: three totals as numbers plus a per-day breakdown in DayIncomeList
 * entries whose matching fields are kept as strings. Income itself does not extend Base while its
 * inner DayIncomeList does, and both override toString so that printing an Income also prints
 * every day entry.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.ArrayList;

public class Income {
    /**
     * Totals are primitives, so an unset value reads as 0 or 0.0 and cannot be told apart from a
     * real zero.
     */
    private double back_amount;
    private int register_num;
    private int effect_order_num;

    /**
     * Not summed or checked against the totals above; the overall back_amount and the per-day
     * back_amount strings are set independently.
     */
    private ArrayList<DayIncomeList> day_income_list;

    public void setBack_amount(double back_amount) {
        this.back_amount = back_amount;
    }
    public void setRegister_num(int register_num) {
        this.register_num = register_num;
    }
    public void setEffect_order_num(int effect_order_num) {
        this.effect_order_num = effect_order_num;
    }
    public double getBack_amount() {
        return back_amount;
    }
    public int getRegister_num() {
        return register_num;
    }
    public int getEffect_order_num() {
        return effect_order_num;
    }

    public ArrayList<DayIncomeList> getDay_income_list() {
        return day_income_list;
    }

    public void setDay_income_list(ArrayList<DayIncomeList> day_income_list) {
        this.day_income_list = day_income_list;
    }

    @Override
    public String toString() {
        // Concatenating the list calls ArrayList.toString, which calls DayIncomeList.toString on
        // each entry; with back_amount 12.5, register_num 3, effect_order_num 2 and no list set,
        // the result is Income{back_amount=12.5, register_num=3, effect_order_num=2,
        // day_income_list=null}.
        return "Income{" +
                "back_amount=" + back_amount +
                ", register_num=" + register_num +
                ", effect_order_num=" + effect_order_num +
                ", day_income_list=" + day_income_list +
                '}';
    }

    /**
     * Inner non-static class, so entries are created through an Income instance; its counts and
     * amount are Strings while date_time is an int that reads 0 when never set.
     */
    public class DayIncomeList extends Base {
        private String register_num;
        private String effect_order_num;
        private String back_amount;
        private int date_time;

        public String getRegister_num() {
            return register_num;
        }

        public void setRegister_num(String register_num) {
            this.register_num = register_num;
        }

        public String getEffect_order_num() {
            return effect_order_num;
        }

        public void setEffect_order_num(String effect_order_num) {
            this.effect_order_num = effect_order_num;
        }

        public String getBack_amount() {
            return back_amount;
        }

        public void setBack_amount(String back_amount) {
            this.back_amount = back_amount;
        }

        public int getDate_time() {
            return date_time;
        }

        public void setDate_time(int date_time) {
            this.date_time = date_time;
        }

        @Override
        public String toString() {
            // Wraps each string field in single quotes, so a field never set prints as 'null'
            // while date_time prints as a bare number.
            return "DayIncomeList{" +
                    "register_num='" + register_num + '\'' +
                    ", effect_order_num='" + effect_order_num + '\'' +
                    ", back_amount='" + back_amount + '\'' +
                    ", date_time=" + date_time +
                    '}';
        }
    }
}
