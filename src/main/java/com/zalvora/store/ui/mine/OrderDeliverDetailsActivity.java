/*
 * Shows delivery tracking for one order as one tab page per package. onCreate builds the screen,
 * initViewID finds the views and reads the order id from the launching intent, and
 * loadingDeliverData posts that id with the login key. Its async callback turns the returned
 * package list into fragments in a pager. The tab strip and pager appear only when at least one
 * package comes back; otherwise an empty-state text replaces them, and a non-200 reply shows the
 * server's error text as a toast. setIndicator separately resizes the tab strip's children through
 * reflection.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvora.store.BaseActivity;
import com.zalvora.store.NoScrollViewPager;
import com.zalvora.store.R;
import com.zalvora.store.TabLayoutFragmentPageAdapter;
import com.zalvora.store.bean.item.Deliverinfo;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ScreenUtil;
import com.zalvora.store.common.zalvora.DensityUtil;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDeliverDetailsActivity extends BaseActivity {

    /**
     * Holds one OrderDeliverDetailsFrament per package; hidden whenever the package list is null
     * or empty.
     */
    private NoScrollViewPager rv_logestic;
    private TextView mEmptyView;
    /**
     * Replaced by a fresh adapter on each successful load.
     */
    private TabLayoutFragmentPageAdapter<Fragment> mAdapetr;
    private MainApplication myApplication;
    private TabLayout tl_TabLayout;
    /**
     * Header row shown only when there are two or more packages.
     */
    private LinearLayout linHead_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_deliver_view);
        ButterKnife.bind(this);
        MyExceptionHandler.getInstance().setContext(this);
        setCommonHeader("订单跟踪");
        // Relies on the application class being MainApplication; it supplies the login key for the
        // request.
        myApplication = (MainApplication) getApplicationContext();
        MyExceptionHandler.getInstance().setContext(this);
        // Must run after setContentView, since it looks views up in that layout and the network
        // callback later writes into them.
        initViewID();
        fullScreen(this);
    }

    public void initViewID() {
        // Passed on unchanged, so a missing extra sends a null order id.
        String orderid = getIntent().getStringExtra("order_id");
        tl_TabLayout = (TabLayout) findViewById(R.id.tl_TabLayout);
        rv_logestic = (NoScrollViewPager) findViewById(R.id.rv_logestic);
        linHead_two = (LinearLayout) findViewById(R.id.linHead_two);
        mEmptyView = (TextView) this.findViewById(R.id.empty_view);

        // The request starts only after every view field is set, because the callback uses them
        // directly.
        loadingDeliverData(orderid);
    }

    /**
     * 获得物流信息
     */
    public void loadingDeliverData(String order_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The login key goes with the order id so the server can tie the query to the member.
        params.put("key", myApplication.getLoginKey());
        params.put("order_id", order_id);

        String url = "https://www.shop.example/app/v1.6/index.php?act=member_order&op=search_deliver";

        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                // Code 200 means the body carries the package list; any other code is read for an
                // "error" message instead.
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when the key is absent; the catch below
                        // only logs it, so the screen keeps its current visibility.
                        String deliver_info = jsonObject.getString("deliver_info");
                        // fastjson turns the JSON array string into Deliverinfo beans, one per
                        // package.
                        List<Deliverinfo> deliverinfos = JSON.parseArray(deliver_info, Deliverinfo.class);
                        // A null or empty list takes the else branch, which swaps the tabs and
                        // pager for the empty-state text.
                        if(null != deliverinfos && deliverinfos.size() > 0){
                            int size = deliverinfos.size();
                            mAdapetr = new TabLayoutFragmentPageAdapter<>(getSupportFragmentManager());
                            for (int i = 0; i < size; ++i) {
                                OrderDeliverDetailsFrament fragment = new OrderDeliverDetailsFrament();
                                fragment.setOrderType(deliverinfos.get(i));
                                // Tab titles are a fixed prefix plus a 1-based index, so the third
                                // package gets the suffix 3.
                                mAdapetr.addFragment("包裹" + (i+1), fragment);
                                // With two packages the header row becomes VISIBLE; with exactly
                                // one it becomes GONE.
                                if (deliverinfos!= null && deliverinfos.size() > 1) {
                                    linHead_two.setVisibility(View.VISIBLE);
                                } else if (deliverinfos!= null &&deliverinfos.size() == 1) {
                                    linHead_two.setVisibility(View.GONE);
                                } else {
                                    linHead_two.setVisibility(View.GONE);
                                }
                            }
                            // The adapter is set before setupWithViewPager so the tab layout
                            // builds its tabs from pages that already exist.
                            rv_logestic.setAdapter(mAdapetr);
                            tl_TabLayout.setupWithViewPager(rv_logestic);
                            tl_TabLayout.setVisibility(View.VISIBLE);
                            rv_logestic.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                        } else {
                            //隐藏tablayout和viewpager
                            tl_TabLayout.setVisibility(View.GONE);
                            rv_logestic.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A malformed body only logs, leaving the views as they were.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws when the body has no "error" key, so such replies end
                        // up logged without a toast.
                        String error = jsonObject.getString("error");
                        if (error != null) {
                            Toast.makeText(OrderDeliverDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置TabLayout指示器宽度
     */
    public void setIndicator(TabLayout tabLayout, int marginLeft, int marginRight) {
        try {
            //拿到tabLayout的mTabStrip属性
            Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);
            // Both margins arrive in dp and are converted to pixels once, before the loop.
            int dp10 = DensityUtil.dip2px(this, marginLeft);
            int dp50 = DensityUtil.dip2px(this, marginRight);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                // Padding is cleared so the width set below is not eaten by inner padding.
                tabView.setPadding(0,0,0,0);
                int width = 0;
                width = ScreenUtil.getScreenWidth(this);
                if(width == 0) {
                    width = ScreenUtil.getScreenWidth(this);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Integer division happens first: a 1080 px screen gives 1080 / 5 = 216, then 216
                // * 2 = 432 px per tab.
                params.width = width / 5 * 2;
                params.leftMargin = dp10;
                params.rightMargin = dp50;
                tabView.setLayoutParams(params);

                // Each tab is redrawn after its layout params change.
                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
