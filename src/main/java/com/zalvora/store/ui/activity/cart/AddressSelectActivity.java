/*
 * Lists the user's saved delivery addresses for choosing one. The choice is returned to the caller
 * as the Serializable extra userAddress with result code 1. The bottom button and the empty-state
 * button both open UserAddressEditActivity with request code 1, and when the editor returns result
 * code 1 the list is reloaded. A failed or empty address reply switches to an empty state offering
 * the same add action.
 */
package com.zalvora.store.ui.activity.cart;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.model.UserAddressList;
import com.zalvora.store.ui.adapter.AddressAdapter2;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.zalvora.store.ui.activity.user.UserAddressEditActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 收货地址列表
 */

public class AddressSelectActivity extends BaseListActivity {


    private LinearLayout cancelLayout;
    private Button addButton;
    /**
     * The last address list loaded. onItemClick indexes into it by row position, so it must hold
     * the same items the adapter shows.
     */
    private UserAddressList addressList;
    /**
     * Address id from the addr_id extra, handed to AddressAdapter2 when the adapter is created.
     */
    private String addressId;


    @Override
    protected void initViews() {
        super.initViews();
        cancelLayout = (LinearLayout) findViewById(R.id.llayout_cancel_collect);
        addButton = (Button) findViewById(R.id.btn_cancel_collect);
        //底部新增按钮
        cancelLayout.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
        addButton.setText("新增收货地址");
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        topBarView.setTitle("地址列表");
        refreshLayout.setRefreshEnable(false);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_dcdcdc)));
        listView.setDividerHeight(DensityUtil.dp2px(this, 0.5f));
        // Extras may be absent here. If so, addressId stays null.
        if(extras!=null){
            addressId = extras.getString("addr_id");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.empty_btn:
            case R.id.btn_cancel_collect:
                // Request code 1 must match the check in onActivityResult for the list to reload.
                IntentUtils.startForResult(this,UserAddressEditActivity.class, 1);
                break;

        }
    }

    @Override
    protected ApiClient prepareRequest(ApiClient request) {
        // The address list request takes no extra parameters.
        return request;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.ADDRESS_LIST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<UserAddressList>>() {
        }.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        return new AddressAdapter2(this,addressId);
    }

    @Override
    protected void onDataLoaded(Object data, boolean isEmpty, String url) {
        if (ApiPaths.ADDRESS_LIST.equals(url)) {
            multiStateView.setViewState(0);
            addressList = (UserAddressList) data;
            if(!isEmpty){
                Intent intent = new Intent();
                intent.putExtra("userAddress", (Serializable) addressList.getAddr_list().get(0));
                setResult(1, intent);
                finish();
            }else{
                adapter.setItems(addressList.getAddr_list());
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request 1 ends with result code 1. Any other result leaves the list as
        // it is.
        if(requestCode==1&&resultCode==1)
        loadData(false,false);
    }

    @Override
    protected void handleResultWithEmpty(Result result, boolean isRefresh, boolean isEmpty, String url) {
        // The base handling runs first, and the empty state is then adjusted for the address list.
        super.handleResultWithEmpty(result, isRefresh, isEmpty, url);
        if (ApiPaths.ADDRESS_LIST.equals(url)) {
            multiStateView.setViewState(2);
            emptyMsg.setText("地址列表为空!");
            emptyIv.setImageResource(R.mipmap.address_list_empty_icon);
            emptyButton.setText("新增收货地址");
            emptyButton.setVisibility(View.VISIBLE);
            // The empty-state button goes to onClick's empty_btn case, which opens the editor.
            emptyButton.setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent = new Intent();
        // The row position is used directly as the index into addr_list.
        intent.putExtra("userAddress",(Serializable)addressList.getAddr_list().get(position));
        setResult(1,intent);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        // Shares its layout with the collect screen, which is where the bottom bar used in
        // initViews comes from.
        return R.layout.user_my_collect;
    }

}
