/*
 * Shows a searchable, sortable list of goods for one promotion, with a promotion text bar and, for
 * promo flags starting with "manzeng", a gift-condition bar. onCreate binds the views, init reads
 * the parameters, initAdapter builds a list adapter and a grid adapter, and setList attaches one
 * and runs the first loadData. Search, layout switches, sort taps and paging all end in loadData,
 * which builds the query from the shared fields and fills whichever adapter dataView holds. The
 * gift state (totalMoney, manzeng_rule_value, manzeng_rule_num) is set from each response, then
 * changed by the adapter callback and the ZengPinFloat selection callback.
 */
package com.zalvora.store.ui.type;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.ZengPinFloat;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.goods.GatherGoodsGridAdapter;
import com.zalvora.store.goods.GatherGoodsListAdapter;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.cart.CartActivity;
import com.zalvora.store.common.zalvora.InputWindowUtils;
import com.base.baiyang.widget.TypefaceTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsMatchActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.tvSearch)
    EditText tvSearch;
    @BindView(R.id.btnSort)
    View btnSort;
    @BindView(R.id.btnSale)
    View btnSale;
    @BindView(R.id.btnPrice)
    TextView btnPrice;
    @BindView(R.id.btnModel)
    ImageView btnModel;
    @BindView(R.id.dataView)
    RecyclerView dataView;
    @BindView(R.id.info_go)
    TypefaceTextView info_go;
    @BindView(R.id.coupeInfo)
    TextView coupeInfo;
    @BindView(R.id.coupeLayout)
    LinearLayout coupeLayout;
    @BindView(R.id.zengDetail)
    TypefaceTextView zengDetail;
    @BindView(R.id.zengText)
    TextView zengText;
    @BindView(R.id.zengLayout)
    LinearLayout zengLayout;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.goCart)
    TypefaceTextView goCart;

    /**
     * Sent as the "sort" parameter: "" after btnSort, "1" after btnSale, "3" after btnPrice;
     * updatePriceIcon also reads it to pick the price icon.
     */
    String key = "";
    /**
     * Sent as "order"; each price tap flips it between "1" and "2", and "1" shows the
     * reverse_order drawable.
     */
    String order = "1";
    /**
     * Sent as "curpage"; page 1 replaces the adapter data, any later page appends to it. Search
     * and layout switches set it back to 1.
     */
    int pageno = 1;
    /**
     * Copied from the last applied response's "hasmore" flag; onLoadMoreRequested pages forward
     * only while it is true.
     */
    boolean hasMore = false;
    /**
     * Raised by each loadData call. Three quick sort taps send requests 1, 2 and 3, and only the
     * response carrying 3 is applied.
     */
    int requestSeq = 0;

    /**
     * Set only by the keyboard search action; while empty, no "keyword" parameter is sent.
     */
    String keyword = "";
    /**
     * When "1", every applied response clicks zengDetail, so the gift popup opens after each load.
     */
    String repeat = "";
    String store_business_id;
    String info = "";
    /**
     * Read from each response; while it is 2, the adapter callback leaves zengText as it is.
     */
    int is_meet;
    String promo_flag;
    String voucher_id;

    ZengPinFloat zengPinFloat;

    GatherGoodsListAdapter gatherGoodsListAdapter;
    GatherGoodsGridAdapter gatherGoodsGridAdapter;

    /**
     * Reset from the response's "total_money", then raised or lowered by the adapter callback's
     * price deltas.
     */
    double totalMoney = 0;
    /**
     * Starts at Double.MAX_VALUE so that the first parsed rule always replaces it; afterwards it
     * holds the smallest rule parsed from any response so far.
     */
    double manzeng_rule_value = Double.MAX_VALUE;
    /**
     * Reset from the response's "goods_num", then changed by the callback's count deltas.
     */
    int manzeng_rule_num = 0;
    /**
     * 1 compares totalMoney with the rule value, 2 compares manzeng_rule_num; other values skip
     * both checks.
     */
    int manzeng_condition_type;

    @OnClick(R.id.btnBack)
    public void onBackClicked() {
        onBackPressed();
    }


    /**
     * A selected btnModel means grid mode. Each tap swaps both the layout manager and the adapter,
     * so data is reloaded from page 1 instead of carried over.
     */
    @OnClick(R.id.btnModel)
    public void btnModelClicked() {
        if (!btnModel.isSelected()) {
            btnModel.setSelected(true);
            setGrid();
        } else {
            btnModel.setSelected(false);
            setList();
        }

    }

    /**
     * The three sort handlers keep exactly one tab activated and then reload through
     * updatePriceIcon.
     */
    @OnClick(R.id.btnSort)
    public void btnSortClicked() {
        key = "";
        btnSort.setActivated(true);
        btnSale.setActivated(false);
        btnPrice.setActivated(false);
        updatePriceIcon();
    }

    @OnClick(R.id.btnSale)
    public void btnSaleClicked() {
        key = "1";
        btnSort.setActivated(false);
        btnSale.setActivated(true);
        btnPrice.setActivated(false);
        updatePriceIcon();
    }

    /**
     * The first tap sends order "2" because order starts at "1"; each later tap toggles it again.
     */
    @OnClick(R.id.btnPrice)
    public void btnPriceClicked() {
        key = "3";
        if ("1".equals(order)) {
            order = "2";
        } else {
            order = "1";
        }
        btnSort.setActivated(false);
        btnSale.setActivated(false);
        btnPrice.setActivated(true);
        updatePriceIcon();
    }


    /**
     * The expand toggle shows coupeInfo in full when activated and cuts it to one line otherwise.
     */
    @OnClick(R.id.info_go)
    public void btnInfoGoClicked() {
        info_go.setActivated(!info_go.isActivated());
        if (info_go.isActivated()) {
            coupeInfo.setMaxLines(Integer.MAX_VALUE);
        } else {
            coupeInfo.setMaxLines(1);
        }
    }

    /**
     * Views are bound before init writes to them, and init runs before initAdapter because the
     * adapters need promo_flag. setList comes last because loadData needs both the adapters and
     * the parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_match);
        ButterKnife.bind(this);
        init();
        initAdapter();
        setList();
        fullScreen(this);
    }

    /**
     * Parameters come from the query of a VIEW uri or, for any other action, from intent extras;
     * only the uri branch reads voucher_id. A missing query parameter or extra leaves the field
     * null.
     */
    private void init() {
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a load; returning false for other actions lets the
                // field handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String data = v.getText().toString();
                    keyword = data;
                    pageno = 1;
                    loadData();
                    InputWindowUtils.hideInputWindow(GoodsMatchActivity.this, tvSearch);
                    return true;
                }
                return false;
            }
        });

        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            info = uri.getQueryParameter("info");
            coupeInfo.setMaxLines(1);
            // The fullwidth yen sign U+FFE5 in the text is replaced by the app's currency symbol
            // before display.
            if (info != null && info.contains("\uffe5")) {
                coupeInfo.setText(info.replace("\uffe5", ShopHelper.getSymbol()));
            } else {
                coupeInfo.setText(info);
            }

            promo_flag = uri.getQueryParameter("promotion");
            store_business_id = uri.getQueryParameter("business_id");
            repeat = uri.getQueryParameter("repeat");
            voucher_id = uri.getQueryParameter("voucher_id");
        } else {
            info = intent.getStringExtra("info");
            if (info != null && info.contains("\uffe5")) {
                coupeInfo.setText(info.replace("\uffe5", ShopHelper.getSymbol()));
            } else {
                coupeInfo.setText(info);
            }
            coupeInfo.setMaxLines(1);

            promo_flag = intent.getStringExtra("promotion");
            store_business_id = intent.getStringExtra("business_id");
            repeat = intent.getStringExtra("repeat");

        }

        // The gift bar is shown only for promo flags starting with "manzeng"; a null or empty flag
        // hides it.
        if (!ShopHelper.isEmpty(promo_flag) && promo_flag.startsWith("manzeng")) {
            zengLayout.setVisibility(View.VISIBLE);
        } else {
            zengLayout.setVisibility(View.GONE);
        }

        // The expand button is shown only when the text has several lines. When info is empty, the
        // button keeps its layout visibility.
        if (!ShopHelper.isEmpty(info)) {
            if (info.contains("\n")) {
                info_go.setVisibility(View.VISIBLE);
            } else {
                info_go.setVisibility(View.GONE);
            }
        }

        Log.i("transform", "--->" + info);

    }


    /**
     * Both adapters share one load-more view and register this activity as their load-more
     * listener, so paging works in either layout. The loading, failed and ended states all map to
     * the same view id.
     */
    private void initAdapter() {
        LoadMoreView loadingView = new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.loading;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.loadingEm;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.loadingEm;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loadingEm;
            }
        };
        gatherGoodsListAdapter = new GatherGoodsListAdapter(new ArrayList<>());
        gatherGoodsGridAdapter = new GatherGoodsGridAdapter(new ArrayList<>());

        // Each adapter gets a footer view built with a bottom-of-list message.
        gatherGoodsListAdapter.setFooterView(ShopHelper.headerNoloadingView(this, "已经到底咯~"));
        gatherGoodsGridAdapter.setFooterView(ShopHelper.headerNoloadingView(this, "已经到底咯~"));

        gatherGoodsListAdapter.setPromo_flag(promo_flag);
        gatherGoodsGridAdapter.setPromo_flag(promo_flag);

        gatherGoodsListAdapter.setEnableLoadMore(true);
        gatherGoodsListAdapter.setLoadMoreView(loadingView);
        gatherGoodsGridAdapter.setLoadMoreView(loadingView);
        gatherGoodsGridAdapter.setEnableLoadMore(true);

        gatherGoodsListAdapter.setOnLoadMoreListener(this, dataView);
        gatherGoodsGridAdapter.setOnLoadMoreListener(this, dataView);


        // The callback is attached only for "manzeng" promos; other adapters get none.
        if (!ShopHelper.isEmpty(promo_flag) && promo_flag.startsWith("manzeng")) {
            GoodsMatchCallback callback = new GoodsMatchCallback() {
                @Override
                public void add(double add_total_money, int num) {
                    // Type 1 adds the money delta: totalMoney 80 plus 30 gives 110, which shows
                    // the "met" text against a rule of 100.
                    if (manzeng_condition_type == 1) {
                        totalMoney = totalMoney + add_total_money;
                        total.setText(ShopHelper.getSymbol() + String.format("%.2f", totalMoney));
                        if (is_meet != 2) {
                            if (totalMoney >= manzeng_rule_value) {
                                zengText.setText("已经满足满赠条件");
                            } else {
                                zengText.setText("暂未满足满赠条件");
                            }
                        }
                    } else if (manzeng_condition_type == 2) {
                        // Type 2 adds the count, then compares it with the rule cut to an int, so
                        // a rule of 3.5 is met at 3 items.
                        manzeng_rule_num = manzeng_rule_num + num;

                        if (is_meet != 2) {
                            if (manzeng_rule_num < (int) (manzeng_rule_value)) {
                                zengText.setText("暂未满足满赠条件");
                            } else {
                                zengText.setText("已经满足满赠条件");
                            }
                        }
                    }
                }
            };

            gatherGoodsListAdapter.setCallback(callback);
            gatherGoodsGridAdapter.setCallback(callback);
        }
    }


    /**
     * Switches to one column and reloads from page 1.
     */
    private void setList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataView.setLayoutManager(linearLayoutManager);
        dataView.setAdapter(gatherGoodsListAdapter);

        pageno = 1;
        loadData();
    }

    /**
     * Switches to two columns and reloads from page 1.
     */
    private void setGrid() {

        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataView.setLayoutManager(linearLayoutManager);
        dataView.setAdapter(gatherGoodsGridAdapter);

        pageno = 1;
        loadData();
    }


    /**
     * Builds a GET query from the current fields, requesting 10 items per page. "promotion",
     * "sort" and "business_id" are always sent, even when empty or null, while "order", "keyword",
     * "voucher_id" and the login key are added only when non-empty. The seq captured here lets the
     * callback recognise stale responses.
     */
    private void loadData() {
        final int seq = ++requestSeq;
        String url = !ShopHelper.isEmpty(keyword) ? "https://shop.example/app/v1.6/index.php?act=goods&op=goods_list&keyword=" + Uri.encode(keyword) : "https://shop.example/app/v1.6/index.php?act=goods&op=goods_list";


        if (!ShopHelper.isEmpty(order)) {
            url = url + "&order=" + order;
        }

        url += "&promotion=" + promo_flag;

        url = url + "&sort=" + key;
        url = url + "&business_id=" + store_business_id;

        if (!ShopHelper.isEmpty(voucher_id)) {
            url = url + "&voucher_id=" + voucher_id;
        }

        url = url + "&curpage=" + pageno + "&page=" + 10 + "&client=app" + (ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey()) ? "" : "&key=" + MainApplication.getInstance().getLoginKey());

        Logger.d(url);

        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Responses that arrive after the bound views are gone, or after a newer request, are dropped.
                if (dataView == null || seq != requestSeq) return;
                // Any code other than 200 only shows a failure message, leaving the list and the
                // gift state unchanged.
                if (data.getCode() == 200) {

                    try {

                        // The page flag comes from the JSON in the message, and the goods and
                        // promotion data come from the JSON body.
                        String json = data.getJson();
                        String outjson = data.getMessage();
                        JSONObject outjobj = new JSONObject(outjson);
                        boolean more = outjobj.optBoolean("hasmore");

                        // loadMoreComplete stops the footer spinner, and setEnableLoadMore then
                        // allows or blocks the next page request. Both act on the adapter attached
                        // at response time.
                        if (more) {
                            hasMore = true;
                            ((BaseQuickAdapter) dataView.getAdapter()).loadMoreComplete();
                            ((BaseQuickAdapter) dataView.getAdapter()).setEnableLoadMore(hasMore);
                        } else {
                            hasMore = false;
                            ((BaseQuickAdapter) dataView.getAdapter()).loadMoreComplete();
                            ((BaseQuickAdapter) dataView.getAdapter()).setEnableLoadMore(hasMore);
                        }

                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray simailar_type_list = jsonObject.optJSONArray("promotion");
                        // The total and condition type are overwritten here on every page,
                        // including appended ones.
                        totalMoney = jsonObject.optDouble("total_money");
                        manzeng_condition_type = jsonObject.optInt("manzeng_condition_type");
                        total.setText(ShopHelper.getSymbol() + jsonObject.optString("total_money"));

                        JSONArray manzeng_rule_array = jsonObject.optJSONArray("manzeng_rule_array");

                        // Keeps the smallest rule: for rules "200" and "100" after MAX_VALUE, the
                        // value ends at 100.
                        if (manzeng_rule_array != null) {
                            int rule_len = manzeng_rule_array.length();
                            for (int i = 0; i < rule_len; i++) {
                                String manzeng_rule_string = manzeng_rule_array.optString(i);

                                if (manzeng_rule_value > Double.parseDouble(manzeng_rule_string)) {
                                    manzeng_rule_value = Double.parseDouble(manzeng_rule_string);
                                }

                            }
                        }
                        manzeng_rule_num = jsonObject.optInt("goods_num");

                        // Lines are joined with single newlines and no trailing one, so ["A","B"]
                        // becomes "A\nB" and shows the expand button, while a single line hides
                        // it.
                        if (simailar_type_list != null) {
                            coupeLayout.setVisibility(View.VISIBLE);
                            int len = simailar_type_list.length();
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < len; i++) {
                                String infos = simailar_type_list.optString(i);
                                if (i < len - 1) {
                                    buffer.append(infos);
                                    buffer.append("\n");
                                } else {
                                    buffer.append(infos);
                                }
                            }
                            if (buffer.toString().contains("\uffe5")) {
                                coupeInfo.setText(buffer.toString().replace("\uffe5", ShopHelper.getSymbol()));
                            } else {
                                coupeInfo.setText(buffer.toString());
                            }

                            Log.i("transform", "--->" + buffer.toString());

                            if (buffer.toString().contains("\n")) {
                                info_go.setVisibility(View.VISIBLE);
                            } else {
                                info_go.setVisibility(View.GONE);
                            }


                        } else {
                            // Without a "promotion" array the whole promotion bar is hidden.
                            coupeLayout.setVisibility(View.GONE);
                        }

                        // 0 shows the "not yet met" text, 1 the "met" text, and any other value,
                        // including a missing key, the "no gift chosen" text.
                        is_meet = jsonObject.optInt("is_meet");
                        if (is_meet == 0) {
                            zengText.setText("暂未满足满赠条件");
                        } else if (is_meet == 1) {
                            zengText.setText("已经满足满赠条件");
                        } else {
                            zengText.setText("未选择赠品");
                        }

                        JSONArray goods_list = jsonObject.optJSONArray("goods_list");


                        // Page 1 replaces the rows and later pages append; a response without
                        // "goods_list" leaves the rows as they are.
                        if (goods_list != null) {
                            if (pageno == 1) {

                                ((BaseQuickAdapter) dataView.getAdapter()).setNewData(ShopHelper.jsonArray2List(goods_list));

                                ((BaseQuickAdapter) dataView.getAdapter()).notifyDataSetChanged();
                            } else {
                                ((BaseQuickAdapter) dataView.getAdapter()).addData(ShopHelper.jsonArray2List(goods_list));
                                ((BaseQuickAdapter) dataView.getAdapter()).notifyDataSetChanged();
                            }
                        }

                        if (!ShopHelper.isEmpty(repeat) && repeat.equals("1")) {
                            zengDetail.performClick();
                        }

                    } catch (JSONException e) {
                        // A JSON error stops this update part way, so fields and views set before
                        // the failing step keep their new values.
                        e.printStackTrace();

                    }
                } else {
                    ShopHelper.showMessage(GoodsMatchActivity.this, "数据加载失败");
                }
            }
        });

    }

    /**
     * Price mode shows an up or down icon based on order, other modes show the neutral icon. Every
     * sort tap reloads the list.
     */
    private void updatePriceIcon() {
        if ("3".equals(key)) {
            setCorner(btnPrice, "1".equals(order) ? R.drawable.reverse_order : R.drawable.order);
        } else {
            setCorner(btnPrice, R.drawable.default_sort);
        }
        loadData();
    }


    /**
     * Each load-more event requests the next page only while the last response reported more.
     */
    @Override
    public void onLoadMoreRequested() {
        if (hasMore) {
            pageno++;
            loadData();
        }
    }


    /**
     * Runs once, after the next layout pass, because the view's width is only known then. In
     * collapsed mode the text is cut to fit maxLine widths minus room for the suffix, and the
     * suffix is appended and coloured. Example: width 300, padding 10 and 10, 2 lines gives 560;
     * text size 40 with a four-character suffix reserves 160, leaving 400. Text that already fits
     * is shown unchanged.
     */
    public void toggleEllipsize(final Context context, final TextView textView, final int maxLine, final String originText,
                                final String ellipsizeText, final int textColor, final boolean isExpand) {
        if (ShopHelper.isEmpty(originText)) {
            return;
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isExpand) {
                    textView.setText(originText);
                } else {
                    // 获取textView的paddingLeft 和 paddingRight
                    int paddingLeft = textView.getPaddingLeft();
                    int paddingRight = textView.getPaddingRight();

                    TextPaint paint = textView.getPaint();
                    // Room kept free for the appended text, estimated as one text size per character
                    float ellipsizeWidth = textView.getTextSize() * ellipsizeText.length();

                    float availWidth = (textView.getWidth() - paddingLeft - paddingRight) * maxLine - ellipsizeWidth;

                    CharSequence ellipsized = TextUtils.ellipsize(originText, paint, availWidth, TextUtils.TruncateAt.END);
                    if (ellipsized.length() < originText.length()) {
                        CharSequence withEnd = ellipsized + ellipsizeText;
                        SpannableStringBuilder lineBuilder = new SpannableStringBuilder(withEnd);
                        int start = withEnd.length() - ellipsizeText.length();
                        int end = withEnd.length();

                        ForegroundColorSpan textSpan = new ForegroundColorSpan(context.getResources().getColor(textColor));
                        lineBuilder.setSpan(textSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        textView.setText(lineBuilder);
                    } else {
                        textView.setText(originText);
                    }
                }

                // The listener removes itself after its first run so later layouts don't cut the
                // text again; API 16 renamed the removal method.
                if (Build.VERSION.SDK_INT >= 16) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * The gift popup is built once and reused on later clicks. A positive selection shows the "no
     * gift chosen" text only when the active condition is already met. goCart opens the cart with
     * a "data" extra of 0.
     */
    @OnClick({R.id.zengDetail, R.id.goCart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zengDetail:
                if (zengPinFloat == null) {
                    zengPinFloat = new ZengPinFloat(this);
                    zengPinFloat.init(promo_flag);

                    zengPinFloat.setCallback(new ZengPinFloat.Callback() {
                        @Override
                        public void onSelect(boolean flag) {
                            if (flag) {
                                if (manzeng_condition_type == 1) {
                                    if (totalMoney >= manzeng_rule_value) {
                                        zengText.setText("未选择赠品");
                                    }
                                } else if (manzeng_condition_type == 2) {
                                    if (manzeng_rule_num >= (int) (manzeng_rule_value)) {
                                        zengText.setText("未选择赠品");
                                    }
                                }
                            }
                        }
                    });
                }

                zengPinFloat.showPopupWindow();

                break;
            case R.id.goCart:
                Intent intent = new Intent(this, CartActivity.class);
                intent.putExtra("data", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * The adapters call add with the change in price and in item count, which updates the gift
     * totals shown in the bottom bar.
     */
    public interface GoodsMatchCallback {
        public void add(double price, int num);
    }

}
