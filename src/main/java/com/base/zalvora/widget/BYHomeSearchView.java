/*
 * Custom LinearLayout forming a home-screen search bar: init inflates its layout into itself and
 * ButterKnife wires four child views and their click handlers. Tapping the search box or the
 * message icon opens an activity named by a class string. Tapping the QR icon first asks for the
 * camera permission group, then opens a capture activity if it is granted or shows a toast if it
 * is denied. The hint setters and getSearchView let callers adjust the search TextView.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * Home页面搜索框
 *
 */
public class BYHomeSearchView extends BaseLinearLayout {

    @BindView(R.id.qr_code)
    ImageView mQrCode;
    @BindView(R.id.search)
    TextView mSearch;
    @BindView(R.id.message)
    ImageView mMessage;
    @BindView(R.id.avator)
    ImageView mAvator;

    public BYHomeSearchView(Context context) {
        super(context);
    }

    public BYHomeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYHomeSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BYHomeSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // View.inflate with this as root attaches the layout to this view and returns this view,
        // so the bind below searches this view's own children.
        View contentView = View.inflate(context, R.layout.widget_home_search_view, this);
        // Binding must follow inflation; until it runs the fields are null, and setHint or
        // getSearchView would see null.
        ButterKnife.bind(this, contentView);
        actived(true);
    }

    public void setHint(String hint) {
        mSearch.setHint(hint);
    }

    public void setHint(int hint) {
        mSearch.setHint(hint);
    }

    @OnClick(R.id.avator)
    public void onAvatorClicked() {
    }

    @OnClick(R.id.qr_code)
    public void onQrCodeClicked() {
        // Asynchronous: exactly one of the two actions below runs once the permission request
        // resolves, so nothing after start() may assume the camera is available.
        AndPermission.with(mContext)
                .permission(Permission.Group.CAMERA)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(getContext(),"请设置"+permissions.toString()+"权限",Toast.LENGTH_SHORT).show();

                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent=new Intent();
                        // The target activity is named by a class-name string, so renaming that
                        // class is not caught at compile time.
                        intent.setClassName(mContext,"com.zalvora.store.bracode.ui.CaptureActivity");
                        mContext.startActivity(intent);
                    }
                }).start();
    }

    @OnClick(R.id.search)
    public void onSearchClicked() {
        //进入到搜索页面
        Intent intent=new Intent();
        intent.setClassName(mContext, "com.zalvora.store.ui.home.SearchActivity");
        mContext.startActivity(intent);
    }

    @OnClick(R.id.message)
    public void onMessageClicked() {
        Intent intent=new Intent();
        intent.setClassName(mContext,"com.zalvora.store.ui.mine.IMNewListActivity");
        mContext.startActivity(intent);
    }

    public TextView getSearchView() {
        return this.mSearch;
    }

    public void actived(boolean active) {
    }
}
