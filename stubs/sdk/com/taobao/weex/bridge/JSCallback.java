// Stand-in for Weex's JSCallback: hands a module's answer back to the page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
