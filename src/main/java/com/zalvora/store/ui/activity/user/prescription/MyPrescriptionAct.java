/*
 * Lists prescriptions ten at a time from the PRESCRIPTION_LIST endpoint. Pull-to-refresh reloads
 * page 1 and load-more asks for the next page. Responses come back through the base activity's
 * onJsonLoaded, handleJsonResult and handleError, which branch on the api path string that
 * createCallback attached to each request. The first non-empty page builds the adapter over the
 * prescriptions list, and later pages mutate that same list. An empty list, or a handleJsonResult
 * call for the list endpoint, replaces this screen with a web page. The per-row buy button posts
 * to PRESCRIPTION_TO_CART and opens the cart when that succeeds.
 */
package com.zalvora.store.ui.activity.user.prescription;

import android.graphics.Color;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiManager;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.cart.CartActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.bridevex.app.baseblock.adapter.recyclerview.CommonAdapter;
import com.bridevex.app.baseblock.adapter.recyclerview.OnItemClickListener;
import com.bridevex.app.baseblock.adapter.recyclerview.RecyclerViewHolder;
import com.bridevex.app.baseblock.common.DateUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.JsonUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.view.MultiStateView;
import com.bridevex.app.baseblock.view.refreshlayout.BGARefreshLayout;
import com.bridevex.app.baseblock.view.refreshlayout.DefaultRefreshViewHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own refresh delegate, so the layout's pull-down and load-more gestures land
 * in the two onBGARefreshLayout methods at the end of the class.
 */
