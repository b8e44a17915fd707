package com.zalvora.store.bean.goods.evallist;

import com.zalvora.store.bean.GoodsEvaluateInfo;

/**
 * An evaluation shown on a goods detail.
 */
public class EvalListBean extends GoodsEvaluateInfo {
}
