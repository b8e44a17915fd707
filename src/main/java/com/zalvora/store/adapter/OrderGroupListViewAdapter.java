/*
 * Renders a ListView of order groups, where each row's container is filled with order cards on
 * every getView call. If a group's last order reads "待付款" (awaiting payment), initUIOrderList
 * draws one combined card that merges the goods of all the group's orders and offers a single pay
 * or batch-cancel flow. Otherwise initUIOrderListtype draws one card per order. Card buttons
 * either open detail, logistics, refund, evaluation or submission activities, or post order
 * actions through loadingSaveOrderData and loadingSaveOrderDataAll, which broadcast action "7"
 * when the server answers "1". A separate payment-method popup path (loadingPaymentListData, then
 * initPayWindowView, then SetOnclickListener) shares the pop and groupList2FU fields, so
 * loadingPaymentListData must run before any method button is tapped.
 */
package com.zalvora.store.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.bean.OrderGoodsList;
import com.zalvora.store.bean.OrderGroupList;
import com.zalvora.store.bean.OrderList;
import com.zalvora.store.bean.refund_list;
import com.zalvora.store.common.AnimateFirstDisplayListener;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.SystemHelper;
import com.zalvora.store.common.T;
import com.zalvora.store.common.zalvora.TimeUtils;
import com.zalvora.store.custom.NCDialog;
import com.zalvora.store.custom.ShareButton;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ncinterface.INCOnDialogConfirm;
import com.zalvora.store.ui.mine.OrderDeliverDetailsActivity;
import com.zalvora.store.ui.mine.OrderDetailsActivity;
import com.zalvora.store.ui.mine.OrderExchangeActivity;
import com.zalvora.store.ui.mine.PayMentWebActivity;
import com.zalvora.store.ui.mine.RefuseFloat;
import com.zalvora.store.ui.type.EvaluateGoodsActivity;
import com.zalvora.store.ui.type.OrderSubmissionActivity;
import com.zalvora.store.utils.PriceUtils;
import com.base.zalvora.widget.BYImageSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backed by a list supplied from outside. getCount treats a null list as empty, but getItem and
 * getView index into it directly, so setOrderLists must have been given a non-null list before
 * rows are drawn.
 */
public class OrderGroupListViewAdapter extends BaseAdapter {
    /**
     * Shared Universal Image Loader instance; each goods thumbnail is loaded asynchronously with
     * the options and animateFirstListener fields below.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Kept as an Activity rather than a plain Context because backgroundAlpha and the popup need
     * its window, and the cards start activities from it.
     */
    private Activity context;
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    /**
     * Held by reference exactly as passed to setOrderLists; getView reads it on every call.
     */
    private ArrayList<OrderGroupList> orderLists;
    private LayoutInflater inflater;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Application cast of the Activity's application context; it supplies the login key sent with
     * every request in this adapter.
     */
    private MainApplication myApplication;
    /**
     * Payment popup. It is created on the first successful payment-list load and then reused with
     * new content, so it stays null until loadingPaymentListData succeeds once.
     */
    PopupWindow pop;

