/*
 * Shows a remotely loaded Weex page inside the fragment. onCreateView inflates a container and an
 * error view, then render builds a fresh WXSDKInstance that loads pageUrl asynchronously and
 * reports back to this fragment as its render listener. onViewCreated places the rendered root
 * view in the container, and onException reveals the error view, whose click runs render again.
 * Each render destroys the previous instance first, and onDestroy destroys the last one, so at
 * most one instance is alive at a time.
 */
package com.zalvora.store.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.base.BaseFragment;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

/**
 * 首页: the shop's home page, a Weex page rendered into this tab; a page that fails to render can be
 * tried again.
 */
public class WeexHomePageFragment extends BaseFragment implements IWXRenderListener {

    /**
     * The current render; replaced on every render call and destroyed before replacement or when
     * the fragment goes away.
     */
    private WXSDKInstance mWXSDKInstance;
    private FrameLayout mContainer;
    private TextView mError;

    /** The page this tab shows. */
    protected String pageUrl() {
        // Protected, so a subclass can override it and reuse the same rendering and retry logic
        // for another page.
        return "https://m.shop.example/weex/home.js";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weex_page, container, false);
        mContainer = view.findViewById(R.id.weexContainer);
        mError = view.findViewById(R.id.weexError);
        mError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                render();
            }
        });
        render();
        return view;
    }

    private void render() {
        // Hidden before each attempt, so it reappears only if this attempt also fails.
        mError.setVisibility(View.GONE);
        // Tear down the earlier instance before a retry, so two instances never render into the
        // same container.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);
        // The simple class name serves as the page name, so a subclass renders under its own name;
        // the two nulls pass no options and no initial data.
        mWXSDKInstance.renderByUrl(getClass().getSimpleName(), pageUrl(), null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Clears the views of any earlier render, so a retry replaces the page instead of stacking
        // a second copy.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Only the error view is switched on; the container keeps whatever it already held.
        mError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }
}
