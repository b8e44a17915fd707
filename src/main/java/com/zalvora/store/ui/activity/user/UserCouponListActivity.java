/*
 * Shows the user's coupons in two tabs, unused and used, on top of a paged list base class that
 * requests the coupon list path. The `couponUse` field picks the tab: it is sent as the
 * `coupon_use` parameter and picks which total limits loading more. Tab clicks, message 111 from
 * the adapter and a matching `RefreshEvent` all reload the list through `loadData(true, true)`.
 * Each response updates both tab counts, the adapter rows and the empty state. Tapping an unused
 * coupon either follows its location or explains that it applies store-wide.
 */
package com.zalvora.store.ui.activity.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.common.jumpprotocol.JumpProtocol;
import com.zalvora.store.event.RefreshEvent;
import com.zalvora.store.model.UserCouponList;
import com.zalvora.store.ui.adapter.CouponAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.lang.reflect.Type;

public class UserCouponListActivity extends BaseListActivity {

	private ImageButton rightImageButton;
	private Button goHomeButton;
	private TextView unusedTextView, usedTextView;
	private View unusedLine, usedLine;

	/**
	 * Only 0 or 1 is set here; 1 selects the used tab, and any other value is treated as unused
	 * when the load-more limit is chosen.
	 */
	private int couponUse = 0;// 0 未使用 1 已使用
	/**
	 * Holds the latest response; `onItemClick` indexes into its coupon list by row position, so
	 * the adapter rows must come from this same list.
	 */
	private UserCouponList couponList;

