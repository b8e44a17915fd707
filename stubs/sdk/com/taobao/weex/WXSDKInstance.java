// Stand-in for Weex's WXSDKInstance: the host a page renders in. There is no JavaScript engine here: the
// page named by its URL gets an empty root view, handed to the host as a rendered page would be.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener listener;
    private String bundleUrl;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    /** The URL of the page being shown. */
    public String getBundleUrl() {
        return bundleUrl;
    }

    /** Renders the page at url: its root view (described by the URL) reaches the listener on the main thread. */
    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        bundleUrl = url;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                FrameLayout root = new FrameLayout(context);
                root.setContentDescription(url);
                listener.onViewCreated(WXSDKInstance.this, root);
                listener.onRenderSuccess(WXSDKInstance.this, 0, 0);
            }
        });
    }

    /** The host is gone: nothing more reaches it. */
    public void onActivityDestroy() {
        listener = null;
    }
}
