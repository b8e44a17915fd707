// Stand-in for the XG push SDK: a notification click, with the custom content the push carried.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
