// Stand-in for JsBridge's BridgeHandler: answers a call the page makes to the app.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