	// 适配器发送 111 时重新加载列表
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handling one 111 message also removes any 111 messages still queued, so a burst of
			// them causes one reload, not several.
			if (111 == msg.what) {
				loadData(true, true);
				handler.removeMessages(111);
			}
		}
	};

	@Override
	protected void initViews() {
		super.initViews();
		rightImageButton = (ImageButton) findViewById(R.id.imgBtn_right);
		goHomeButton = (Button) findViewById(R.id.btn_gohome);

		unusedLine = findViewById(R.id.view_line0);
		usedLine = findViewById(R.id.view_line1);
		unusedTextView = (TextView) findViewById(R.id.txt_unused);
		usedTextView = (TextView) findViewById(R.id.txt_used);

		rightImageButton.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
		unusedTextView.setOnClickListener(this);
		usedTextView.setOnClickListener(this);
		// Matches the default `couponUse` of 0, so the first load and the highlighted tab agree.
		unusedTextView.setSelected(true);// 未使用选中
	}

	@Override
	protected void initExtra() {
		super.initExtra();
		topBarView.setTitle("我的优惠券");
		// The right-hand text shows up as the `txt_right` click in `onClick`, which opens the
		// redeem screen.
		topBarView.setRightText("兑换", this);
		
		listView.setDividerHeight(DensityUtil.dpToPx(this, 10.0F));
		int padding = DensityUtil.dpToPx(this, 5.0F);
		listView.setPadding(padding, padding, padding, padding);
		// Registering lets `onEventMainThread` receive `RefreshEvent` posts.
		eventBus.register(this);
	}

	@Override
	protected ApiClient prepareRequest(ApiClient apiClient) {
		apiClient.addParam("coupon_use", String.valueOf(couponUse));
		return apiClient;
	}

	@Override
	protected String getRequestUrl() {
		return ApiPaths.couponListPath;
	}

	@Override
	protected Type getResultType() {
		// The anonymous `TypeToken` subclass keeps the generic type, so the response is parsed as
		// `Result<UserCouponList>`.
		return new TypeToken<Result<UserCouponList>>() {
		}.getType();
	}

	@Override
	protected PageAdapter createAdapter() {
		// The adapter gets the handler so it can post message 111 to ask for a reload.
		return new CouponAdapter(this, handler);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_gohome: {
			Bundle bundle = new Bundle();
			// `current` 0 is passed to the main screen.
			bundle.putInt("current", 0);
			IntentUtils.startActivityWithBundle(this, AppMain.class, bundle);
			break;
		}
		case R.id.txt_right:
			IntentUtils.startActivity(this, GetCouponActivity.class);
			break;
		case R.id.txt_unused:
			// Tapping the tab that is already selected does nothing, so repeat taps do not reload.
			if (!unusedTextView.isSelected()) {
				usedTextView.setSelected(false);
				unusedTextView.setSelected(true);
				unusedLine.setVisibility(View.VISIBLE);
				usedLine.setVisibility(View.INVISIBLE);
				couponUse = 0;
				loadData(true, true);
			}

			break;
		case R.id.txt_used:
			if (!usedTextView.isSelected()) {
				unusedTextView.setSelected(false);
				usedLine.setVisibility(View.VISIBLE);
				unusedLine.setVisibility(View.INVISIBLE);
				usedTextView.setSelected(true);
				couponUse = 1;
				loadData(true, true);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDataLoaded(Object data, boolean more, String bindTag) {
		// Responses tagged with other paths are ignored.
		if (bindTag.equals(ApiPaths.couponListPath)) {
			// 显示内容
			multiStateView.setViewState(0);

			// Both tab labels are rewritten from the server totals on every response, whichever
			// tab is showing.
			couponList = (UserCouponList) data;

			unusedTextView.setText("未使用(" + couponList.getCoupon_unused_num()
					+ ")");
			usedTextView.setText("已使用(" + couponList.getCoupon_used_num() + ")");

			// Only when `more` is true are the adapter rows replaced, or the empty state (state 2)
			// shown if the list is empty.
			if (more) {
				if (couponList != null
						&& !StringUtils.isEmpty(couponList.getAllCoupon_lists())) {
					adapter.setData(couponList.getAllCoupon_lists());
				} else {
					// 显示空页面
					multiStateView.setViewState(2);
				}
			}
			// 设置是否还能加载更多
			int num = ("1".equals(couponUse+"")) ? couponList.getCoupon_used_num()
					: couponList.getCoupon_unused_num();
			// The total for the active tab bounds the rows; for example, with 12 unused coupons,
			// 12 rows turns loading more off and 10 rows keeps it on.
			if (adapter.getData().size() >= num) {
				refreshLayout.setIsLoadingMoreEnabled(false);
			} else {
				refreshLayout.setIsLoadingMoreEnabled(true);
			}
		}
	}

	@Override
	protected void handleResultWithEmpty(Result result, boolean append,
			boolean hasEmptyData, String bindTag) {
		// After the base handling, a no-data result shows the empty state and refreshes the
		// adapter, and any other failure shows the server message as a toast.
		super.handleResultWithEmpty(result, append, hasEmptyData, bindTag);
		if (bindTag.equals(ApiPaths.couponListPath)) {
			if (result.noData()) {
				// 显示空页面
				multiStateView.setViewState(2);
				adapter.notifyDataSetChanged();
			} else
				ToastUtils.show(result.message);
		}
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.user_coupon_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		UserCouponList.UserCoupon userCoupon = (UserCouponList.UserCoupon) couponList.getAllCoupon_lists().get(position);
		// Only coupon status "0" reacts; a non-empty location takes priority, apply type "all"
		// shows the dialog, and any other type does nothing.
		if ("0".equals(userCoupon.getCoupon_status())) {
			if (!TextUtils.isEmpty(userCoupon.getLocation())) {
				JumpProtocol.jump(this, userCoupon.getLocation());
			} else if (userCoupon.getApply_type().equals("all")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View layout = getLayoutInflater().inflate(
						R.layout.layout_base_dialog, null);
				builder.setView(layout);
				TextView tv_info = (TextView) layout
						.findViewById(R.id.txt_content);
				tv_info.setText("您这张优惠券适合全场商品使用哦，快去首页看看吧！");
				// The dialog is created before the listener is set so the submit button's handler
				// can dismiss it.
				final AlertDialog dialog = builder.create();
				dialog.show();
				layout.findViewById(R.id.txt_submit).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
		}
	}

	/**
	 * An event reloads the list only when its tag is "Refresh_coupon" and `isAction()` is true.
	 */
	public void onEventMainThread(RefreshEvent event) {
		if (event.tag.equals("Refresh_coupon") && event.isAction()) {
			loadData(true, true);
		}
	}
}
