/*
 * Enumerates the target kinds a jump link can name, plus an Invalid constant.
 */
package com.zalvora.store.common.jumpprotocol;

public enum JumpProtocolType {
    ProductDetail,
    SubjectCouponList,
    SearchList,
    PrescriptionDetail,
    Promotion,
    Video,
    OpenYiFuZhen,
    DownloadYiFuZhen,
    Brand,
    MomActitivyList,
    RedEnvelope,
    HTML,
    Invalid;
}
