/*
 * Shows shipment tracking for an order: a header with carrier, tracking number and payment method
 * above a list of tracking entries. The used_logistics_wap_api extra chooses the source, and
 * prepareRequest, loadData, getRequestUrl and getResultType all branch on it. With "0" the carrier
 * code and tracking number go to OrderApi.queryLogistics, and the reply is treated as raw HTML
 * that is parsed with Jsoup into entries. With any other value the base class loads a structured
 * OrderLogistics result by order id. onDataLoaded then routes the reply by its request URL.
 */
package com.zalvora.store.ui.activity.order;

import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.OrderApi;
import com.zalvora.store.api.RequestFactory;
import com.zalvora.store.model.OrderLogistics;
import com.zalvora.store.ui.adapter.LogisticsAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class OrderLogisticsActivity extends BaseListActivity {

    private String logistics_id;
    private String logistics_com;
    private String en_logistics_com;
    private String payment_id;
    private String payment_name;
    /**
     * Used only on the HTML path to hold the parsed entries; it is created in initExtra.
     */
    private OrderLogistics logistics;

    private TextView logistics_com_txt;
    private TextView logistics_id_tst;
    private TextView payment_tst;
    private View headerView;
    private String usedLogisticsWapApi;
    private String order_id;

    @Override
    protected void initViews() {
        super.initViews();
        // The header is inflated here because initExtra writes to its text views, so they must
        // exist before that runs.
        headerView = View.inflate(this, R.layout.order_logistics_header, null);

        logistics_com_txt = (TextView) headerView.findViewById(R.id.logistics_com);
        payment_tst = (TextView) headerView.findViewById(R.id.payment);
        logistics_id_tst = (TextView) headerView.findViewById(R.id.logistics_id);

        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        topBarView.setTitle("物流查看");
        refreshLayout.setRefreshEnable(false);
        logistics_id = extras.getString("logistics_id");
        logistics_com = extras.getString("logistics_com");
        en_logistics_com = extras.getString("en_logistics_com");
        payment_id = extras.getString("payment_id");
        payment_name = extras.getString("payment_name");
        order_id = extras.getString("order_id");
        // Every request method reads this flag; "0" selects the HTML source.
        usedLogisticsWapApi = extras.getString("used_logistics_wap_api");
        logistics_com_txt.setText(logistics_com);
        logistics_id_tst.setText(logistics_id);
        logistics = new OrderLogistics();

        // Uses a default label when no payment name is given.
        payment_tst.setText(
                StringUtils.isEmpty(payment_name) ? "在线支付" : payment_name);

        // A payment name, when given, always wins. Otherwise ids "1" through "5" map to fixed
        // labels, and any other id keeps the default. Example: id "3" with an empty name shows the
        // third label.
        if (!StringUtils.isEmpty(payment_id) && StringUtils.isEmpty(payment_name)) {
            if ("1".equals(payment_id)) {
                payment_tst.setText("支付宝支付");
            } else if ("2".equals(payment_id)) {
                payment_tst.setText("微信支付");
            } else if ("3".equals(payment_id)) {
                payment_tst.setText("货到付款");
            } else if ("4".equals(payment_id)) {
                payment_tst.setText("红包支付");
            } else if ("5".equals(payment_id)) {
                payment_tst.setText("余额支付");
            }

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.order_logistics;
    }

    @Override
    protected ApiClient prepareRequest(ApiClient apiClient) {
        // The HTML source needs the carrier code as id, the tracking number as postid and a fixed
        // rand value. The other source needs only the order id.
        if (usedLogisticsWapApi.equals("0")) {
            apiClient.addParam("rand", "37839");
            apiClient.addParam("id", en_logistics_com);
            apiClient.addParam("postid", logistics_id);
        } else {
            apiClient.addParam("order_id", order_id);
        }
        return apiClient;
    }

    @Override
    protected void loadData(boolean more, boolean pullDown) {
        // A new client is requested for each load and filled by prepareRequest before the callback
        // is built.
        apiClient = RequestFactory.newRequest(false);
        apiClient = prepareRequest(apiClient);
        RequestConfig requestConfig = createCallback(more, getRequestUrl(), pullDown);

        // The HTML path skips the base loader and calls OrderApi directly with the callback built
        // above.
        if (usedLogisticsWapApi.equals("0")) {
            OrderApi.queryLogistics(apiClient, requestConfig);
        } else {
            super.loadData(more, pullDown);
        }

    }

    @Override
    protected String getRequestUrl() {
        return usedLogisticsWapApi.equals("0") ? ApiPaths.LOGISTICS_WAP : ApiPaths.LOGISTICS_INFO;
    }

    @Override
    protected Type getResultType() {
        // String.class lets the raw HTML body reach onDataLoaded as text.
        return usedLogisticsWapApi.equals("0") ? String.class : new TypeToken<Result<OrderLogistics>>() {
        }.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        return new LogisticsAdapter(this);
    }

    @Override
    protected void onDataLoaded(Object data, boolean more, String requestUrl) {
        if (requestUrl.equals(ApiPaths.LOGISTICS_WAP)) {
            parseLogisticsHtml(data.toString());
        } else if (requestUrl.equals(ApiPaths.LOGISTICS_INFO)) {
            // The carrier and number from the server replace the header values that came from the
            // extras.
            OrderLogistics logistics = (OrderLogistics) data;
            logistics_com_txt.setText(logistics.getLogistics_com());
            logistics_id_tst.setText(logistics.getLogistics_id());
            adapter.setData(logistics.getContext_list());
        }
    }

    @Override
    protected void handleResultWithEmpty(Result result, boolean more, boolean cancelable, String requestUrl) {
        super.handleResultWithEmpty(result, more, cancelable, requestUrl);
        // Both sources show the server message on failure.
        if (requestUrl.equals(ApiPaths.LOGISTICS_WAP)) {
            ToastUtils.showError(result.message);
        } else if (requestUrl.equals(ApiPaths.LOGISTICS_INFO)) {
            ToastUtils.showError(result.message);
        }
    }

    /**
     * Takes tracking entries from the w-query block of the page. It splits the serialized markup
     * on clear divs, takes the entry chunk, turns each paragraph into a time and text pair, and
     * shows them in reverse page order.
     */
    private void parseLogisticsHtml(String html) {

        List<OrderLogistics.Logistics> logisticsList = new ArrayList<OrderLogistics.Logistics>();

        Document document = Jsoup.parse(html);
        Elements wqueryElements = document.getElementsByClass("w-query");
        // An empty result ends parsing with an error toast and an empty list.
        if (wqueryElements == null || wqueryElements.isEmpty()) {
            ToastUtils.showError("快递单号错误");
            return;
        }
        // The split needs the exact divider markup as Jsoup writes it out; any other form leaves
        // fewer chunks, and the check below then returns.
        String[] split = wqueryElements.toString()
                .split("<div class=\"clear\"></div>");
        // the tracking entries are in the third section
        if (split.length < 3) {
            return;
        }
        String logisticsListStr = split[2];
        Document logisticsListDocument = Jsoup.parse(logisticsListStr);
        // An errordiv in the entry chunk means there is no tracking data; an info toast appears
        // and the list is left unchanged.
        if (logisticsListDocument.getElementById("errordiv") != null) {
            ToastUtils.showInfo("暂无相关物流信息");
            return;
        }
        Elements logisticsElements = logisticsListDocument.getElementsByTag("p");

        // The first two elements are skipped. Each later one holding a <br> gives a time before
        // its first <br> and the text after it; others are skipped.
        for (int i = 2; i < logisticsElements.size(); i++) {
            String[] split1 = logisticsElements.get(i).toString()
                    .split("<br>");
            if (split1.length < 2) {
                continue;
            }
            OrderLogistics mOrderLogistics = new OrderLogistics();
            OrderLogistics.Logistics mLogistics = mOrderLogistics.new Logistics();

            // Each half is parsed again so that text() strips tags. Example:
            // "<p>10:00<br>Arrived</p>" gives the time "10:00" and the text "Arrived". Parts after
            // a second <br> are dropped.
            String ftime = split1[0];
            Document d2 = Jsoup.parse(ftime);
            ftime = d2.text();
            mLogistics.setFtime(ftime);

            String context = split1[1];
            Document d = Jsoup.parse(context);
            context = d.text();
            mLogistics.setContext(context);

            logisticsList.add(mLogistics);
        }

        // Reverses the page order before display.
        Collections.reverse(logisticsList);
        // The entries are stored on the logistics object created in initExtra and then passed to
        // the adapter.
        logistics.setContext_list(logisticsList);
        adapter.setData(logistics.getContext_list());
    }
}