public class MyPrescriptionAct extends AppBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * This is the 1-based page of the latest list request, shared by refresh, load-more and the
     * no-network retry. onJsonLoaded reads it to decide whether to clear the list, so it must be
     * set before the request is sent.
     */
    private int page = 1;
    /**
     * This is the server's count of all prescriptions, not just the current page; it is compared
     * with the adapter's size to switch load-more off.
     */
    private int total;
    private RecyclerView prescriptionList;
    private Button emptyButton2;
    protected BGARefreshLayout refreshLayout;

    private CommonAdapter<JSONObject> adapter;
    /**
     * This list backs the adapter. It is created from the first page and afterwards cleared or
     * appended in place, never replaced.
     */
    private List<JSONObject> prescriptions;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_prescription;
    }

    @Override
    protected void initViews() {
        super.initViews();
        prescriptionList = (RecyclerView) findViewById(R.id.rv_prescription);
        emptyButton2 = (Button) findViewById(R.id.btn_prescription_empty);
        // multiStateView is not declared in this class, so it is the superclass field; it must be
        // bound here before onJsonLoaded or handleError sets its state.
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的效果
        DefaultRefreshViewHolder refreshViewHolder = new DefaultRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    protected void initData() {
        super.initData();
        prescriptionList.setLayoutManager(new LinearLayoutManager(this));
        topBarView.setTitle("我的处方", true);
        refreshLayout.setDelegate(this);
        // The activity is the click listener, and onClick below routes by view id.
        emptyButton2.setOnClickListener(this);
        // Only this first load shows the progress dialog; refresh and load-more go through
        // loadPage, which passes false.
        loadPrescriptions(page,true);
    }

    private void loadPrescriptions(int page,boolean isShowDialog) {
        ApiClient request = ApiManager.createParams();
        request.put("page", page + "");
        request.put("size", "10");
        // The callback is tagged with PRESCRIPTION_LIST so the result handlers can tell list
        // responses from add-to-cart responses.
        ApiManager.request(ApiPaths.PRESCRIPTION_LIST, ApiManager.wrapParams(request), createCallback(ApiPaths.PRESCRIPTION_LIST,isShowDialog));
    }

    private void loadPage(int page) {
        loadPrescriptions(page,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prescription_empty:
                IntentUtils.startClearTop(this, AppMain.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onJsonLoaded(JSONObject result, String api) {
        super.onJsonLoaded(result, api);
        // Any refresh or load-more animation is ended before branching, so the layout stops
        // spinning whichever endpoint answered.
        stopRefreshing();
        if (ApiPaths.PRESCRIPTION_LIST.equals(api)) {
            JSONObject data = result.optJSONObject("data");
            total = data.optInt("total");
            if (total > 0) {
                multiStateView.setViewState(0);
                // The adapter is built only once; both fields stay null until the first response
                // with a total above zero.
                if (prescriptions == null || adapter == null) {
                    prescriptions = JsonUtils.toList(data.optJSONArray("list"));
                    adapter = new CommonAdapter<JSONObject>(this, R.layout.my_prescription_item, prescriptions) {
                        @Override
                        public void convert(RecyclerViewHolder holder, final JSONObject item) {
                            TextView tvPresStatus = (TextView) holder.getView(R.id.tv_prescription_status);
                            final Button tvOneKeyBuy = (Button) holder.getView(R.id.tv_one_key_buy);
                            View vDottedLine = holder.getView(R.id.v_dotted_line);
                            vDottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            holder.setText(R.id.tv_prescription_no_content, item.optString("yfz_prescription_id"));
                            holder.setText(R.id.tv_doctor_content, item.optString("doctor_name"));
                            // A fresh listener is set on each bind because row views are recycled,
                            // so the click must capture the item currently bound to this row.
                            tvOneKeyBuy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    buyPrescription(item.optString("yfz_prescription_id"));
                                }
                            });
                            // Each of the four branches sets the badge text, dot, background,
                            // button visibility and card colour. Any status outside 1 to 4 changes
                            // none of them, so the row keeps whatever its recycled view showed
                            // last.
                            bindStatus((CardView) holder.getView(R.id.cv_prescription), tvPresStatus, tvOneKeyBuy, item.optString("status"));
                            holder.setText(R.id.tv_symptom, item.optString("diagnose"));
                            holder.setText(R.id.tv_date, DateUtils.format(item.optString("create_time"), "yyyy-MM-dd"));
                            // This adapter method is called again on every bind. A tap opens
                            // PrescriptionContentAct with the row's yfz_prescription_id, and a
                            // long press returns false, so the long press is not consumed.
                            setOnItemClickListener(new OnItemClickListener<JSONObject>() {
                                @Override
                                public boolean onItemLongClick(ViewGroup parent, View view, JSONObject o, int position) {
                                    return consumeLongClick(parent, view, o, position);
                                }

                                @Override
                                public void onItemClick(ViewGroup parent, View view, JSONObject o, int position) {
                                    openDetail(parent, view, o, position);
                                }

                                public void openDetail(ViewGroup parent, View view, JSONObject item, int position) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("yfz_prescription_id", item.optString("yfz_prescription_id"));
                                    IntentUtils.start(MyPrescriptionAct.this, PrescriptionContentAct.class, bundle);
                                }

                                public boolean consumeLongClick(ViewGroup parent, View view, JSONObject item, int positon) {
                                    return false;
                                }
                            })
                            ;
                        }

                        // status: 1 not bought, 2 bought, 3 cancelled, 4 invalid
                        private void bindStatus(CardView cv_prescription, TextView textView, Button tvOneKeyBuy, String status) {
                            if ("1".equals(status)) {
                                textView.setText("未购买");
                                textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_dot,0,0,0);
                                // The gap between the red dot and the text is 4.5 dp, converted to
                                // pixels for the screen's density.
                                textView.setCompoundDrawablePadding(DensityUtil.dip2px(MyPrescriptionAct.this,4.5f));
                                textView.setBackgroundResource(0);
                                tvOneKeyBuy.setVisibility(View.VISIBLE);
                                cv_prescription.setCardBackgroundColor(Color.parseColor("#ffffff"));
                            } else if ("2".equals(status)) {
                                textView.setText("已购买");
                                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                textView.setBackgroundResource(0);
                                tvOneKeyBuy.setVisibility(View.GONE);
                                cv_prescription.setCardBackgroundColor(Color.parseColor("#ffffff"));
                            } else if ("3".equals(status)) {
                                textView.setText("");
                                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                textView.setBackgroundResource(R.mipmap.prescription_cancel);
                                tvOneKeyBuy.setVisibility(View.GONE);
                                cv_prescription.setCardBackgroundColor(Color.parseColor("#f2f2f2"));
                            } else if ("4".equals(status)) {
                                textView.setText("");
                                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                textView.setBackgroundResource(R.mipmap.prescription_invalid);
                                tvOneKeyBuy.setVisibility(View.GONE);
                                cv_prescription.setCardBackgroundColor(Color.parseColor("#f2f2f2"));
                            }
                        }
                    };
                    prescriptionList.setAdapter(adapter);
                } else {
                    // Page 1 here comes from a pull-down or a retry, so the old rows are dropped
                    // before the new first page is added; any other page is appended to the end.
                    if (page == 1) {
                        prescriptions.clear();
                    }
                    prescriptions.addAll(JsonUtils.toList(data.optJSONArray("list")));
                    adapter.setData(prescriptions);
                }
                // Example with total 23 and size 10: after page 2 the adapter holds 20 items,
                // which is below 23, so load-more stays on. After page 3 it holds 23, so load-more
                // is switched off.
                if (adapter.getDataSize() >= total) {
                    refreshLayout.setIsLoadingMoreEnabled(false);
                } else {
                    refreshLayout.setIsLoadingMoreEnabled(true);
                }
            } else {
                // A total of zero or less leaves this screen for the web page.
                showWebPage();
            }
        } else if (ApiPaths.PRESCRIPTION_TO_CART.equals(api)) {
            // After a successful add-to-cart, the cart opens and a refresh event is posted so
            // subscribers to CartEvent can reload.
            IntentUtils.start(this, CartActivity.class);
            eventBus.post(new CartEvent("Refresh_Cart"));
        }
    }

    private void buyPrescription(String prescriptionId) {
        ApiClient request = ApiManager.createParams();
        request.put("prescription_id", prescriptionId);
        // Unlike the list request, these parameters are sent without wrapParams.
        ApiManager.request(ApiPaths.PRESCRIPTION_TO_CART, request, createCallback(ApiPaths.PRESCRIPTION_TO_CART, false, true));
    }

    @Override
    protected void handleJsonResult(JSONObject result, boolean success, String api) {
        super.handleJsonResult(result, success, api);
        stopRefreshing();
        // For the list endpoint, this callback sends the user to the web page, the same as an
        // empty list.
        if (ApiPaths.PRESCRIPTION_LIST.equals(api)) {
            showWebPage();
        } else if (ApiPaths.PRESCRIPTION_TO_CART.equals(api)) {

        }
    }

    // No prescriptions: show the web page instead, telling it whether the doctor app is installed
    private void showWebPage() {
        Bundle bundle = new Bundle();
        // getLaunchIntentForPackage returns null when that package is not installed or has no
        // launchable activity. The result only changes the query flag appended to the URL.
        if (getPackageManager().getLaunchIntentForPackage("com.baiyyy.yjy") == null) {
            bundle.putString("title", "我的处方");
            bundle.putString("url", "http" + "://img.shop.example" + "/ios/yfz/appstartup/v1.0/index.html?baidoctorInstalled=flase");
        } else {
            bundle.putString("title", "我的处方");
            bundle.putString("url", "http" + "://img.shop.example" + "/ios/yfz/appstartup/v1.0/index.html?baidoctorInstalled=true");
        }
        bundle.putBoolean("needShare", false);
        IntentUtils.startAndFinish(this, WebViewActivity.class, bundle);
    }

    @Override
    protected void handleError(boolean success, String api, Exception error) {
        super.handleError(success, api, error);
        stopRefreshing();
        if (ApiPaths.PRESCRIPTION_LIST.equals(api)) {
            multiStateView.setViewState(1);
        } else if (ApiPaths.PRESCRIPTION_TO_CART.equals(api)) {

        }
        // The retry listener is set again on every error. Tapping the no-network view resets page
        // to 1 and reloads with the progress dialog.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                loadPrescriptions(page,true);
            }
        });
    }

    private void stopRefreshing() {
        // The null check covers callbacks that arrive before initViews has bound the layout.
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always restarts from page 1, and onJsonLoaded then clears the old rows.
        page = 1;
        loadPage(page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number is raised before the request, so both the request and onJsonLoaded's
        // page check see the new value. Returning true tells BGARefreshLayout that a load is in
        // progress.
        loadPage(++page);
        return true;
    }
}
