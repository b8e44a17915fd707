/*
 * A search bar with three tappable parts: a scan icon, a search field and a message icon. init
 * inflates the layout into this view, and ButterKnife binds the three views and their click
 * handlers. Each handler starts an activity named by a class string, so the target classes are
 * only resolved when the tap happens. The scan tap first requests the camera permission group. It
 * opens the capture screen only on grant; otherwise it shows a toast listing the denied
 * permissions.
 */
package com.base.baiyang.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.zalvora.widget.BaseLinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class BYSearchView extends BaseLinearLayout {

    @BindView(R.id.qr_code)
    ImageView mQrCode;
    @BindView(R.id.search)
    TextView mSearch;
    @BindView(R.id.message)
    ImageView mMessage;

    public BYSearchView(Context context) {
        super(context);
    }

    public BYSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BYSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated with this as the root, so its children attach directly to this
        // layout. ButterKnife.bind must run afterwards, because it looks the ids up in the
        // inflated tree.
        View view = View.inflate(context, R.layout.widget_search_view, this);
        ButterKnife.bind(this, view);
    }

    /**
     * The hint is shown in the search TextView, which is not typed into here; tapping it opens the
     * search screen instead.
     */
    public void setHint(String hint) {
        mSearch.setHint(hint);
    }

    /**
     * res is a string resource id rather than literal text.
     */
    public void setHint(int res) {
        mSearch.setHint(res);
    }

    @OnClick(R.id.qr_code)
    public void onQrCodeClicked() {
        // No screen opens until the camera group is granted. The grant result arrives later
        // through one of the two actions, not as a return value of this call.
        AndPermission
                .with(mContext)
                .permission(Permission.Group.CAMERA)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(getContext(), "请设置" + permissions.toString() + "权限", Toast.LENGTH_SHORT).show();
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent();
                        // Because the target is given as a class-name string, a wrong or absent
                        // class only fails when startActivity runs.
                        intent.setClassName(mContext, "com.zalvora.store.bracode.ui.CaptureActivity");
                        mContext.startActivity(intent);
                    }
                })
                .start();
    }

    @OnClick(R.id.search)
    public void onSearchClicked() {
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.zalvora.store.ui.home.SearchActivity");
        mContext.startActivity(intent);
    }

    @OnClick(R.id.message)
    public void onMessageClicked() {
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.zalvora.store.ui.mine.IMNewListActivity");
        mContext.startActivity(intent);
    }
}
