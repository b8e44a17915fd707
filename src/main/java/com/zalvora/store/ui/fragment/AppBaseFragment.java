/*
 * Base for the fragments of the main pages. createCallback builds a request callback that drops
 * answers once the fragment is detached, records login state and the returned token, and then
 * passes a successful result's data to onDataLoaded or any other result to handleResult, both with
 * the caller's tag. appContext and eventBus are set in onCreate. onDestroy unregisters the
 * fragment from the EventBus if it is registered.
 */
package com.zalvora.store.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalvora.store.AppContext;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

/**
 * 主页各页的基类：请求的回调同 AppBaseActivity.createCallback（保存 token，201 为未登录，失败时提示 message），
 * 成功交给 onDataLoaded，其余交给 handleResult；页面关闭时注销 EventBus。
 */
public abstract class AppBaseFragment extends Fragment {

    protected AppContext appContext;
    protected EventBus eventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = AppContext.getInstance();
        eventBus = EventBus.getDefault();
    }

    /**
     * The tag comes back unchanged, so a subclass with several requests can tell their answers
     * apart; BrandFragment passes its API path.
     */
    protected RequestConfig createCallback(final String tag) {
        return new RequestConfig() {
            @Override
            public void onSuccess(Object data) {
                // Answers that arrive after the fragment is detached are dropped, so subclass
                // handlers never run without a host activity.
                if (!isAdded()) {
                    return;
                }
                Result result = (Result) data;
                if (result.isNoLogin()) {
                    appContext.setLoggedIn(false);
                }
                // The token is stored from every answer that gets this far, whether it succeeded,
                // failed or reported no login.
                appContext.setToken(result.getToken());
                if (result.isSuccess()) {
                    onDataLoaded(result.data, tag);
                } else {
                    // showApiToast and showErrorToast are flags of RequestConfig. No message is
                    // shown for no-data or no-login results, but handleResult still runs for them.
                    if (showApiToast && !result.noData() && !result.isNoLogin()) {
                        ToastUtils.show(result.message);
                    }
                    handleResult(result, tag);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (isAdded() && showErrorToast) {
                    // Shows the network-error text when there is no connection and the API-error
                    // text otherwise. handleResult is not called on a transport failure.
                    ToastUtils.show(getString(StringUtils.isNetworkConnected(getActivity())
                            ? com.bridevex.app.baseblock.R.string.api_error : com.bridevex.app.baseblock.R.string.network_error));
                }
            }
        };
    }

    protected abstract void onDataLoaded(Object data, String tag);

    /**
     * Does nothing by default; override it to react to results that are not successful.
     */
    protected void handleResult(Result result, String tag) {
    }

    @Override
    public void onDestroy() {
        // The isRegistered check lets fragments that never registered reach this point without
        // error.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }
}
