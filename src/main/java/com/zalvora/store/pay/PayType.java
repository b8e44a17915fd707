/*
 * Enumerates the two payment channels, each carrying a fixed string code.
 */
package com.zalvora.store.pay;

public enum PayType {
    ALIPAY("1"),
    WXPAY("2"),;

    PayType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    private String code;
}
