/*
 * Shows the details of one refund or one goods return. It reads an id and a type from the
 * launching Intent, fetches the record from the server, and fills text fields, a set of goods rows
 * and a progress list. The type "money" selects the refund endpoint and "goods" selects the return
 * endpoint; any other value makes no request. loadDatas runs from initView and again from every
 * onResume, and its callback passes the parsed beans to loadUi, which also chooses the one action,
 * if any, that the bottom button offers.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.adapter.fenxiao.ExchangeListViewAdapter;
import com.zalvora.store.bean.ReturnBean;
import com.zalvora.store.bean.new_Goods_Info;
import com.zalvora.store.bean.order.OrderBean;
import com.zalvora.store.bean.progressBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.T;
import com.zalvora.store.custom.MyListView;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.IOSDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderExchangeControlDetailsActivity extends BaseActivity {
    private MyListView listViewID;

    private LayoutInflater inflater;

    private MainApplication myApplication;

    private ExchangeListViewAdapter adapter;
    private TextView tv_number;
    private TextView tv_ordernumber;
    private TextView tv_time;
    private TextView tv_goodsprce;
    private TextView tv_yuanyin;
    /**
     * Container for goods rows; loadUi clears and refills it on each load, or hides it when the
     * record has no goods.
     */
    private LinearLayout addViewID;
    /**
     * Refund or return id from the Intent extra "id", sent as refund_id in both the load request
     * and the revoke request.
     */
    private String id;
    /**
     * Single action button whose text, listener and visibility loadUi sets again on every load.
     */
    private TextView textOrderSure;
    /**
     * Intent extra "type", compared with equals in several places, so it must be present; the
     * header, the endpoint and the logistics buttons all depend on it.
     */
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_exchange_control_details);
        MyExceptionHandler.getInstance().setContext(this);
        myApplication = (MainApplication) getApplicationContext();
        inflater = LayoutInflater.from(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Only the exact value "money" gets the refund header; every other value, including
        // "goods", gets the return header.
        if (type.equals("money")) {
            setCommonHeader("退款详情");
        } else {
            setCommonHeader("退货详情");

        }

        // initView starts the first load, so loadDatas must not run before the views and adapter
        // exist; with the onResume call, the first start sends two requests.
        initView();
        fullScreen(this);
    }

    private void initView() {
        tv_number = (TextView) findViewById(R.id.tv_number);
        textOrderSure = (TextView) findViewById(R.id.textOrderSure);
        tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_goodsprce = (TextView) findViewById(R.id.tv_goodsprce);
        tv_yuanyin = (TextView) findViewById(R.id.tv_yuanyin);
        addViewID = (LinearLayout) findViewById(R.id.addViewID);
        listViewID = (MyListView) findViewById(R.id.listViewID);
        adapter = new ExchangeListViewAdapter(this);
        listViewID.setAdapter(adapter);
        loadDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume refreshes the record after returning from another screen, such as
        // OrderExchangeSendGoodsActivity, so the button reflects the latest seller and goods
        // states.
        loadDatas();
    }

    /**
     * Both branches send a GET with the login key and the id as refund_id; when the response code
     * is not 200, the callback only shows the raw JSON text as a toast.
     */
    public void loadDatas() {
        if (type.equals("money")) {
            RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=member_refund&op=get_refund_info&key=" + myApplication.getLoginKey() + "&refund_id=" + id, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData responseData) {
                    String json = responseData.getJson();
                    if (responseData.getCode() == 200) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(json);
                            // When there is no refund object the server sends an empty array "[]",
                            // which cannot map to ReturnBean, so it is replaced with "{}" to get a
                            // bean with unset fields.
                            String orderListStr = obj.getString("refund").equals("[]") ? "{}" : obj.getString("refund");
                            ReturnBean returnBean = com.alibaba.fastjson.JSONObject.parseObject(orderListStr, ReturnBean.class);
                            // An empty goods array becomes null, and parseArray then returns null;
                            // for example "[]" gives goods_infos == null, and loadUi sets
                            // addViewID to GONE.
                            String goods = (String) (obj.getString("refund_goods_list") == null ? null : !obj.getString("refund_goods_list").equals("[]") ? obj.getString("refund_goods_list") : null);
                            List<new_Goods_Info> goods_infos = com.alibaba.fastjson.JSONObject.parseArray(goods, new_Goods_Info.class);
                            String progress = obj.getString("refund_progress");
                            progress = progress.equals("[]") ? null : progress;
                            List<progressBean> progressBeans = com.alibaba.fastjson.JSONObject.parseArray(progress, progressBean.class);
                            // The order object is read only in this branch; the goods branch
                            // passes a null OrderBean, so for returns the order_state check never
                            // hides the revoke button.
                            String order = obj.getString("order");
                            order = order.equals("[]") ? "{}" : order;
                            OrderBean orderBean = com.alibaba.fastjson.JSONObject.parseObject(order, OrderBean.class);
                            loadUi(orderBean, returnBean, goods_infos, progressBeans);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        T.showShort(NewOrderExchangeControlDetailsActivity.this, json);
                    }
                }
            });
        } else if (type.equals("goods")) {
            RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=member_return&op=get_return_info&key=" + myApplication.getLoginKey() + "&refund_id=" + id, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData responseData) {
                    String json = responseData.getJson();
                    Log.i("QINGoods", json);
                    if (responseData.getCode() == 200) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(json);
                            String orderListStr = obj.getString("refund").equals("[]") ? "{}" : obj.getString("refund");
                            ReturnBean returnBean = com.alibaba.fastjson.JSONObject.parseObject(orderListStr, ReturnBean.class);
                            String goods = (String) (obj.getString("refund_goods_list").equals("[]") ? null : obj.getString("refund_goods_list"));
                            List<new_Goods_Info> goods_infos = com.alibaba.fastjson.JSONObject.parseArray(goods, new_Goods_Info.class);
                            String progress = obj.getString("refund_progress");
                            progress = progress.equals("[]") ? null : progress;
                            List<progressBean> progressBeans = com.alibaba.fastjson.JSONObject.parseArray(progress, progressBean.class);
                            loadUi(null, returnBean, goods_infos, progressBeans);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        T.showShort(NewOrderExchangeControlDetailsActivity.this, json);
                    }
                }
            });
        }
    }

    /**
     * Posts the login key, refund id and order id. On code 200 it shows a toast and closes this
     * screen; otherwise ShopHelper shows the API error from the response JSON.
     */
    private void revokerefund(String refund_id, String order_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("key", myApplication.getLoginKey());
        hashMap.put("refund_id", refund_id);
        hashMap.put("order_id", order_id);
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_refund&op=revoke_refund", hashMap, myApplication,
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        if (data.getCode() == 200) {
                            T.showShort(NewOrderExchangeControlDetailsActivity.this, "撤销成功");
                            finish();
                        } else {
                            ShopHelper.showApiError(NewOrderExchangeControlDetailsActivity.this, json);
                        }
                    }
                });

    }

    /**
     * Fills the header fields from returnBean, rebuilds the goods rows and the progress list, then
     * chooses the button. The button starts hidden. seller_state "1" shows revoke unless the
     * order's order_state is 20. For returns, seller_state "2" with goods_state "1" or "2" shows a
     * logistics entry.
     */
    private void loadUi(OrderBean orderBean, final ReturnBean returnBean, List<new_Goods_Info> goods_infos, List<progressBean> progressBeans) {
        tv_number.setText(returnBean.getRefund_sn());
        tv_ordernumber.setText(returnBean.getOrder_sn());
        tv_time.setText(returnBean.getAdd_time());
        // The amount is shown after a yen sign, e.g. refund_amount "12.50" becomes "¥12.50".
        tv_goodsprce.setText("¥" + returnBean.getRefund_amount());
        tv_yuanyin.setText(returnBean.getReason_info());
        if (goods_infos != null) {
            addViewID.setVisibility(View.VISIBLE);
            // Old rows are removed first because loadUi runs on every reload and would otherwise
            // add duplicates.
            addViewID.removeAllViews();
            for (new_Goods_Info new_good : goods_infos) {
                View goods_item = inflater.inflate(R.layout.listivew_order_goods_item, null);
                initGoodsListUI(goods_item, new_good, returnBean.getGoods_img_360());
                addViewID.addView(goods_item);
            }
        } else {
            addViewID.setVisibility(View.GONE);
        }
        List<progressBean> progressBeanList = new ArrayList<>();
        // an empty progress array is parsed to null
        if (progressBeans != null) {
            // Reverses the parsed list in place, then copies it into a new list for the adapter,
            // so the last progress entry in the response is shown first.
            Collections.reverse(progressBeans);
            for (int i = 0; i < progressBeans.size(); i++) {
                progressBeanList.add(progressBeans.get(i));
            }
        }
        adapter.setjsonArray(progressBeanList);
        adapter.notifyDataSetChanged();
        // Hidden first so that a button shown by an earlier load disappears when no rule below
        // applies.
        textOrderSure.setVisibility(View.GONE);
        if ("1".equals(returnBean.getSeller_state())) {
            // With seller_state "1", an order whose order_state is 20 gets no revoke button; any
            // other order, or a null order, gets it.
            if (orderBean != null && orderBean.order_state == 20) {
                textOrderSure.setVisibility(View.GONE);

            } else {
                textOrderSure.setVisibility(View.VISIBLE);
                textOrderSure.setText("撤销申请");
                textOrderSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Revoking goes through a confirmation dialog; only the confirm listener
                        // calls revokerefund, and the cancel listener is null.
                        IOSDialog.showDialog(context, "", "确认撤销申请吗?", "确认", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                revokerefund(returnBean.getRefund_id(), returnBean.getOrder_id());

                            }
                        }, null).show();

                    }
                });
            }
        }
        if (type.equals("goods")) {
            // seller_state cannot be both "1" and "2", so at most one of the revoke and logistics
            // rules applies to a given load.
            if ("2".equals(returnBean.getSeller_state()) && TextUtils.equals("1", returnBean.getGoods_state())) {
                //填写物流
                textOrderSure.setVisibility(View.VISIBLE);
                textOrderSure.setText("填写物流");
                textOrderSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent goods = new Intent(NewOrderExchangeControlDetailsActivity.this, OrderExchangeSendGoodsActivity.class);
                        // The invoice number is passed under the key "type" and the refund id
                        // under "id"; both logistics actions send the same extras and differ only
                        // in the button text.
                        goods.putExtra("type", returnBean.getInvoice_no());
                        goods.putExtra("id", returnBean.getRefund_id());
                        startActivity(goods);
                    }
                });
            } else if ("2".equals(returnBean.getSeller_state()) && TextUtils.equals("2", returnBean.getGoods_state())) {
                //修改物流
                textOrderSure.setVisibility(View.VISIBLE);
                textOrderSure.setText("修改物流");
                textOrderSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent goods = new Intent(NewOrderExchangeControlDetailsActivity.this, OrderExchangeSendGoodsActivity.class);
                        goods.putExtra("type", returnBean.getInvoice_no());
                        goods.putExtra("id", returnBean.getRefund_id());
                        startActivity(goods);
                    }
                });
            }
        }
    }

    /**
     * Fills one inflated goods row: the name, the image loaded by Glide from the item's own image
     * URL, the price after a yen sign and the quantity after an x, e.g. goods_num 3 shows "x3".
     */
    public void initGoodsListUI(View view, new_Goods_Info goods_info, String goods_img_360) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageGoodsPic);
        TextView name = (TextView) view.findViewById(R.id.textGoodsName);
        name.setText(goods_info.getGoods_name());
        Glide.with(this).load(goods_info.getGoods_img()).into(imageView);
        TextView goodsprice = (TextView) view.findViewById(R.id.textGoodsPrice);
        TextView goodsnum = (TextView) view.findViewById(R.id.textGoodsNUM);
        goodsprice.setText("¥" + goods_info.getGoods_price());
        goodsnum.setText("x" + goods_info.getGoods_num());
    }
}
