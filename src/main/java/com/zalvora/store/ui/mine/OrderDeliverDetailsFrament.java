/*
 * Renders one package's delivery details from a Deliverinfo bean. It shows the goods image and
 * item count, the carrier, the tracking number with a copy button, the order number with its value
 * at a fixed text size, and the tracking events in a non-refreshing XListView. onCreateView
 * inflates the layout and runs initViewID to find views, then onViewCreated fills them, so lookups
 * always come before any data is written. loadingDeliverData separately fetches delivery info for
 * an order id and rewrites only the carrier and code texts.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.store.R;
import com.zalvora.store.adapter.OrderDeliverListViewAdapter;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.bean.item.Deliverinfo;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.XListView;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one package; setOrderType must be called before the view is created. It keeps the bean in the
 * arguments as well, so a fragment rebuilt after recreation reads it back from there.
 */
public class OrderDeliverDetailsFrament extends BaseFragment {

    private ImageView iv_goodsimage;
    private XListView listViewID;
    private OrderDeliverListViewAdapter adapter;
    private TextView deliverCodeID, tvNoResult, deliverNameID, iv_goodsnum, copy, orderSn;
    private MainApplication myApplication;
    /**
     * Set by setOrderType; after recreation it stays null until onViewCreated restores it from the
     * arguments.
     */
    private Deliverinfo findClassBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_deliver_view_frament,
                container, false);
        // Points the shared exception handler at the host activity.
        MyExceptionHandler.getInstance().setContext(getActivity());
        initViewID(view);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring from arguments requires setOrderType to have stored them; the bean round-trips
        // through the gson instance inherited from BaseFragment.
        if (findClassBean == null) {
            findClassBean = gson.fromJson(getArguments().getString("deliverinfo"), Deliverinfo.class);
        }
        String goods_image = findClassBean.getGoods_image_url();
        // Without an image both the image and the item count are hidden, so the count only ever
        // appears next to an image.
        if (ShopHelper.isEmpty(goods_image)) {
            iv_goodsimage.setVisibility(View.GONE);
            iv_goodsnum.setVisibility(View.GONE);
        } else {
            iv_goodsimage.setVisibility(View.VISIBLE);
            // Glide is given the application context, so the load follows the application's
            // lifecycle rather than this fragment's.
            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(goods_image).into(iv_goodsimage);
            if (!ShopHelper.isEmpty(findClassBean.getGoods_number())) {
                iv_goodsnum.setVisibility(View.VISIBLE);
                // A goods number of "3" becomes "3" followed by the fixed suffix.
                iv_goodsnum.setText(findClassBean.getGoods_number() + "件商品");
            } else {
                iv_goodsnum.setVisibility(View.GONE);
            }
        }

        // A null carrier name or tracking code leaves just the label text.
        deliverNameID.setText("物流公司：" + (findClassBean.getExpress_name()==null?"" : findClassBean.getExpress_name()));
        deliverCodeID.setText("物流单号：" + (findClassBean.getShipping_code()==null?"" : findClassBean.getShipping_code()));
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tracking code when the click happens, from the bean held at that time.
                ShopHelper.clipboard(getActivity(), findClassBean.getShipping_code());
            }
        });
        String sn = "订单编号：";
        sn += findClassBean.getOrder_sn() != null ? findClassBean.getOrder_sn() : "";
        // Only the order-number part is sized at 12 dip. With the 5-character label and order
        // number "A1", the span covers indices 5 to 7.
        orderSn.setText(getSizeSpan(sn, findClassBean.getOrder_sn() != null ? findClassBean.getOrder_sn() : "", 12));

        // A null or empty event list shows the no-result text instead of the list.
        if (findClassBean.getContext_list() == null || findClassBean.getContext_list().size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);
            listViewID.setVisibility(View.GONE);
        } else {
            // The adapter gets the list first, then the notify call makes the list view redraw
            // with it.
            adapter.setjsonArray(findClassBean.getContext_list());
            adapter.notifyDataSetChanged();

            tvNoResult.setVisibility(View.GONE);
            listViewID.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the first occurrence of timeStr in sumStr and applies an AbsoluteSizeSpan (size in
     * dip) to exactly those characters. An empty timeStr matches at 0 and yields a zero-length
     * span. setSpan throws IndexOutOfBoundsException if timeStr does not occur, so callers pass a
     * substring of sumStr.
     */
    private SpannableString getSizeSpan(String sumStr, String timeStr, int textSize) {
        SpannableString ss = new SpannableString(sumStr);
        int start = sumStr.indexOf(timeStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(sizeSpan, start, start + timeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }


    public void initViewID(View view) {
       String order_id =  this.getActivity().getIntent().getStringExtra("order_id");
        iv_goodsimage = (ImageView) view
                .findViewById(R.id.iv_goodsimage);

        listViewID = (XListView) view.findViewById(R.id.listViewID);
        deliverCodeID = (TextView) view.findViewById(R.id.deliverCodeID);
        tvNoResult = (TextView) view.findViewById(R.id.tvNoResult);
        copy = (TextView) view.findViewById(R.id.copy);
        deliverNameID = (TextView) view.findViewById(R.id.deliverNameID);
        iv_goodsnum = (TextView) view
                .findViewById(R.id.iv_goodsnum);
        // The adapter is created here and attached below, so onViewCreated can hand it data right
        // away.
        adapter = new OrderDeliverListViewAdapter(getContext());
        orderSn = (TextView) view.findViewById(R.id.deliverOrderSn);
        listViewID.setAdapter(adapter);
        // Both pull-to-load and pull-to-refresh are off; the list only shows what the bean
        // carries.
        listViewID.setPullLoadEnable(false);
        listViewID.setPullRefreshEnable(false);

    }


    /**
     * Keeps the bean in the field for immediate use and as JSON in fresh arguments for recreation.
     * It replaces any existing arguments and has to run before the fragment's state is saved, when
     * setArguments is no longer allowed.
     */
    public void setOrderType(Deliverinfo findClassBean) {
        this.findClassBean = findClassBean;
        Bundle args = new Bundle();
        args.putString("deliverinfo", gson.toJson(findClassBean));
        setArguments(args);
    }

    /**
     * 获得物流信息
     */
    public void loadingDeliverData(String order_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        params.put("order_id", order_id);

        String url = "https://www.shop.example/app/v1.6/index.php?act=member_order&op=search_deliver";

        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();

                // Unlike the activity's request, this reply's deliver_info is parsed as a single
                // object, not an array.
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String deliver_info = jsonObject.getString("deliver_info");
                        JSONObject jsonObject1 = new JSONObject(deliver_info);
                        // Each getString throws when the key is absent; the catch only logs,
                        // leaving the earlier texts in place.
                        String express_name = jsonObject1.getString("express_name");
                        String shipping_code = jsonObject1.getString("shipping_code");
                        deliverNameID.setText("物流公司：" + (express_name==null?"" : express_name));
                        deliverCodeID.setText("物流编号：" + (shipping_code==null?"" : shipping_code));
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String error = jsonObject.getString("error");
                        if (error != null) {
                            // Uses getActivity() as the toast context, taken at the time the
                            // callback runs.
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
