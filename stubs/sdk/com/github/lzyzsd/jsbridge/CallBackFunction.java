// Stand-in for JsBridge's CallBackFunction: carries an answer back across the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
