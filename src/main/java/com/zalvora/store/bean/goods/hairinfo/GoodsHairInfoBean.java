package com.zalvora.store.bean.goods.hairinfo;

/**
 * Where a goods ships from and to: the area delivered to, whether it is in stock there, and the delivery note.
 */
public class GoodsHairInfoBean {
    private String area_name;
    private String if_store_cn;
    private String content;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getIf_store_cn() {
        return if_store_cn;
    }

    public void setIf_store_cn(String if_store_cn) {
        this.if_store_cn = if_store_cn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
