/*
 * Holds an order's carrier name and tracking id with a list of Logistics entries. Unlike most
 * models here, the list and each entry's fields have setters.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 订单物流
 */
public class OrderLogistics extends Base {

    private String logistics_com;
    private String logistics_id;
    private List<Logistics> context_list;

    public String getLogistics_com() {
        return logistics_com;
    }

    public String getLogistics_id() {
        return logistics_id;
    }

    public List<Logistics> getContext_list() {
        return context_list;
    }

    /**
     * Replaces the list reference rather than copying it.
     */
    public void setContext_list(List<Logistics> context_list) {
        this.context_list = context_list;
    }

    /** 一条物流记录：时间和内容 */
    public class Logistics extends Base {

        /**
         * Logistics is an inner, non-static class, so creating one needs an enclosing
         * OrderLogistics instance.
         */
        private String ftime;
        private String context;

        public String getFtime() {
            return ftime;
        }

        public void setFtime(String ftime) {
            this.ftime = ftime;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

    }

}
