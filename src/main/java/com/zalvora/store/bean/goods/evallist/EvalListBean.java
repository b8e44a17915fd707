package com.zalvora.store.bean.goods.evallist;

/**
 * An evaluation shown on a goods detail.
 */
public class EvalListBean {
}
