/*
 * Builds the member centre: onCreateView binds views, fills two four-column icon grids (order
 * states and member screens), points both earnings blocks at EarningsActivity and registers a
 * logout receiver. On each onResume with a logged-in member it reloads the member info; a
 * non-empty member level marks a partner, shows the earnings blocks and chains a second request
 * for their totals. A "loginout" broadcast resets the header to its logged-out look, and
 * onDestroyView unregisters the receiver and nulls unbinder, which late responses check before
 * touching views.
 */
package com.zalvora.store.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvora.store.R;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.mine.upgrade.UpgradeCenterActivity;
import com.zalvora.store.ui.type.AddressListActivity;
import com.base.baiyang.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的: the member centre: name, role and grade (to the upgrade centre), this month's and all
 * estimated earnings of a partner, the order states and the member's screens.
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.tvYugu)
    TypefaceTextView tvYugu;
    @BindView(R.id.llYuguEaring)
    LinearLayout llYuguEaring;
    @BindView(R.id.tvAllYugu)
    TypefaceTextView tvAllYugu;
    @BindView(R.id.llAllYuguEaring)
    LinearLayout llAllYuguEaring;
    @BindView(R.id.llMineFav)
    View llMineFav;
    @BindView(R.id.topBg)
    View topBg;
    @BindView(R.id.favLayout)
    View favLayout;
    @BindView(R.id.iconRole)
    ImageView iconRole;
    @BindView(R.id.authDot)
    ImageView authDot;
    @BindView(R.id.iconRecycler)
    RecyclerView mIconViews;
    @BindView(R.id.memberContent)
    RecyclerView mMemberContent;
    @BindView(R.id.memberLayout)
    LinearLayout memberLayout;
    @BindView(R.id.roleName)
    TextView roleName;
    @BindView(R.id.gradeLayout)
    View gradeLayout;
    @BindView(R.id.gradeName)
    TextView gradeName;
    @BindView(R.id.gradeInfo)
    TextView gradeInfo;
    /**
     * Non-null only while the view is bound; both network callbacks return early once it is null.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        List<MineIcon> states = new ArrayList<>();
        // Each state icon opens the order list with its state_type; the all-orders icon below
        // passes an empty state_type.
        states.add(icon("待付款", R.drawable.mine_order_new, orders("state_new")));
        states.add(icon("待发货", R.drawable.mine_order_pay, orders("state_pay")));
        states.add(icon("待收货", R.drawable.mine_order_send, orders("state_send")));
        states.add(icon("待评价", R.drawable.mine_order_eval, orders("state_noeval")));
        // Four columns: the four states fill one row, and the seven screen icons below wrap into
        // rows of 4 and 3.
        mMemberContent.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mMemberContent.setAdapter(new MineIconAdapter(states));
        List<MineIcon> icons = new ArrayList<>();
        icons.add(icon("全部订单", R.drawable.mine_orders, orders("")));
        icons.add(icon("优惠券", R.drawable.mine_voucher, new Intent(getActivity(), VoucherListActivity.class)));
        icons.add(icon("收货地址", R.drawable.mine_address, new Intent(getActivity(), AddressListActivity.class)));
        icons.add(icon("收款账户", R.drawable.mine_account, new Intent(getActivity(), AccountActivity.class)));
        icons.add(icon("邀请好友", R.drawable.mine_share, new Intent(getActivity(), MineShareAct.class)));
        icons.add(icon("我的团队", R.drawable.mine_share, new Intent(getActivity(), MineFunsAct.class)));
        icons.add(icon("设置", R.drawable.mine_setting, new Intent(getActivity(), SettingActivity.class)));
        mIconViews.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mIconViews.setAdapter(new MineIconAdapter(icons));
        favLayout.setVisibility(View.GONE);
        // One listener serves both earnings blocks, so either opens the same screen.
        View.OnClickListener earnings = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EarningsActivity.class));
            }
        };
        llYuguEaring.setOnClickListener(earnings);
        llAllYuguEaring.setOnClickListener(earnings);
        // Registered once per view creation and unregistered in onDestroyView, keeping the pair
        // balanced.
        registerBoradcastReceiver();
        return view;
    }

    /** The settings' logout sends "loginout". */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("loginout");
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /** After a logout the page shows what it shows to nobody logged in. */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loginout")) {
                authDot.setVisibility(View.GONE);
                roleName.setText("");
                iconRole.setVisibility(View.GONE);
                // The same fallback label used when the server sends no label_name.
                gradeName.setText("普通会员");
                gradeInfo.setText("");
                llYuguEaring.setVisibility(View.GONE);
                llAllYuguEaring.setVisibility(View.GONE);
            }
        }
    };

    private Intent orders(String stateType) {
        return new Intent(getActivity(), OrderListActivity.class).putExtra("state_type", stateType);
    }

    /**
     * The Intent is built once and captured, so every click starts that same Intent.
     */
    private MineIcon icon(String text, int res, final Intent intent) {
        MineIcon icon = new MineIcon();
        icon.text = text;
        icon.res = res;
        icon.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        };
        return icon;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out nothing is requested, so the views keep what they last showed, such as
        // the reset done by the logout broadcast.
        if (ShopHelper.isLogin()) {
            loadMemberInfo();
        }
    }

    /** The member's name, role and grade. */
    private void loadMemberInfo() {
        // The dot shows while application holds no authentication.
        authDot.setVisibility(application.getAuthentication() == null ? View.VISIBLE : View.GONE);
        // The locally stored name shows at once and is replaced by member_name when the response
        // arrives.
        roleName.setText(application.getUserName());
        RemoteDataHandler.asyncDataStringGet("https://shop.example/mapi/member/mtMemberCenterInfo?key=" + application.getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A null unbinder means the view was destroyed while the request was in flight.
                if (data.getCode() != 200 || unbinder == null) {
                    return;
                }
                try {
                    JSONObject info = new JSONObject(data.getJson()).getJSONObject("member_info");
                    String level = info.optString("member_level");
                    roleName.setText(info.optString("member_name"));
                    iconRole.setVisibility(ShopHelper.isEmpty(level) ? View.GONE : View.VISIBLE);
                    // "VP" gets its own icon and any other non-empty level gets the VIP icon; an
                    // empty level hides the icon above.
                    iconRole.setImageResource("VP".equals(level) ? R.mipmap.icon_vp : R.mipmap.icon_vip);
                    gradeName.setText(ShopHelper.isEmpty(info.optString("label_name")) ? "普通会员" : info.optString("label_name"));
                    // With lack_value 30 this reads "再获得30成长值升级" (30 more growth points to
                    // upgrade); with 0 or a missing value it shows the current
                    // member_growth_value.
                    gradeInfo.setText(info.optInt("lack_value") > 0 ? "再获得" + info.optInt("lack_value") + "成长值升级" : "成长值" + info.optInt("member_growth_value"));
                    // Partner status rests only on a non-empty member_level.
                    boolean partner = !ShopHelper.isEmpty(level);
                    llYuguEaring.setVisibility(partner ? View.VISIBLE : View.GONE);
                    llAllYuguEaring.setVisibility(partner ? View.VISIBLE : View.GONE);
                    if (partner) {
                        // Chained only for partners, so other members never request commission
                        // totals.
                        loadEarnings();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** A partner's estimated earnings: this month's and all. */
    private void loadEarnings() {
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mapi/Settlement/getCommissionTotal?key=" + application.getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200 || unbinder == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data.getJson());
                    // The current month goes to tvYugu and the overall total to tvAllYugu, both
                    // with the currency symbol.
                    tvYugu.setText(ShopHelper.getSymbol() + object.optString("same_month_commission"));
                    tvAllYugu.setText(ShopHelper.getSymbol() + object.optString("total_commission"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.gradeLayout)
    public void onGradeLayoutClicked() {
        startActivity(new Intent(getActivity(), UpgradeCenterActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        unbinder.unbind();
        // Nulled after unbinding so pending callbacks see it and skip their view updates.
        unbinder = null;
    }
}
