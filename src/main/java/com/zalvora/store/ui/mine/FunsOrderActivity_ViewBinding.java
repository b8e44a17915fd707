/*
 * Connects a FunsOrderActivity to its layout's views and to four click targets. The constructor
 * fills each field by a required lookup. For a view that is both a field and a click target, it
 * looks the view up once, casts it for the field, keeps the untyped view for listener removal and
 * attaches a debounced listener. The three order-type views share one handler that receives the
 * clicked view, which is how onOrderTypeClicked tells them apart by id. unbind clears all of this
 * once; a second call throws.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.NoScrollViewPager;
import com.zalvora.store.R;
import com.google.android.material.tabs.TabLayout;

public class FunsOrderActivity_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind, which marks the binding as released.
     */
    private FunsOrderActivity target;

    /**
     * Holds the jiesuanzhouqi view for listener removal; the next three fields hold orderAll,
     * orderFenxiao and orderNormal, in that order.
     */
    private View view7f0904b7;

    private View view7f090668;

    private View view7f09066e;

    private View view7f090670;

    public FunsOrderActivity_ViewBinding(FunsOrderActivity target) {
        // Searches from the decor view, so the activity's layout must already be installed.
        this(target, target.getWindow().getDecorView());
    }

    public FunsOrderActivity_ViewBinding(final FunsOrderActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws IllegalStateException naming the quoted field; the typed lookups
        // also throw if the view has another class.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", NoScrollViewPager.class);
        // Layouts typed as plain View in the activity need no cast, so the untyped lookup is used.
        target.earingLayout = Utils.findRequiredView(source, R.id.earingLayout, "field 'earingLayout'");
        target.monthEaring = Utils.findRequiredViewAsType(source, R.id.monthEaring, "field 'monthEaring'", TextView.class);
        target.allEaring = Utils.findRequiredViewAsType(source, R.id.allEaring, "field 'allEaring'", TextView.class);
        target.secondLayout = Utils.findRequiredView(source, R.id.secondLayout, "field 'secondLayout'");
        target.settlementdivider = Utils.findRequiredView(source, R.id.settlementdivider, "field 'settlementdivider'");
        target.settlementleftLayout = Utils.findRequiredView(source, R.id.settlementleftLayout, "field 'settlementleftLayout'");
        target.settlementrightLayout = Utils.findRequiredView(source, R.id.settlementrightLayout, "field 'settlementrightLayout'");
        target.settlementdetailView = Utils.findRequiredViewAsType(source, R.id.settlementdetailView, "field 'settlementdetailView'", TextView.class);
        target.jiesuanLayout = Utils.findRequiredView(source, R.id.jiesuanLayout, "field 'jiesuanLayout'");
        target.settlementmonthEaring = Utils.findRequiredViewAsType(source, R.id.settlementmonthEaring, "field 'settlementmonthEaring'", TextView.class);
        target.earningDirectly = Utils.findRequiredViewAsType(source, R.id.earningDirectly, "field 'earningDirectly'", TextView.class);
        target.earningNoDirectly = Utils.findRequiredViewAsType(source, R.id.earningNoDirectly, "field 'earningNoDirectly'", TextView.class);
        target.earningSaleDirectly = Utils.findRequiredViewAsType(source, R.id.earningSaleDirectly, "field 'earningSaleDirectly'", TextView.class);
        // The description names both the field and the method, so a missing id reports both uses
        // of the view.
        view = Utils.findRequiredView(source, R.id.jiesuanzhouqi, "field 'jiesuanzhouqi' and method 'jiesuanzhouqi'");
        // castView throws IllegalStateException if the view is not a TextView; the untyped view is
        // what is kept for unbind.
        target.jiesuanzhouqi = Utils.castView(view, R.id.jiesuanzhouqi, "field 'jiesuanzhouqi'", TextView.class);
        view7f0904b7 = view;
        // After one click, further clicks are dropped until the listener re-enables itself on the
        // main thread, so a double tap opens the popup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jiesuanzhouqi();
            }
        });
        target.yongjinjine = Utils.findRequiredViewAsType(source, R.id.yongjinjine, "field 'yongjinjine'", TextView.class);
        target.shuihoushifa = Utils.findRequiredViewAsType(source, R.id.shuihoushifa, "field 'shuihoushifa'", TextView.class);
        target.jiesuanId = Utils.findRequiredViewAsType(source, R.id.jiesuanId, "field 'jiesuanId'", TextView.class);
        target.leixing = Utils.findRequiredViewAsType(source, R.id.leixing, "field 'leixing'", TextView.class);
        target.orderTypeLayout = Utils.findRequiredView(source, R.id.orderTypeLayout, "field 'orderTypeLayout'");
        view = Utils.findRequiredView(source, R.id.orderAll, "field 'orderAll' and method 'onOrderTypeClicked'");
        target.orderAll = Utils.castView(view, R.id.orderAll, "field 'orderAll'", TextView.class);
        view7f090668 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view p0 on, because onOrderTypeClicked switches on its id to
                // pick the filter.
                target.onOrderTypeClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.orderFenxiao, "field 'orderFenxiao' and method 'onOrderTypeClicked'");
        target.orderFenxiao = Utils.castView(view, R.id.orderFenxiao, "field 'orderFenxiao'", TextView.class);
        view7f09066e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOrderTypeClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.orderNormal, "field 'orderNormal' and method 'onOrderTypeClicked'");
        target.orderNormal = Utils.castView(view, R.id.orderNormal, "field 'orderNormal'", TextView.class);
        view7f090670 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOrderTypeClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FunsOrderActivity target = this.target;
        // Fails fast on a repeated unbind, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field filled by the constructor is cleared, including those that also carry
        // listeners.
        target.mTabLayout = null;
        target.mContent = null;
        target.earingLayout = null;
        target.monthEaring = null;
        target.allEaring = null;
        target.secondLayout = null;
        target.settlementdivider = null;
        target.settlementleftLayout = null;
        target.settlementrightLayout = null;
        target.settlementdetailView = null;
        target.jiesuanLayout = null;
        target.settlementmonthEaring = null;
        target.earningDirectly = null;
        target.earningNoDirectly = null;
        target.earningSaleDirectly = null;
        target.jiesuanzhouqi = null;
        target.yongjinjine = null;
        target.shuihoushifa = null;
        target.jiesuanId = null;
        target.leixing = null;
        target.orderTypeLayout = null;
        target.orderAll = null;
        target.orderFenxiao = null;
        target.orderNormal = null;

        // Removes each listener before dropping the view, because the anonymous listeners capture
        // the activity.
        view7f0904b7.setOnClickListener(null);
        view7f0904b7 = null;
        view7f090668.setOnClickListener(null);
        view7f090668 = null;
        view7f09066e.setOnClickListener(null);
        view7f09066e = null;
        view7f090670.setOnClickListener(null);
        view7f090670 = null;
    }
}
