/*
 * Holds a balance reply in two levels: ListBean groups, each holding its Record entries. Every
 * value, amounts included, is kept as a String. The classes expose only getters, so nothing here
 * assigns the fields.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 余额明细：余额和按月分组的记录
 */
public class BalanceInfo extends Base {

    private String balance;
    /**
     * Returned as stored, not copied. It may be null, since nothing here initialises it.
     */
    private List<ListBean> list;

    public String getBalance() {
        return balance;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** 一组记录，title 为组名（月份） */
    public static class ListBean extends Base {

        private String title;
        private List<Record> list;

        public String getTitle() {
            return title;
        }

        public List<Record> getList() {
            return list;
        }

    }

    /** 一条记录 */
    public static class Record extends Base {

        private String title;
        /**
         * A string, so it must be parsed before any sum or comparison by size.
         */
        private String amount;
        private String time;
        private String balance_type;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }

        public String getBalance_type() {
            return balance_type;
        }

    }

}
