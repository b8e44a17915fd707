/*
 * Shows the user's coupons for an order, lets them pick one or none, claim a new coupon by code,
 * and send the choice back to the calling screen. The coupon id passed in marks the starting
 * selection when the list loads. Taps toggle the selection through couponListEntity and
 * lastCouponListEntity. A claim that succeeds reloads the list. Confirming submits the chosen id,
 * or null, with the address and submit type. The server's reply is then returned as a JSON string
 * under result code 2 and the screen closes.
 */
package com.zalvora.store.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.CouponApi;
import com.zalvora.store.api.OrderApi;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.model.UseCouponFreight;
import com.zalvora.store.ui.adapter.CouponListAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.ActivityUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class OrderCouponListActivity extends BaseListActivity {

    private EditText edittext;
    private TextView txt_right;
    private TextView add;
    private Button btn_confirm;
    private Button btn_gohome;

    private UseCouponFreight useCouponFreight;
    /**
     * Starts as the id passed in and is handed to the adapter. Deselecting the chosen coupon sets
     * it to null.
     */
    private String use_coupon_id;
    private String address_id;
    private String submit_type;
    /**
     * The coupon that will be submitted; null means submit with no coupon.
     */
    private UseCouponFreight.CouponListEntity couponListEntity;
    /**
     * The previously tapped coupon, whose selected flag is cleared when a different coupon is
     * tapped.
     */
    private UseCouponFreight.CouponListEntity lastCouponListEntity;

    @Override
    protected void initViews() {
        super.initViews();
        txt_right = (TextView) findViewById(R.id.txt_right);
        edittext = (EditText) findViewById(R.id.edittext);
        add = (TextView) findViewById(R.id.add);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_gohome = (Button) findViewById(R.id.btn_gohome);
        btn_gohome.setVisibility(View.GONE);

        txt_right.setOnClickListener(this);
        edittext.setOnClickListener(this);
        add.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        // With no extras all three ids stay null and are sent as null when the choice is
        // submitted.
        if (extras != null) {
            use_coupon_id = extras.getString("use_coupon_id");
            address_id = extras.getString("address_id");
            submit_type = extras.getString("submit_type");
        }
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        topBarView.setTitle("优惠券");
        topBarView.setRightText("使用规则");
        // Pull refresh is off, so the list changes only through loadData calls such as the reload
        // after a claim.
        refreshLayout.setRefreshEnable(false);
        listView.setDividerHeight(DensityUtil.dp2px(this, 10));
        int dp2px = DensityUtil.dp2px(this, 5);
        listView.setPadding(dp2px, dp2px, dp2px, dp2px);
    }

    @Override
    protected ApiClient prepareRequest(ApiClient apiClient) {
        // The coupon list request needs no extra parameters.
        return apiClient;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.COUPON_LIST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<UseCouponFreight>>() {
        }.getType();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                submitCoupon();
                break;
            case R.id.edittext:
                // Only the first tap on the unfocusable field makes it focusable and opens the
                // keyboard; later taps fall through.
                if (!edittext.isFocusable()) {
                    edittext.setFocusable(true);
                    edittext.setFocusableInTouchMode(true);
                    edittext.requestFocus();
                    edittext.requestFocusFromTouch();
                    edittext.findFocus();
                    ActivityUtils.showSoftInput(this, edittext);
                }
                break;
            case R.id.add:
                // A blank or whitespace-only code sends no claim request, but the keyboard is
                // hidden either way.
                if (!TextUtils.isEmpty(edittext.getText().toString().trim())) {
                    CouponApi.claimCoupon(
                            edittext.getText().toString().trim(),
                            createCallback(true, ApiPaths.CLAIM_COUPON, false));
                }
                ActivityUtils.hideSoftInput(this, edittext);
                break;
            case R.id.txt_right:
                IntentUtils.startActivity(this, OrderCouponRules.class);
                break;
        }

    }

    @Override
    protected PageAdapter createAdapter() {
        return new CouponListAdapter(this, use_coupon_id, this);
    }

    @Override
    protected void onDataLoaded(Object data, boolean more, String requestUrl) {
        // Several requests share this handler, so the URL decides which reply this is.
        if (requestUrl.equals(ApiPaths.COUPON_LIST)) {
            useCouponFreight = (UseCouponFreight) data;
            // Only loads with more set replace the list; the reload after a claim passes true.
            if (more) {
                if (!StringUtils.isEmpty(use_coupon_id) && useCouponFreight.getCoupon_list() != null
                        && useCouponFreight.getCoupon_list().size() > 0) {
                    // Marks the coupon matching the incoming id and stores it as couponListEntity,
                    // so confirming without tapping anything still submits it.
                    for (UseCouponFreight.CouponListEntity couponListEntity : useCouponFreight.getCoupon_list()) {
                        if (use_coupon_id.equals(couponListEntity.getUse_coupon_id())) {
                            couponListEntity.setSelected(true);
                            this.couponListEntity = couponListEntity;
                        }
                    }
                }
                adapter.setData(useCouponFreight.getCoupon_list());
            }
        } else if (requestUrl.equals(ApiPaths.CLAIM_COUPON)) {
            // Reloads the list so the newly claimed coupon appears.
            loadData(true, false);
            ToastUtils.showSuccess("领取成功");
        }
    }

    @Override
    protected void onJsonDataLoaded(JSONObject data, boolean more, String requestUrl) {
        super.onJsonDataLoaded(data, more, requestUrl);
        // The reply's data object is serialized and returned under key useCouponFreight inside a
        // bundle named bundle.
        if (requestUrl.equals(ApiPaths.SUBMIT_COUPON)) {
            JSONObject jsonobject = data.optJSONObject("data");
            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("useCouponFreight", jsonobject.toString());
            mIntent.putExtra("bundle", bundle);
            setResult(2, mIntent);
            finish();
        }
    }


    @Override
    protected void handleResultWithEmpty(Result result, boolean more, boolean cancelable, String requestUrl) {
        super.handleResultWithEmpty(result, more, cancelable, requestUrl);
        if (requestUrl.equals(ApiPaths.COUPON_LIST)) {
            // A reply with no data switches the view state instead of showing a toast; other
            // failures show the server message.
            if (result.noData()) {
                multiStateView.setViewState(2);
            } else {
                ToastUtils.showError(result.message);
            }
        } else if (requestUrl.equals(ApiPaths.CLAIM_COUPON)) {
            ToastUtils.showError(result.message);
            // After a failed claim the view state changes only if no coupons were loaded, so an
            // existing list stays visible.
            if (useCouponFreight == null || useCouponFreight.getCoupon_list() == null || useCouponFreight.getCoupon_list().size() == 0) {
                multiStateView.setViewState(2);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cart_coupon_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The tapped position is used directly as an index into the loaded coupon list.
        couponListEntity = useCouponFreight.getCoupon_list().get(position);
        // The previous coupon is cleared only when a different one is tapped. Tapping the same
        // coupon keeps its flag, so the check below sees it as selected and turns it off.
        if (lastCouponListEntity != null) {
            if (!lastCouponListEntity.getUse_coupon_id().equals(couponListEntity.getUse_coupon_id())) {
                lastCouponListEntity.setSelected(false);
            }
        }
        // Example: tap A and A becomes selected and stored as the last pick. Tap A again and it is
        // deselected, both references and use_coupon_id become null, and the adapter is told. Tap
        // B after A and A is cleared while B is selected.
        if (couponListEntity.isSelected()) {
            couponListEntity.setSelected(false);
            couponListEntity = null;

            use_coupon_id = null;
            lastCouponListEntity = null;
            ((CouponListAdapter) adapter).setSelectedId(use_coupon_id);
        } else {
            // Clears every flag first so that only one coupon ends up selected.
            for (UseCouponFreight.CouponListEntity couponListEntity : useCouponFreight.getCoupon_list()) {
                couponListEntity.setSelected(false);
            }
            couponListEntity.setSelected(true);
            lastCouponListEntity = couponListEntity;
        }
        adapter.notifyDataSetChanged();
    }

    public void submitCoupon() {
        // With nothing chosen the order is submitted with a null coupon id. A chosen coupon with
        // no id sends no request.
        if (couponListEntity == null) {
            OrderApi.useCoupon(null, address_id, submit_type,
                    createCallback(false, ApiPaths.SUBMIT_COUPON, false));
        } else {
            if (couponListEntity.getUse_coupon_id() != null) {
                OrderApi.useCoupon(couponListEntity.getUse_coupon_id(), address_id, submit_type,
                        createCallback(false, ApiPaths.SUBMIT_COUPON, false));
            }
        }
    }

    /**
     * Sets the previous selection that onItemClick compares against. Nothing in this class calls
     * it.
     */
    public void setLastCouponListEntity(UseCouponFreight.CouponListEntity couponListEntity) {
        this.lastCouponListEntity = couponListEntity;
    }
}
