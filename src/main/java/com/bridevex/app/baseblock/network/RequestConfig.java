package com.bridevex.app.baseblock.network;

import com.squareup.okhttp.Request;

/**
 * 一次请求的回调与设置。回调都在主线程：onStart（请求前）、onSuccess 或 onFailure、onFinish。
 * 同一设置有几个名字，任何一个为false即关闭：
 * 加载提示 showLoading / loadingEnabled / showDialog（为false时不调用onStart）；
 * 失败提示 showErrorToast / showToast / toastEnabled / showError / showErrorDialog；
 * 接口错误提示 showApiToast / showToast / toastEnabled / handleError。
 * rawJson为true时结果是JSONObject，不按Type解析。
 */
public class RequestConfig {

    public boolean showLoading = true;
    public boolean loadingEnabled = true;
    public boolean showDialog = true;

    public boolean showErrorToast = true;
    public boolean showToast = true;
    public boolean toastEnabled = true;
    public boolean showError = true;
    public boolean showErrorDialog = true;

    public boolean showApiToast = true;
    public boolean handleError = true;

    public boolean rawJson = false;

    public void onStart() {
    }

    public void onSuccess(Object result) {
    }

    public void onFailure(Request request, Exception e) {
    }

    public void onFinish() {
    }

    /** Folds the several names of one setting into the fields the callbacks read. */
    void settle() {
        boolean toast = showToast && toastEnabled;
        showErrorToast = showErrorToast && toast && showError && showErrorDialog;
        showApiToast = showApiToast && toast && handleError;
    }

    boolean loading() {
        return showLoading && loadingEnabled && showDialog;
    }
}
