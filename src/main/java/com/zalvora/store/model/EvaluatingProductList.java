/*
 * Wraps a single list of EvaluatingProduct entries behind a getter and setter, returning null
 * until the list is set.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class EvaluatingProductList extends Base {
    private List<EvaluatingProduct> product_list;

    public List<EvaluatingProduct> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<EvaluatingProduct> product_list) {
        this.product_list = product_list;
    }
}
