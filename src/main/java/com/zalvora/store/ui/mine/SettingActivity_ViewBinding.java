/*
 * Connects a SettingActivity to its layout by looking up views by resource id, storing them in the
 * activity's fields and attaching click listeners that call the activity's handler methods. The
 * constructor does all lookups and wiring at once, and unbind() reverses it. The binder keeps the
 * activity and every clickable view in its own fields so that unbind() can clear the activity's
 * fields and detach each listener. Calling unbind() a second time throws.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind(); unbind() uses a null here to detect that
     * bindings were already cleared.
     */
    private SettingActivity target;

    /**
     * Each clickable view is held here, even those the activity also stores, so that unbind() can
     * remove its listener without reading the activity's fields.
     */
    private View rlAuthenticationView;
    private View rlRegistrotocolView;
    private View rlPrivacyView;
    private View btnLogoutView;
    private View avatorLayoutView;
    private View rlModifyPasswordView;
    private View nickLayoutView;
    private View rlBindMobileView;
    private View wechatLayoutView;
    private View rlPayPasswordView;
    private View rlFeedbackView;
    private View infoLayoutView;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * window. setContentView must already have run, or the required lookups fail.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required. A missing id, or a view of the wrong class for the typed lookups,
     * throws during construction. The quoted description names the field or method in that error
     * message.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Finds the view and casts it to the given class, so a layout change to another view type
        // fails here rather than at first use.
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", TextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
        View view;
        // One local variable is reused for each clickable view. Its value is copied into both the
        // activity field and this binder's field before the listener is attached.
        view = Utils.findRequiredView(source, R.id.rlAuthentication, "field 'authenticationView' and method 'rlAuthenticationClicked'");
        target.authenticationView = view;
        rlAuthenticationView = view;
        // A debouncing listener drops extra clicks that arrive in quick succession, so a double
        // tap runs the handler once. Each listener captures the final target parameter, not
        // this.target, so it keeps calling the activity until it is removed in unbind().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rlAuthenticationClicked();
            }
        });
        target.authenticationSetting = Utils.findRequiredViewAsType(source, R.id.authenticationView, "field 'authenticationSetting'", TextView.class);
        target.mAvator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'mAvator'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.rlRegistrotocol, "field 'rlRegistrotocol' and method 'registProtocolClicked'");
        target.rlRegistrotocol = view;
        rlRegistrotocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registProtocolClicked();
            }
        });
        target.tvPayPwd = Utils.findRequiredViewAsType(source, R.id.tvPayPwd, "field 'tvPayPwd'", TextView.class);
        target.ID = Utils.findRequiredViewAsType(source, R.id.id, "field 'ID'", TextView.class);
        target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", TextView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlPrivacy, "field 'rlPrivacy' and method 'privacyClicked'");
        target.rlPrivacy = view;
        rlPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.privacyClicked();
            }
        });
        target.versionCode = Utils.findRequiredViewAsType(source, R.id.versionCode, "field 'versionCode'", TextView.class);
        // From here on, views have only a click handler and no matching activity field. This
        // binder's field is the only stored reference used to detach them.
        view = Utils.findRequiredView(source, R.id.btnLogout, "method 'btnLogout'");
        btnLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnLogout();
            }
        });
        view = Utils.findRequiredView(source, R.id.avatorLayout, "method 'avatorLayoutClicked'");
        avatorLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.avatorLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlModifyPassword, "method 'rlModifyPassword'");
        rlModifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rlModifyPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.nickLayout, "method 'nickLayout'");
        nickLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nickLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlBindMobile, "method 'rlBindMobile'");
        rlBindMobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rlBindMobile();
            }
        });
        view = Utils.findRequiredView(source, R.id.wechatLayout, "method 'wechatLayoutClicked'");
        wechatLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wechatLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlPayPassword, "method 'rlPayPassword'");
        rlPayPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rlPayPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlFeedback, "method 'onFeedbackClicked'");
        rlFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeedbackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.infoLayout, "method 'infoLayoutClicked'");
        infoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.infoLayoutClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field to a local before nulling it, so the rest of the method still reaches
        // the activity while any repeated call fails at the check below.
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field this binder set on the activity, so the activity no longer holds
        // views after unbinding. The twelve fields cleared here match the twelve assigned in the
        // constructor.
        target.tvMobile = null;
        target.mInfo = null;
        target.authenticationView = null;
        target.authenticationSetting = null;
        target.mAvator = null;
        target.rlRegistrotocol = null;
        target.tvPayPwd = null;
        target.ID = null;
        target.wechat = null;
        target.nickname = null;
        target.rlPrivacy = null;
        target.versionCode = null;

        // Detaching each listener matters because every listener holds the activity. A view still
        // attached to the window would otherwise keep calling handlers on an unbound activity.
        // Each of the twelve clickable views is detached and then dropped.
        rlAuthenticationView.setOnClickListener(null);
        rlAuthenticationView = null;
        rlRegistrotocolView.setOnClickListener(null);
        rlRegistrotocolView = null;
        rlPrivacyView.setOnClickListener(null);
        rlPrivacyView = null;
        btnLogoutView.setOnClickListener(null);
        btnLogoutView = null;
        avatorLayoutView.setOnClickListener(null);
        avatorLayoutView = null;
        rlModifyPasswordView.setOnClickListener(null);
        rlModifyPasswordView = null;
        nickLayoutView.setOnClickListener(null);
        nickLayoutView = null;
        rlBindMobileView.setOnClickListener(null);
        rlBindMobileView = null;
        wechatLayoutView.setOnClickListener(null);
        wechatLayoutView = null;
        rlPayPasswordView.setOnClickListener(null);
        rlPayPasswordView = null;
        rlFeedbackView.setOnClickListener(null);
        rlFeedbackView = null;
        infoLayoutView.setOnClickListener(null);
        // After this line every field of the binder is null, so it holds no views and no activity.
        infoLayoutView = null;
    }
}
