// Stand-in for React Native's DefaultHardwareBackBtnHandler: the host's default back action.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