    /**
     * The Activity's application must be a MainApplication, otherwise the cast below throws
     * ClassCastException at construction.
     */
    public OrderGroupListViewAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        myApplication = (MainApplication) context.getApplicationContext();
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView can have this adapter attached before any
        // data has arrived.
        return orderLists != null ? orderLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs are not stable when the list changes.
        return position;
    }

    public ArrayList<OrderGroupList> getOrderLists() {
        return orderLists;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged; callers must do that to
     * redraw.
     */
    public void setOrderLists(ArrayList<OrderGroupList> orderLists) {
        this.orderLists = orderLists;
    }

    /**
     * Only the outer container is cached in the holder. Its child cards are rebuilt on every call
     * because a recycled row still holds the cards of whatever group it showed before.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the root's XML layout params are not applied to the
            // row.
            view = inflater.inflate(R.layout.listivew_order_item, null);
            holder = new ViewHolder();
            holder.addViewID = view.findViewById(R.id.addViewID);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final OrderGroupList orderGroupList = orderLists.get(position);
        // The group's order_list is re-parsed from its raw string each time the row is drawn;
        // nothing is cached between calls.
        final ArrayList<OrderList> list = OrderList.newInstanceList(orderGroupList.getOrder_list());
        // Required for recycled rows: without it the cards of the previous group would stay and
        // the new ones would be appended after them.
        holder.addViewID.removeAllViews();
        // Only the last order's state decides the layout, so the group must contain at least one
        // order. For example, a last order of "待付款" gives one merged card, while a last order of
        // "交易成功" gives one card for each order in the group.
        if (list.get(list.size() - 1).getState_desc().equals("待付款")) {
            View view1 = inflater.inflate(R.layout.listivew_order2_item, null);
            initUIOrderList(view1, list, orderGroupList);
            holder.addViewID.addView(view1);
        } else {
            for (int i = 0; i < list.size(); i++) {
                final OrderList orderList = list.get(i);
                View view1 = inflater.inflate(R.layout.listivew_order2_item, null);
                initUIOrderListtype(view1, orderList, orderGroupList);
                holder.addViewID.addView(view1);
            }

        }
        return view;
    }

    /**
     * Builds the merged card. The last order supplies the store, state, flags and the id for
     * single-order actions; the group supplies the add time and pay amount; and the goods of every
     * order are pooled into one list for display and counting.
     */
    public void initUIOrderList(View view, final ArrayList<OrderList> orderList, final OrderGroupList orderListBean) {
        //评价有礼
        final String pingjiayouli = context.getString(R.string.pingjiayouli);
        TextView textStore = (TextView) view.findViewById(R.id.textOrderStoreName);
        TextView textAllPrice = (TextView) view.findViewById(R.id.textOrderAllPrice);
        TextView textShippingFee = (TextView) view.findViewById(R.id.textOrderShippingFee);
        ImageView iv_car_shopimage = (ImageView) view.findViewById(R.id.iv_car_shopimage);
        TextView buttonBuyAgain = (TextView) view.findViewById(R.id.buttonBuyAgain);
        ImageView storeType = view.findViewById(R.id.storeType);
        ImageView deleteOrder = view.findViewById(R.id.deleteOrder);
        TextView textOrderOperation = (TextView) view.findViewById(R.id.textOrderOperation);
        TextView orderTime = (TextView) view.findViewById(R.id.orderTime);
        // add_time is in seconds and FormatDate is given milliseconds, hence the ×1000. A
        // non-numeric add_time throws NumberFormatException here.
        orderTime.setText(TimeUtils.FormatDate(Long.parseLong(orderListBean.getAdd_time()) * 1000, "yyyy-MM-dd"));
        TextView buttonQueRen = (TextView) view.findViewById(R.id.buttonQueRen);
        TextView textSuccess = (TextView) view.findViewById(R.id.textOrderSuccess);
        final LinearLayout addViewID = (LinearLayout) view.findViewById(R.id.addViewID);
        TextView textGoodsNum = (TextView) view.findViewById(R.id.textOrderGoodsNum);
        TextView textDel = (TextView) view.findViewById(R.id.textOrderDel);
        TextView textTui = view.findViewById(R.id.textTui);
        // The three finished states (trade success, trade closed, order closed) use the grey text
        // colour; every other state uses the style colour.
        if (orderList.get(orderList.size() - 1).getState_desc().equals("交易成功") || orderList.get(orderList.size() - 1).getState_desc().equals("交易关闭") || orderList.get(orderList.size() - 1).getState_desc().equals("订单关闭")) {
            textSuccess.setTextColor(ContextCompat.getColor(context, R.color.cl_999999));
        } else {
            textSuccess.setTextColor(ContextCompat.getColor(context, R.color.style_bg));
        }
        // A null or empty state hides the label entirely instead of showing a blank badge.
        if (orderList.get(orderList.size() - 1).getState_desc() != null && !orderList.get(orderList.size() - 1).getState_desc().equals("")) {
            textSuccess.setVisibility(View.VISIBLE);
            textSuccess.setText(orderList.get(orderList.size() - 1).getState_desc());
        } else {
            textSuccess.setVisibility(View.GONE);
        }

        // A cross_type of exactly "1" selects the cross-border badge; any other value selects the
        // other badge. The shop icon is the same in both cases.
        if (orderList.get(orderList.size() - 1).getCross_type().equals("1")) {
            //是跨境
            iv_car_shopimage.setImageResource(R.mipmap.nc_icon_shop);
            storeType.setImageResource(R.mipmap.icon_kua);
        } else {
            iv_car_shopimage.setImageResource(R.mipmap.nc_icon_shop);
            storeType.setImageResource(R.mipmap.car_ziying);
        }
        textStore.setText(orderList.get(orderList.size() - 1).getStore_name());
        textStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The total shown is the group's pay_amount, not the sum of per-order amounts, because a
        // merged card is paid as one unit.
        textAllPrice.setText(PriceUtils.goodsPrice_two(orderListBean.getPay_amount()));
        textShippingFee.setText("(含运费¥" + orderList.get(orderList.size() - 1).getShipping_fee() + ")");
        textShippingFee.setVisibility(View.GONE);
        ArrayList<OrderGoodsList> goodsList = null;
        String order_id_all = "";
        ArrayList<OrderGoodsList> goodsDataslist = new ArrayList<>();
        // Pools the goods of every order and builds a comma-terminated id list. For example,
        // orders 11 and 12 give "11,12,", and the cancel handler later trims that to "11,12".
        for (int j = 0; j < orderList.size(); j++) {
            //需要去判断一下 是普通商品还是赠品列表里面
            goodsList = OrderGoodsList.newInstanceList(orderList.get(j).getExtend_order_goods());
            // An order with no regular goods falls back to its gift list. This happens only when
            // the parsed goods list exists and is empty.
            if (goodsList !=
                    null && goodsList.size() == 0) {
                //说明只有赠品
                goodsList = OrderGoodsList.newInstanceList(orderList.get(j).getZengpin_list());
            }
            order_id_all = order_id_all + orderList.get(j).getOrder_id() + ",";
            goodsDataslist.addAll(goodsList);
        }

        final String finalOrder_id_all = order_id_all;
        // The capability flags are strings and are compared with the literal "true"; any other
        // value, including "1", counts as false.
        if (orderList.get(orderList.size() - 1).getIf_cancel().equals("true")) {
            //可以取消订单
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("取消订单");
            final ArrayList<OrderGoodsList> finalGoodsDataslist = goodsDataslist;
            textOrderOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopHelper.showDialog(context, context.getString(R.string.optionTip), context.getString(R.string.sureToCancel), context.getString(R.string.sure), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The branch depends on the pooled goods count, not on the order
                            // count. One order with two goods still takes the batch path with the
                            // single id "55", while one order with one goods takes the
                            // single-cancel path.
                            if (finalGoodsDataslist.size() > 1) {
                                // 说明有多行
                                loadingSaveOrderDataAll("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_cancel_batch", finalOrder_id_all.substring(0, finalOrder_id_all.length() - 1));
                            } else {
                                // The single-cancel path always targets the last order's id.
                                loadingSaveOrderData("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_cancel", orderList.get(orderList.size() - 1).getOrder_id());
                            }
                        }
                    });

                }
            });

        }

        //确认收货
        if (orderList.get(orderList.size() - 1).getIf_receive().equals("true")) {
            // buttonQueRen is shared by several flags. Each later block overwrites its text,
            // colours and listener, so the precedence is: receive, then evaluate, then evaluate
            // again, then pay, with the last matching block winning.
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.nc_white));
            buttonQueRen.setBackgroundResource(R.drawable.shape_red_corner_18);
            buttonQueRen.setText("确认收货");
            buttonQueRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopHelper.showDialog(context, context.getString(R.string.optionTip), context.getString(R.string.sureToOption), context.getString(R.string.sure), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirmation posts order_receive for the last order only. On success
                            // loadingSaveOrderData broadcasts the refresh action.
                            loadingSaveOrderData("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_receive", orderList.get(orderList.size() - 1).getOrder_id());

                        }
                    });
                }
            });
        }

        //售后可以操作了

        if (orderList.get(orderList.size() - 1).getIf_lock().equals("true")) {
            //显示售后
            textTui.setVisibility(View.VISIBLE);
        }
        // When this flag is set it replaces the receive styling and action above with a grey
        // evaluation button that opens EvaluateGoodsActivity.
        if (orderList.get(orderList.size() - 1).getIf_evaluation().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.btn_cancle);
            buttonQueRen.setText(pingjiayouli);
            buttonQueRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_ping = new Intent(context, EvaluateGoodsActivity.class);
                    intent_ping.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent_ping);
                }
            });
            // Buy-again becomes visible together with evaluation; in this merged card its listener
            // below only logs.
            buttonBuyAgain.setVisibility(View.VISIBLE);
        }
        // When this flag is set it overrides the plain evaluation button with "追加评价" (add a
        // follow-up review), using the same target activity and order id.
        if (orderList.get(orderList.size() - 1).getIf_evaluation_again().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.btn_cancle);
            buttonQueRen.setText("追加评价");
            buttonQueRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_ping = new Intent(context, EvaluateGoodsActivity.class);
                    intent_ping.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent_ping);
                }
            });
            buttonBuyAgain.setVisibility(View.VISIBLE);
        }
        buttonBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("transform", orderList.size() + "");
            }
        });

        // textOrderOperation is also shared, with cancel, then refund, then logistics in order of
        // precedence. For example, an order with both if_cancel and if_deliver set to "true" ends
        // up showing "查看物流" (view logistics), and its click opens the logistics screen.
        if (orderList.get(orderList.size() - 1).getIf_refund_cancel().equals("true")) {
            //申请退款/退货  待发货   不能申请售后
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("申请退款");
            textOrderOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The refund request targets only the last order of the group.
                    Intent intent = new Intent(context, OrderExchangeActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);
                }
            });

        }
        // Logistics is checked after refund, so when both flags are set this text and listener
        // replace the refund ones.
        if (orderList.get(orderList.size() - 1).getIf_deliver().equals("true")) {
            //查看物流
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("查看物流");
            textOrderOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrderDeliverDetailsActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);
                }
            });
        }

        // When deletion is allowed, the text action is hidden and the deleteOrder icon becomes the
        // visible control. Both controls open the same confirmation dialog and post order_delete.
        if (orderList.get(orderList.size() - 1).getIf_delete().equals("true")) {
            //删除订单
            textOrderOperation.setVisibility(View.GONE);
            textOrderOperation.setTextColor(context.getResources().getColor(R.color.nc_black));
            textOrderOperation.setText("删除订单");
            textOrderOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is sent only from the confirm callback, so dismissing the
                    // NCDialog leaves the order untouched.
                    final NCDialog dialog = new NCDialog(context);
                    dialog.setText1("确认删除订单？");
                    dialog.setText2("删除后将无法恢复");
                    dialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                        @Override
                        public void onDialogConfirm() {
                            loadingSaveOrderData("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_delete", orderList.get(orderList.size() - 1).getOrder_id());

                        }
                    });
                    dialog.showPopupWindow();

                }
            });
            deleteOrder.setVisibility(View.VISIBLE);
            deleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NCDialog dialog = new NCDialog(context);
                    dialog.setText1("确认删除订单？");
                    dialog.setText2("删除后将无法恢复");
                    dialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                        @Override
                        public void onDialogConfirm() {
                            loadingSaveOrderData("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_delete", orderList.get(orderList.size() - 1).getOrder_id());

                        }
                    });
                    dialog.showPopupWindow();
                }
            });
        } else {
            // Cards are inflated fresh in getView, so any view not set in this method keeps its
            // XML default visibility.
            deleteOrder.setVisibility(View.GONE);
        }


        //待付款
        if (!orderListBean.getPay_amount().equals("") && !orderListBean.getPay_amount().equals("null") && !orderListBean.getPay_amount().equals("0") && orderListBean.getPay_amount() != null) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.nc_white));
            buttonQueRen.setBackgroundResource(R.drawable.shape_red_corner_18);
            buttonQueRen.setText("立即支付");
            buttonQueRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Payment is made per group: pay_sn and the total come from the group, while
                    // cross type and own-shop come from the last order.
                    Intent intent = new Intent(context, OrderSubmissionActivity.class);

                    intent.putExtra("pay_sn", orderListBean.getPay_sn());
                    intent.putExtra("totalAll", orderListBean.getPay_amount());
                    intent.putExtra("crosstype", orderList.get(orderList.size() - 1).getCross_type());
                    intent.putExtra("shopType", orderList.get(orderList.size() - 1).getOwnshop());
                    context.startActivity(intent);

                }
            });
        }
        // allGoodsNum sums goods_num across the pooled goods. The gift views stay null unless the
        // single-goods branch below inflates a full row.
        int allGoodsNum = 0;
        LinearLayout llGift = null;
        LinearLayout llGiftList = null;
        TextView imgZeng = null;

        // More than one pooled goods gives a horizontal thumbnail strip. Exactly one gives a full
        // row, and zero gives no goods view at all.
        if (goodsDataslist.size() > 1) {
            //商品大于一件商品
            View view_2 = inflater.inflate(R.layout.order_goods, null);
            //多个商品
            view_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);
                }
            });
            addViewID.addView(view_2);
            RecyclerView rcImage = view_2.findViewById(R.id.rc_image);
            LinearLayoutManager layout = new LinearLayoutManager(context);
            layout.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcImage.setLayoutManager(layout);
            // The strip adapter receives the whole pooled list, so thumbnails from every order in
            // the group appear together.
            OrderGoodsAdapter adapter = new OrderGoodsAdapter(context, goodsDataslist);
            rcImage.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickeListener(new OrderGoodsAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);
                }
            });
            // goods_num must be an integer string; Integer.valueOf throws NumberFormatException
            // for values such as "" or "1.0".
            for (int i = 0; i < goodsDataslist.size(); i++) {
                allGoodsNum = allGoodsNum + Integer.valueOf(goodsDataslist.get(i).getGoods_num());
            }
        } else {
            // This branch runs at most once, since the pooled list here has zero or one entries.
            for (int i = 0; i < goodsDataslist.size(); i++) {
                OrderGoodsList goodsDataBean = goodsDataslist.get(i);
                View view_2 = inflater.inflate(R.layout.listivew_order_goods_item, null);
                //只有一个商品
                view_2.setLayoutParams(new LinearLayout.LayoutParams(ShopHelper.getScreenWeight(context), LinearLayout.LayoutParams.WRAP_CONTENT));
                addViewID.addView(view_2);
                ImageView imageGoodsPic = (ImageView) view_2.findViewById(R.id.imageGoodsPic);
                TextView textGoodsName = (TextView) view_2.findViewById(R.id.textGoodsName);
                TextView textGoodsPrice = (TextView) view_2.findViewById(R.id.textGoodsPrice);
                TextView textGoodsNUM = (TextView) view_2.findViewById(R.id.textGoodsNUM);
                imgZeng = view_2.findViewById(R.id.imgZeng);
                TextView textGoodsSPec = (TextView) view_2.findViewById(R.id.textGoodsSPec);
                llGift = view_2.findViewById(R.id.llGift);
                llGiftList = view_2.findViewById(R.id.llGiftList);
                String is_prescription_drug = goodsDataBean.getIs_prescription_drug();
                //1是处方药  0不是处方药
                if ("1".equals(is_prescription_drug)) {

                    BYImageSpan imageSapn = new BYImageSpan(context,
                            R.mipmap.prescription_tag, 1);

                    // Four "#" placeholders are followed by two spaces. The span covers indices 0
                    // to 4 (end exclusive), so the image replaces "####" and the spaces separate
                    // it from the name. For example, the name "Cup" becomes "####  Cup" with the
                    // span on [0,4).
                    SpannableString spannableString = new SpannableString("####  " +
                            goodsDataBean.getGoods_name()
                    );

                    // 用处方药角标替换前 4 个占位字符
                    spannableString.setSpan(imageSapn, 0, 4, Spanned
                            .SPAN_INCLUSIVE_EXCLUSIVE);

                    textGoodsName.setText(spannableString);
                    textGoodsName.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    textGoodsName.setText(goodsDataBean.getGoods_name());
                }

                // The price string goes through PriceUtils.goodsPrice_two, the same formatter used
                // for the card total.
                textGoodsPrice.setText(PriceUtils.goodsPrice_two(goodsDataBean.getGoods_price()));


                // The quantity is shown as "×" plus goods_num, for example "×2".
                textGoodsNUM.setText("×" + goodsDataBean.getGoods_num());

                allGoodsNum = allGoodsNum + Integer.valueOf(goodsDataBean.getGoods_num());
                view_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                        context.startActivity(intent);
                    }
                });

                if (!goodsDataBean.getGoods_spec().equals("null") && !goodsDataBean.getGoods_spec().equals("")) {
                    textGoodsSPec.setVisibility(View.GONE);
                    textGoodsSPec.setText(goodsDataBean.getGoods_spec());
                } else {
                    textGoodsSPec.setVisibility(View.GONE);
                }
                // The thumbnail loads asynchronously, so the row may appear before its image does.
                imageLoader.displayImage(goodsDataBean.getGoods_image_url(), imageGoodsPic, options, animateFirstListener);
            }
        }


        // For example, two goods with quantities 2 and 1 show "共3件  应付款：" (3 items, amount due)
        // next to the group total.
        textGoodsNum.setText("共" + allGoodsNum + "件  应付款：");

        //购买中第一行的信息
        String zengpin_list = orderList.get(orderList.size() - 1).getZengpin_list();
        if (!zengpin_list.equals("") && !zengpin_list.equals("[]")) {
            // imgZeng is non-null only when the full single-goods row was inflated; the thumbnail
            // strip lists no gifts.
            if (imgZeng != null) {
                try {
                    imgZeng.setVisibility(View.VISIBLE);
                    // Each element must be a JSON object. optString returns "" for a missing key,
                    // so {"goods_name":"Cup","goods_num":"2"} shows "Cupx2", and a missing count
                    // shows "Cupx".
                    JSONArray jsonArray = new JSONArray(zengpin_list);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        View view_2 = inflater.inflate(R.layout.cart_list_gift_item, null);
                        TextView mGiftInfo = view_2.findViewById(R.id.tvGiftInfo);
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        mGiftInfo.setText(jsonObject.optString("goods_name") + "x" + jsonObject.optString("goods_num"));
                        llGiftList.addView(view_2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // llGift exists only in the single-goods row, so this null check covers the strip and
            // no-goods cases.
            if (llGift != null) {
                llGift.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one card for a single order. Labels are set first and one listener per control is
     * attached afterwards; each listener branches on the control's current text, so every label
     * string is both what the user sees and the key of its action. Changing a label means changing
     * the matching comparison below.
     */
    public void initUIOrderListtype(View view, final OrderList orderList, final OrderGroupList orderListBean) {
        //评价有礼
        final String pingjiayouli = context.getString(R.string.pingjiayouli);
        TextView textStore = view.findViewById(R.id.textOrderStoreName);
        TextView textAllPrice = view.findViewById(R.id.textOrderAllPrice);
        TextView textShippingFee = view.findViewById(R.id.textOrderShippingFee);
        ImageView iv_car_shopimage = view.findViewById(R.id.iv_car_shopimage);
        ImageView storeType = view.findViewById(R.id.storeType);
        TextView buttonBuyAgain = view.findViewById(R.id.buttonBuyAgain);
        TextView textOrderOperation = view.findViewById(R.id.textOrderOperation);
        TextView buttonQueRen = view.findViewById(R.id.buttonQueRen);
        TextView textDeletes = view.findViewById(R.id.textOrderdelete);
        TextView orderTime = view.findViewById(R.id.orderTime);
        // add_time is read from the group, not from the order, so every card of a group shows the
        // same date.
        orderTime.setText(TimeUtils.FormatDate(Long.parseLong(orderListBean.getAdd_time()) * 1000, "yyyy-MM-dd"));
        TextView textSuccess = (TextView) view.findViewById(R.id.textOrderSuccess);
        final LinearLayout addViewID = (LinearLayout) view.findViewById(R.id.addViewID);
        TextView textGoodsNum = (TextView) view.findViewById(R.id.textOrderGoodsNum);
        TextView textDel = (TextView) view.findViewById(R.id.textOrderDel);
        ImageView deleteOrder = view.findViewById(R.id.deleteOrder);
        TextView textTui = view.findViewById(R.id.textTui);
        if (orderList.getCross_type().equals("1")) {
            //是跨境
            iv_car_shopimage.setImageResource(R.mipmap.nc_icon_shop);
            storeType.setImageResource(R.mipmap.icon_kua);
        } else {
            iv_car_shopimage.setImageResource(R.mipmap.nc_icon_shop);
            storeType.setImageResource(R.mipmap.car_ziying);
        }
        textStore.setText(orderList.getStore_name());
        textStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        textShippingFee.setText("(含运费¥" + orderList.getShipping_fee() + ")");
        textShippingFee.setVisibility(View.GONE);
        // Uses this order's own goods, falling back to its gift list when the goods list parses as
        // empty.
        ArrayList<OrderGoodsList> goodsList = OrderGoodsList.newInstanceList(orderList.getExtend_order_goods());

        if (goodsList != null && goodsList.size() == 0) {
            //说明只有赠品
            goodsList = OrderGoodsList.newInstanceList(orderList.getZengpin_list());
        }

        // Only the label is set here. The textOrderOperation listener near the end of the method
        // maps "取消订单" (cancel order) to the cancel request.
        if (orderList.getIf_cancel().equals("true")) {
            //可以取消订单
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("取消订单");
        }

        //确认收货
        if (orderList.getIf_receive().equals("true")) {
            // As in the merged card, later blocks overwrite buttonQueRen. The final text, which
            // the buttonQueRen listener reads, follows the order: receive, then evaluate, then
            // evaluate again, then pay.
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.nc_white));
            buttonQueRen.setBackgroundResource(R.drawable.shape_red_corner_18);
            buttonQueRen.setText("确认收货");
        }

        // The label comes from the pingjiayouli string resource; the click dispatch compares
        // against the same string, so the resource text must stay distinct from the other labels.
        if (orderList.getIf_evaluation().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.btn_cancle);
            buttonQueRen.setText(pingjiayouli);
            buttonBuyAgain.setVisibility(View.VISIBLE);
        }

        if (orderList.getIf_evaluation_again().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.btn_cancle);
            buttonQueRen.setText("追加评价");
        }
        // Re-adds this order's goods to the cart and then opens the main screen.
        buttonBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to the gift list when the goods array is empty, matching how the card
                // chose what to display.
                String extend_order_goods = orderList.getExtend_order_goods();
                StringBuffer buffer;
                try {
                    JSONArray jsonArray = new JSONArray(extend_order_goods);
                    if (jsonArray.length() == 0) {
                        jsonArray = new JSONArray(orderList.getZengpin_list());
                    }
                    int len = jsonArray.length();
                    buffer = new StringBuffer();
                    // 拼接购物车商品信息
                    for (int i = 0; i < len; i++) {
                        // Each entry is goods_id followed by ",1", and entries are joined by "|".
                        // Ids 101 and 102 give "101,1|102,1".
                        // The quantity is always 1, whatever goods_num the order had.
                        buffer.append(jsonArray.optJSONObject(i).optString("goods_id"));
                        buffer.append(",");
                        buffer.append("1");
                        buffer.append("|");
                    }
                    // Removes the trailing "|": "101,1|102,1|" becomes "101,1|102,1". With no
                    // goods the buffer stays empty and an empty string is sent.
                    if (buffer.length() > 0) {
                        buffer.setLength(buffer.length() - 1);
                    }
                    // The callback does not check the response code. Whenever dataLoaded runs it
                    // broadcasts action "3" through the application and starts
                    // MainFragmentManager.
                    ShopHelper.addCartBatch(context, myApplication,
                            buffer.toString(), new RemoteDataHandler.Callback() {

                                @Override
                                public void dataLoaded(ResponseData data) {
                                    Intent intent = new Intent(context, MainFragmentManager.class);
                                    MainApplication.getInstance().sendBroadcast(new Intent("3"));
                                    context.startActivity(intent);
                                }

                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("transform", orderList.toString());
            }
        });
        // Refund is checked after receive and evaluation flags but only touches
        // textOrderOperation, and logistics, checked next, overrides it.
        if (orderList.getIf_refund_cancel().equals("true")) {
            //申请退款/退货  待发货   不能申请售后
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("申请退款");


        }
        if (orderList.getIf_deliver().equals("true")) {
            //查看物流
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("查看物流");
        }

        // With deletion allowed, the text delete control stays hidden and the deleteOrder icon is
        // shown. Both have listeners attached below regardless of this flag.
        if (orderList.getIf_delete().equals("true")) {
            //删除订单
            textDeletes.setVisibility(View.GONE);
            textDeletes.setTextColor(context.getResources().getColor(R.color.nc_black));
            textDeletes.setText("删除订单");
            deleteOrder.setVisibility(View.VISIBLE);

        } else {
            deleteOrder.setVisibility(View.GONE);
        }

        // Same pay rule as the merged card: only "", "null" and "0" suppress it. Because it is
        // checked last, the pay label overrides receive and evaluation.
        if (!orderListBean.getPay_amount().equals("") && !orderListBean.getPay_amount().equals("null") && !orderListBean.getPay_amount().equals("0") && orderListBean.getPay_amount() != null) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.nc_white));
            buttonQueRen.setBackgroundResource(R.drawable.shape_red_corner_18);
            buttonQueRen.setText("立即支付");

        }

        // Buy-again visibility is decided only by state_desc "交易成功", overriding the visibility set
        // by the evaluation flag above.
        if (orderList.getState_desc().equals("交易成功")) {
            buttonBuyAgain.setVisibility(View.VISIBLE);
        } else {
            buttonBuyAgain.setVisibility(View.GONE);
        }

        if (orderList.getState_desc().equals("交易成功") || orderList.getState_desc().equals("交易关闭") || orderList.getState_desc().equals("订单关闭")) {
            textSuccess.setTextColor(ContextCompat.getColor(context, R.color.cl_999999));
        } else {
            textSuccess.setTextColor(ContextCompat.getColor(context, R.color.style_bg));
        }
        if (orderList.getState_desc() != null && !orderList.getState_desc().equals("")) {
            textSuccess.setVisibility(View.VISIBLE);
            textSuccess.setText(orderList.getState_desc());
        } else {
            textSuccess.setVisibility(View.GONE);
        }

        // Dispatches on the button's final text. For example, an order with both if_receive "true"
        // and a payable amount shows "立即支付" (pay now), so a tap opens OrderSubmissionActivity and
        // the receive action is unreachable.
        buttonQueRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textStr = buttonQueRen.getText().toString();
                if (textStr.equals("确认收货")) {
                    //确认收货
                    new AlertDialog.Builder(context).setTitle("操作提示")
                            .setMessage("确认收货吗?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Receipt is confirmed for this card's order id only.
                                    loadingSaveOrderData("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_receive", orderList.getOrder_id());
                                }
                            }).create().show();
                } else if (textStr.equals(pingjiayouli)) {
                    // The first review and the follow-up review open the same screen with the same
                    // order id; EvaluateGoodsActivity receives nothing else to tell them apart.
                    Intent intent_ping = new Intent(context, EvaluateGoodsActivity.class);
                    intent_ping.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent_ping);
                } else if (textStr.equals("追加评价")) {
                    Intent intent_ping = new Intent(context, EvaluateGoodsActivity.class);
                    intent_ping.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent_ping);
                } else if (textStr.equals("立即支付")) {
                    // Unlike the merged card, pay_sn and total still come from the group, while
                    // cross type and own-shop come from this order.
                    Intent intent = new Intent(context, OrderSubmissionActivity.class);
                    intent.putExtra("pay_sn", orderListBean.getPay_sn());
                    intent.putExtra("totalAll", orderListBean.getPay_amount());
                    intent.putExtra("crosstype", orderList.getCross_type());
                    intent.putExtra("shopType", orderList.getOwnshop());
                    context.startActivity(intent);
                }
            }
        });
        // Attached unconditionally; the icon can be tapped only when if_delete made it visible.
        deleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NCDialog dialog = new NCDialog(context);
                dialog.setText1("确认删除订单？");
                dialog.setText2("删除后将无法恢复");
                dialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                    @Override
                    public void onDialogConfirm() {
                        loadingSaveOrderData("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_delete", orderList.getOrder_id());

                    }
                });
                dialog.showPopupWindow();
            }
        });
        textDeletes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NCDialog dialog = new NCDialog(context);
                dialog.setText1("确认删除订单？");
                dialog.setText2("删除后将无法恢复");
                dialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                    @Override
                    public void onDialogConfirm() {
                        loadingSaveOrderData("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_delete", orderList.getOrder_id());

                    }
                });
                dialog.showPopupWindow();

            }
        });
        // Logistics and refund open screens directly. Any other text goes through a confirmation
        // dialog, and only "取消订单" then posts a request, so a text left at its XML default confirms
        // without any effect.
        textOrderOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String textStr = textOrderOperation.getText().toString();
                if (textStr.equals("查看物流")) {
                    Intent intent = new Intent(context, OrderDeliverDetailsActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                } else if (textStr.equals("申请退款")) {
                    Intent intent = new Intent(context, OrderExchangeActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                } else {
                    //提示框
                    new AlertDialog.Builder(context).setTitle("操作提示")
                            .setMessage("是否确认操作")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (textStr.equals("取消订单")) {
                                        // Cancels only this card's order, using the single-order
                                        // endpoint.
                                        loadingSaveOrderData("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_cancel", orderList.getOrder_id());
                                    }
                                }
                            }).create().show();
                }
            }
        });
        // goodsNum accumulates goods_num for the summary label; the gift views are assigned only
        // by the single-goods branch.
        int goodsNum = 0;
        TextView imgZeng = null;
        LinearLayout llGift = null;
        LinearLayout llGiftList = null;
        // Exactly one goods gives the detailed row, including its refund popup. Zero or several
        // goods give a padded row of thumbnails, and zero goods leaves that row empty.
        if (goodsList.size() == 1) {
            OrderGoodsList goodsDataBean = goodsList.get(0);
            View view_2 = inflater.inflate(R.layout.listivew_order_goods_item, null);
            //只有一个商品
            view_2.setLayoutParams(new LinearLayout.LayoutParams(ShopHelper.getScreenWeight(context), LinearLayout.LayoutParams.WRAP_CONTENT));
            addViewID.addView(view_2);
            ImageView imageGoodsPic = (ImageView) view_2.findViewById(R.id.imageGoodsPic);
            TextView textGoodsName = (TextView) view_2.findViewById(R.id.textGoodsName);
            TextView textGoodsPrice = (TextView) view_2.findViewById(R.id.textGoodsPrice);
            TextView textGoodsNUM = (TextView) view_2.findViewById(R.id.textGoodsNUM);
            TextView btnTuiGoods = (TextView) view_2.findViewById(R.id.btnTuiGoods);
            TextView btnTuiGoodsDetail = view_2.findViewById(R.id.btnTuiGoodsDetail);
            imgZeng = view_2.findViewById(R.id.imgZeng);
            TextView textGoodsSPec = (TextView) view_2.findViewById(R.id.textGoodsSPec);
            llGift = view_2.findViewById(R.id.llGift);
            llGiftList = view_2.findViewById(R.id.llGiftList);
            String is_prescription_drug = goodsDataBean.getIs_prescription_drug();
            //1是处方药  0不是处方药
            if ("1".equals(is_prescription_drug)) {

                textGoodsName.setText(goodsDataBean.getGoods_name());
                BYImageSpan imageSapn = new BYImageSpan(context,
                        R.mipmap.prescription_tag, 1);

                SpannableString spannableString = new SpannableString("####  " +
                        goodsDataBean.getGoods_name()
                );

                // 用处方药角标替换前 4 个占位字符
                spannableString.setSpan(imageSapn, 0, 4, Spanned
                        .SPAN_INCLUSIVE_EXCLUSIVE);

                textGoodsName.setText(spannableString);
                textGoodsName.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                textGoodsName.setText(goodsDataBean.getGoods_name());
            }

            // Formatted by the same PriceUtils helper as the totals.
            textGoodsPrice.setText(PriceUtils.goodsPrice_two(goodsDataBean.getGoods_price()));


            textGoodsNUM.setText("×" + goodsDataBean.getGoods_num());

            goodsNum = goodsNum + Integer.valueOf(goodsDataBean.getGoods_num());
            view_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                }
            });

            if (!goodsDataBean.getGoods_spec().equals("null") && !goodsDataBean.getGoods_spec().equals("")) {
                textGoodsSPec.setVisibility(View.GONE);
                textGoodsSPec.setText(goodsDataBean.getGoods_spec());
            } else {
                textGoodsSPec.setVisibility(View.GONE);
            }
            // The image loads asynchronously into the row's thumbnail.
            imageLoader.displayImage(goodsDataBean.getGoods_image_url(), imageGoodsPic, options, animateFirstListener);
            //状态为已申请退款中
            if (!ShopHelper.isEmpty(orderList.getRefund_list())) {
                ArrayList<refund_list> arrayList = null;
                // 退款列表可能是以键索引的对象，也可能是数组
                if (orderList.getRefund_list().substring(0, 1).equals("{")) {
                    arrayList = new ArrayList<>();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(orderList.getRefund_list());
                        // The add runs in the loop's update clause. Each key's value is read as a
                        // string, parsed by newInstanceLists and appended, in the order the
                        // JSONObject returns its keys.
                        for (Iterator iterator = json.keys(); iterator.hasNext();
                                arrayList.add(refund_list.newInstanceLists(json.getString(iterator.next().toString())))) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    arrayList = refund_list.newInstanceList(orderList.getRefund_list());
                }
                View.OnClickListener listener = null;
                // order_state must parse as an integer. Values up to 20 use the first refund entry
                // whatever its goods; 30 or 40 match entries by goods_id; any other state leaves
                // listener null.
                if (Integer.valueOf(orderList.getOrder_state()) <= 20) {
                    //售后
                    //1 已申请退款 -申请退款/退货 是否有申请
                    final refund_list model;
                    // Stays "" when the first entry matches none of the state pairs below, and
                    // that empty state is still passed to the popup.
                    String refuseInfo = "";
                    if (null != arrayList && arrayList.size() > 0) {
                        final ArrayList<refund_list> finalArrayList = arrayList;
                        model = finalArrayList.get(0);
                        // seller_state "1" gives "退款中" (refunding); seller "3" with refund "3"
                        // gives "拒绝退款" (refund refused); seller "2" with refund "3" gives "退款完成"
                        // (refund completed).
                        if (model.getSeller_state().equals("1")) {
                            btnTuiGoods.setVisibility(View.VISIBLE);
                            btnTuiGoods.setText("退款中");
                            refuseInfo = "退款中";
                        } else if (model.getSeller_state().equals("3") && model.getRefund_state().equals("3")) {
                            btnTuiGoods.setVisibility(View.VISIBLE);
                            btnTuiGoods.setText("拒绝退款");
                            refuseInfo = "拒绝退款";
                        } else if (model.getSeller_state().equals("2") && model.getRefund_state().equals("3")) {
                            btnTuiGoods.setVisibility(View.VISIBLE);
                            btnTuiGoods.setText("退款完成");
                            refuseInfo = "退款完成";
                        }
                        btnTuiGoods.setVisibility(View.GONE);
                        final String finalRefuseInfo = refuseInfo;
                        // A tap opens a RefuseFloat whose text comes from getRefuseInfo for the
                        // first refund entry.
                        listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RefuseFloat rf = new RefuseFloat(context);
                                rf.setDesc(getRefuseInfo(finalRefuseInfo, model));
                                rf.init();
                                rf.showPopupWindow();
                            }
                        };
                    }
                } else if (Integer.valueOf(orderList.getOrder_state()) == 30 || Integer.valueOf(orderList.getOrder_state()) == 40) {
                    //售后
                    //1已申请退款 -申请退款/退货 是否有申请
                    if (null != arrayList && arrayList.size() > 0) {
                        // Only entries for this item set the listener, so the one kept belongs to
                        // the last entry that matches this item.
                        for (int k = 0; k < arrayList.size(); k++) {
                            String state = "";
                            // Entries for other goods are skipped with continue, so they neither
                            // change the state nor replace the listener.
                            if ((arrayList.get(k).getGoods_id()).equals(goodsDataBean.getGoods_id())) {
                                // Seller "1", or seller "2" with any refund state other than "3",
                                // counts as in progress. Seller "3" with refund "3" counts as
                                // refused, and seller "2" with refund "3" as completed. Any other
                                // pair leaves state "".
                                if (arrayList.get(k).getSeller_state().equals("1") || (arrayList.get(k).getSeller_state().equals("2") && !arrayList.get(k).getRefund_state().equals("3"))) {
                                    btnTuiGoods.setVisibility(View.VISIBLE);
                                    state = "退款/退货中";
                                    btnTuiGoods.setText("退款/退货中");
                                } else if (arrayList.get(k).getSeller_state().equals("3") && arrayList.get(k).getRefund_state().equals("3")) {
                                    //显示为拒绝退款
                                    btnTuiGoods.setVisibility(View.VISIBLE);
                                    state = "拒绝退款";
                                    btnTuiGoods.setText("拒绝退款");
                                } else if (arrayList.get(k).getSeller_state().equals("2") && arrayList.get(k).getRefund_state().equals("3")) {
                                    //显示为已完成
                                    btnTuiGoods.setVisibility(View.VISIBLE);
                                    btnTuiGoods.setText("退款完成");
                                    state = "退款完成";
                                }
                                btnTuiGoods.setVisibility(View.GONE);
                            } else {
                                continue;
                            }
                            // These copies are needed for capture by the anonymous listener;
                            // finalK picks the matching entry when the detail control is tapped.
                            final String state2 = state;
                            final ArrayList<refund_list> finalArrayList1 = arrayList;
                            final int finalK = k;
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RefuseFloat rf = new RefuseFloat(context);
                                    rf.setDesc(getRefuseInfo(state2, finalArrayList1.get(finalK)));
                                    rf.init();
                                    rf.showPopupWindow();
                                }
                            };
                        }
                    }
                }
                // A null listener removes any click handler, so the detail control does nothing
                // when no refund entry applied.
                btnTuiGoodsDetail.setOnClickListener(listener);
            }
        } else {
            // A new LinearLayout has horizontal orientation by default, so the thumbnails sit side
            // by side inside 10dp of padding on each side.
            LinearLayout layout3 = new LinearLayout(context);
            layout3.setPadding(ShopHelper.dp2px(10), ShopHelper.dp2px(10), ShopHelper.dp2px(10), ShopHelper.dp2px(10));
            layout3.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addViewID.addView(layout3);
            for (int i = 0; i < goodsList.size(); i++) {
                OrderGoodsList goodsDataBean = goodsList.get(i);
                View view_2 = inflater.inflate(R.layout.listivew_order_goods_item2, null);
                //多个商品
                layout3.addView(view_2);
                ImageView imageGoodsPic = view_2.findViewById(R.id.imageGoodsPic);
                view_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("order_id", orderList.getOrder_id());
                        context.startActivity(intent);
                    }
                });
                // Each goods adds its goods_num to the summary even though only its thumbnail is
                // shown.
                goodsNum = goodsNum + Integer.valueOf(goodsDataBean.getGoods_num());
                imageLoader.displayImage(goodsDataBean.getGoods_image_url(), imageGoodsPic, options, animateFirstListener);
                //状态为已申请退款中
                if (!ShopHelper.isEmpty(orderList.getRefund_list())) {
                    ArrayList<refund_list> arrayList = null;
                    if (orderList.getRefund_list().substring(0, 1).equals("{")) {
                        arrayList = new ArrayList<>();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(orderList.getRefund_list());
                            for (Iterator iterator = json.keys(); iterator.hasNext();
                                    arrayList.add(refund_list.newInstanceLists(json.getString(iterator.next().toString())))) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        arrayList = refund_list.newInstanceList(orderList.getRefund_list());
                    }


                }
            }
        }

        // The default label is "共N件  实付款：" (N items, amount paid).
        textGoodsNum.setText("共" + goodsNum + "件  实付款：");
        // For order_state "10", "20", "30" or "40" the count label is kept. For any other state it
        // is cleared, while the amount still shows order_amount.
        if ((orderList.getOrder_state().equals("10") || orderList.getOrder_state().equals("20") || orderList.getOrder_state().equals("30") || orderList.getOrder_state().equals("40"))) {
            textAllPrice.setText(PriceUtils.goodsPrice_two(orderList.getOrder_amount()));
            textGoodsNum.setText("共" + goodsNum + "件  实付款：");
        } else {
            textAllPrice.setText(PriceUtils.goodsPrice_two(orderList.getOrder_amount()));
            textGoodsNum.setText("");
        }
        //购买中第一行的信息
        String zengpin_list = orderList.getZengpin_list();
        // The gift list is shown only under the single-goods row, since imgZeng and llGiftList are
        // assigned only there.
        if (!zengpin_list.equals("") && !zengpin_list.equals("[]")) {
            if (null != imgZeng) {
                try {
                    imgZeng.setVisibility(View.VISIBLE);
                    // Entries are read as in the merged card: optString gives "" for a missing
                    // goods_name or goods_num.
                    JSONArray jsonArray = new JSONArray(zengpin_list);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        View view_2 = inflater.inflate(R.layout.cart_list_gift_item, null);
                        TextView mGiftInfo = view_2.findViewById(R.id.tvGiftInfo);
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        mGiftInfo.setText(jsonObject.optString("goods_name") + "x" + jsonObject.optString("goods_num"));
                        llGiftList.addView(view_2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // llGift is null in the thumbnail layout, so there is nothing to hide there.
            if (llGift != null) {
                llGift.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the RefuseFloat text from the refund entry's goods_id, wrapped as a SpannableString.
     */
    private SpannableString getRefuseInfo(String state, refund_list refundItem) {
        String info = refundItem.getGoods_id();
        SpannableString info2 = new SpannableString(info);
        return info2;
    }

    /**
     * Stores the group so that a later tap on a method button knows its pay_sn. It then fetches
     * the enabled payment methods with the login key and, on code 200, opens the popup at the
     * bottom of the window with the background dimmed. Any other code shows the server's "error"
     * message instead.
     */
    public void loadingPaymentListData(OrderGroupList group) {
        groupList2FU = group;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", myApplication.getLoginKey());
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_payment&op=payment_list", map, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {// 返回数据
                    try {
                        JSONObject param = new JSONObject(json);
                        // The response must hold a "payment_list" field whose string value parses
                        // as a JSON array of method codes.
                        json = param.getString("payment_list");
                        JSONArray paymentList = new JSONArray(json);
                        Log.d("paylog====pay", paymentList.toString());
                        int size = paymentList.length();
                        // An empty list shows a toast and opens no popup.
                        if (size < 1) {
                            T.showShort(context, "没有支付方式，请后台配置");
                            return;
                        }
                        // A new content view is inflated on each call, so the method buttons
                        // always reflect the latest list.
                        View pay = initPayWindowView(context, size, paymentList);
                        // The popup is built only once; later calls give it the newly inflated
                        // buttons.
                        if (pop == null) {
                            pop = initPopupWindow(pay);
                        } else {
                            pop.setContentView(pay);
                        }
                        // Skipped when the popup is already visible, so repeated calls do not
                        // stack a second dim or reopen the window.
                        if (!pop.isShowing()) {
                            pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            // The half-transparent window is restored to 1 by the popup's dismiss
                            // listener.
                            backgroundAlpha(0.5f);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Error bodies are expected as JSON with an "error" field; a missing field or
                    // a non-JSON body is caught and only printed.
                    try {
                        JSONObject param = new JSONObject(json);
                        json = param.getString("error");
                        if (json != null) {
                            Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server for signed prepay parameters for the given pay_sn and hands them to the
     * WeChat SDK. Every request field is copied from the response, so the app performs no signing
     * itself.
     */
    public void loadingWXPaymentData(String pay_sn) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", myApplication.getLoginKey());
        map.put("pay_sn", pay_sn);
        Log.d("paydebug", "https://www.shop.example/app/v1.6/index.php?act=member_payment&op=wx_app_pay3");
        Log.d("paydebug", pay_sn);
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_payment&op=wx_app_pay3",
                map, myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        if (data.getCode() == 200) {// 返回数据
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getString throws when any of the seven fields is missing, in
                                // which case the exception is caught and no request is sent.
                                String appid = jsonObject.getString("appid");
                                String noncestr = jsonObject.getString("noncestr");
                                String packageValue = jsonObject.getString("package");
                                String partnerid = jsonObject.getString("partnerid");
                                String prepayid = jsonObject.getString("prepayid");
                                String sign = jsonObject.getString("sign");
                                String timestamp = jsonObject.getString("timestamp");
                                // The SDK API object is created with the appid returned by the
                                // server for this payment.
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appid);
                                PayReq req = new PayReq();
                                req.appId = appid;
                                req.partnerId = partnerid;
                                req.prepayId = prepayid;
                                req.nonceStr = noncestr;
                                req.timeStamp = timestamp;
                                req.packageValue = packageValue;
                                req.sign = sign;
                                req.extData = "app data"; // optional

                                Log.d("paylog----------", req.toString());
                                Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
                                // sendReq only hands the request to WeChat; this class receives no
                                // payment result.
                                msgApi.sendReq(req);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                json = new JSONObject(json).getString("error");
                                if (json != null) {
                                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Posts the login key and one order_id to the given action endpoint. Success means code 200
     * with a body of exactly "1", which broadcasts action "7"; any other 200 body is ignored
     * silently. Non-200 responses show the server's "error" text.
     */
    public void loadingSaveOrderData(String url, String order_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", myApplication.getLoginKey());
        map.put("order_id", order_id);
        RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {// 返回数据
                    if (json.equals("1")) {
                        Intent intent = new Intent("7");
                        context.sendBroadcast(intent);
                    }
                } else {
                    try {
                        JSONObject param = new JSONObject(json);
                        json = param.getString("error");
                        if (json != null) {
                            Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same request and response handling as loadingSaveOrderData, but order_id carries several
     * comma-joined ids, for example "11,12", for the batch endpoint.
     */
    public void loadingSaveOrderDataAll(String url, String order_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", myApplication.getLoginKey());
        map.put("order_id", order_id);
        RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {// 返回数据
                    if (json.equals("1")) {
                        Intent intent = new Intent("7");
                        context.sendBroadcast(intent);
                    }
                } else {
                    try {
                        JSONObject param = new JSONObject(json);
                        json = param.getString("error");
                        if (json != null) {
                            Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Full-width, content-height popup. Setting a background drawable, even one without a bitmap,
     * is what lets outside-touch dismissal work on older Android versions. The dismiss listener
     * restores the window alpha, so every way of closing the popup undims the screen.
     */
    public PopupWindow initPopupWindow(View view) {
        // 参数为1.View 2.宽度 3.高度
        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置点击窗口外边窗口消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.update();
        popupWindow.setAnimationStyle(R.anim.popup_window_enter);
        popupWindow.setAnimationStyle(R.anim.popup_window_exit);
        // 设置消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        return popupWindow;
    }

    /**
     * Written by loadingPaymentListData and read by SetOnclickListener. It stays null until the
     * first call, so the method buttons depend on that call having happened.
     */
    private OrderGroupList groupList2FU;

    /**
     * Inflates a new popup view and gives every button a SetOnclickListener that carries the
     * button's id. Only the methods the server listed are made visible: "wxpay" shows the WeChat
     * button, "alipay" shows social_sb_wzhifubao and "alipay_native" shows social_sb_zhifubao.
     * Unknown codes are ignored, and buttons not listed keep their XML visibility.
     */
    public View initPayWindowView(Context context, int size, JSONArray paymentList) {
        View pay = LayoutInflater.from(context).inflate(R.layout.es_activity_social_share, null);
        TextView mPay_miss = (TextView) pay.findViewById(R.id.pay_miss);
        mPay_miss.setOnClickListener(new SetOnclickListener(
                R.id.pay_miss));
        ShareButton social_wechat = (ShareButton) pay.findViewById(R.id.social_sb_wechat);
        social_wechat.setOnClickListener(
                new SetOnclickListener(R.id.social_sb_wechat));
        ShareButton social_sb_zhifubao = (ShareButton) pay.findViewById(R.id.social_sb_zhifubao);
        social_sb_zhifubao.setOnClickListener(
                new SetOnclickListener(R.id.social_sb_zhifubao));
        ShareButton social_sb_wzhifubao = (ShareButton) pay.findViewById(R.id.social_sb_wzhifubao);
        social_sb_wzhifubao.setOnClickListener(new SetOnclickListener(
                R.id.social_sb_wzhifubao));
        try {
            for (int i = 0; i < size; i++) {
                // Each element is read as a string code; a non-string element throws and is caught
                // below, ending the loop early.
                String string = paymentList.getString(i);
                new HashMap<String, String>();
                if (string.equals("wxpay")) {
                    social_wechat.setVisibility(View.VISIBLE);
                } else if (string.equals("alipay")) {
                    social_sb_wzhifubao.setVisibility(View.VISIBLE);
                } else if (string.equals("alipay_native")) {
                    social_sb_zhifubao.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pay;
    }

    /**
     * One listener type serves every popup button and branches on the id it was built with, so
     * adding a button means adding a case to the switch.
     */
    public class SetOnclickListener implements View.OnClickListener {
        public int id;

        public SetOnclickListener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // The popup is dismissed first for every button, which also restores the background
            // alpha through the dismiss listener before any payment step starts.
            pop.dismiss();
            switch (id) {
                // The close button only dismisses.
                case R.id.pay_miss:
                    break;
                case R.id.social_sb_wechat:
                    // groupList2FU is the group whose payment popup was opened.
                    loadingWXPaymentData(groupList2FU.getPay_sn());
                    break;
                // This button only dismisses; it starts no payment.
                case R.id.social_sb_zhifubao:
                    break;
                case R.id.social_sb_wzhifubao:
                    // Opens PayMentWebActivity with the stored group's pay_sn.
                    Intent intent = new Intent(context, PayMentWebActivity.class);
                    intent.putExtra("pay_sn", groupList2FU.getPay_sn());
                    context.startActivity(intent);
                    break;
            }

        }
    }

    /**
     * 让popWindow本身以外的区域变成半透明，产生popView是该界面的子界面的感觉
     *
     * @param alpha (取值范围0.0 -- 1.0，其中0.0为完全透明，1.0为完全不透明)
     */
    public void backgroundAlpha(float alpha) {
        // The alpha applies to the whole Activity window. The popup is a separate window, so it
        // stays opaque; for example 0.5f shows the page behind at half opacity.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha; // 0.0--1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * Caches only the container that getView clears and refills; the card views themselves are
     * recreated on each bind.
     */
    class ViewHolder {
        LinearLayout addViewID;
    }
}
