/*
 * Shows the user's delivery addresses in a non-refreshable list loaded from ApiPaths.ADDRESS_LIST,
 * reusing a layout whose bottom button is relabelled to add an address. Both that button and the
 * empty-state button open UserAddressEditActivity with request code 1, and a return with result
 * code 1 reloads the list. Responses to the adapter's EDIT_ADDRESS callback replace the list just
 * as a fresh load does. A "Refresh_address" RefreshEvent on the event bus also triggers a reload.
 */
package com.zalvora.store.ui.activity.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.event.RefreshEvent;
import com.zalvora.store.model.UserAddressList;
import com.zalvora.store.ui.adapter.AddressAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.network.ApiClient;

import java.lang.reflect.Type;

public class UserAddressListActivity extends BaseListActivity {

    /**
     * The layout's cancel-collect bar is reused as the add-address bar; initViews makes it visible
     * and relabels its button.
     */
    private LinearLayout cancelLayout;private Button cancelButton;
    @Override
    protected void initViews() {
     super.initViews();
        cancelLayout=(LinearLayout)findViewById(R.id.llayout_cancel_collect);
         cancelButton=(Button)findViewById(R.id.btn_cancel_collect);
    cancelLayout.setVisibility(View.VISIBLE);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_f2f2f2)));
       listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.px20dp));
        cancelButton.setOnClickListener(this);
        cancelButton.setText("新增收货地址");
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.user_my_collect;
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        topBarView.setTitle("地址列表");
        refreshLayout.setRefreshEnable(false);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_dcdcdc)));
        listView.setDividerHeight(DensityUtil.dpToPx(this,0.5f));
        if (extras!=null){
            pendingAddrId=extras.getString("addr_id");
        }
        // Registering lets onEventMainThread receive RefreshEvent posts.
        eventBus.register(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.empty_btn:
                // No extras are passed, so the edit screen opens in new-address mode.
                IntentUtils.startForResult(this,UserAddressEditActivity.class,1);
                break;
            case R.id.btn_cancel_collect:
                //新增收货地址
                IntentUtils.startForResult(this,UserAddressEditActivity.class,1);
                break;
        }
    }

    @Override
    protected ApiClient prepareRequest(ApiClient request) {
        return request;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.ADDRESS_LIST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<UserAddressList>>(){}.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        // The EDIT_ADDRESS tag routes responses to actions started from list rows into
        // onDataLoaded, which accepts it alongside ADDRESS_LIST.
        return new AddressAdapter(this,createCallback(true,ApiPaths.EDIT_ADDRESS,false));
    }

    @Override
    protected void onDataLoaded(Object data, boolean isRefresh, String tag) {
        // Both tags' data are cast to UserAddressList, so a row action's response replaces the
        // adapter data without a separate reload.
        if (ApiPaths.ADDRESS_LIST.equals(tag)||ApiPaths.EDIT_ADDRESS.equals(tag)){
            multiStateView.setViewState(0);
            addressList=(UserAddressList)data;
            adapter.setData(addressList.getAddr_list());
        }
    }
    private UserAddressList addressList;
    /**
     * 监听 切换为默认地址
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        // Only events tagged "Refresh_address" reload; other RefreshEvent tags are ignored.
        if (refreshEvent.tag.equals("Refresh_address")){
            loadData(true,false);
        }
    }
    private String pendingAddrId;
    @Override
    protected void handleResultWithEmpty(Result result, boolean isRefresh, boolean isEmpty, String tag) {
        super.handleResultWithEmpty(result, isRefresh, isEmpty, tag);
        /** 地址数据拉取失败或者地址为空 */
        if (ApiPaths.ADDRESS_LIST.equals(tag)){
            multiStateView.setViewState(2);
            emptyMsg.setText("地址列表为空!");
            emptyIv.setImageResource(R.mipmap.address_list_empty_icon);
            emptyButton.setText("新增收货地址");
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(this);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests resultCode, not requestCode. UserAddressEditActivity sets 1 after a
        // successful save, and any other result, such as a back press, leaves the list as it is.
        switch (resultCode){
            case 1:
                //新增、编辑返回
                loadData(true,false);
                break;
        }
    }
}
