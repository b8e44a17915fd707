/*
 * Shows the shopping cart as two lists of store blocks: ordinary goods go in llCartList and goods
 * flagged is_prescription_drug go in llCartPList, and isPrescription decides which one is visible.
 * loadCartData fetches both lists from the server when a login key exists, or rebuilds them from
 * Global.cartListBeanArrayList when it does not. Each store block registers its rows in cartGoods
 * or cartPGoods, keyed by cart_id. Item, store and select-all buttons, quantity edits and deletes
 * then recompute totals from those maps through setCartTotal and isUseTwoCannel, which also write
 * the selected unit count into the submit button. In normal mode the submit button checks the
 * selection with the server and opens BuyStep1Activity; in edit mode it deletes the selected rows.
 */
package com.zalvora.store.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.bargain.DoneCallback;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.bean.CarGoodsBean;
import com.zalvora.store.bean.CarList;
import com.zalvora.store.bean.CarShoplistBean;
import com.zalvora.store.bean.CartListBean;
import com.zalvora.store.bean.Promotion_infoBean;
import com.zalvora.store.common.Global;
import com.zalvora.store.common.JsonUtil;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.bridevex.app.baseblock.common.StringUtils;
import com.zalvora.store.coupe.CoupeAdapter;
import com.zalvora.store.custom.NCDialog;
import com.zalvora.store.custom.dialog.Cartype2Dialog;
import com.zalvora.store.custom.dialog.CartypeDialog;
import com.zalvora.store.goods.ChangeCoupeFloat;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ncinterface.INCOnDialogConfirm;
import com.zalvora.store.ui.goodsdetail.ShowCouponListDiaLog;
import com.zalvora.store.ui.type.BuyStep1Activity;
import com.zalvora.store.utils.MessagePerformDialog;
import com.zalvora.store.widght.SwipeLinearLayout;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.base.zalvora.widget.BYQuantityView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */

public class CartFragment extends BaseFragment implements SwipeLinearLayout.OnSwipeListener {
    /**
     * Holds the ordinary store blocks, plus the expired-goods block when the ordinary response has
     * lose_list entries. The first cart_list callback removes all its views before rebuilding, and
     * the tab click uses its child count to choose between the empty placeholder and the totals
     * bar.
     */
    @BindView(R.id.llCartList)
    LinearLayout llCartList;
    /**
     * Holds the prescription store blocks and, when present, their expired-goods block. The second
     * cart_list callback removes all its views before rebuilding it.
     */
    @BindView(R.id.llCartPList)
    LinearLayout llCartPList;
    /**
     * Shown only when the "data" argument read into type is nonzero; with type 0 it is hidden and
     * the spacer below is given a 20dp height instead.
     */
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.blank)
    View mBlank;
    /**
     * Batch favourite button. It starts hidden and is made visible only when edit mode is entered
     * on the ordinary list.
     */
    @BindView(R.id.collect)
    Button mCollect;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.tvCommonPrescription)
    TextView tvCommonPrescription;
    /**
     * Global select-all button. updateSelectAll sets it selected exactly when no store button of
     * the visible list is unselected, so an empty list leaves it selected.
     */
    private ImageButton btnSelectAll;
    private TextView btnSubmit, btnLogin;
    private TextView tvSum;
    private CarShoplistBean goodslists;
    private NCDialog delNCDialog;
    private LinearLayout llNoData, llNoLogin, ll_money;
    private Button goShoppingID;
    private SmartRefreshLayout mPullRefreshScrollView;
    private SwipeMenuCreator menuCreator;
    ChangeCoupeFloat changeCoupeFloat;
    /**
     * Maps cart_id to the row state of every ordinary item. The selection state of each row lives
     * in its checkBtn, so every total, checkout string and delete string is derived by iterating
     * this map and reading checkBtn.isSelected().
     */
    private HashMap<String, CartGoodsItem> cartGoods = new HashMap<>();
    /**
     * Same role as cartGoods for the prescription list; filled by getCartPListItemView and read
     * whenever isPrescription is true.
     */
    private HashMap<String, CartGoodsItem> cartPGoods = new HashMap<>();

    private CartypeDialog cartypeDialog;

    /**
     * Source map for getaddcartcoss. It is cleared together with cartnocrossGoods,
     * cartcrossHuangdaoGoods and the three counters by handler message 3, by onResume and at the
     * start of each getadd method's branch, so the three maps are always reset as a group.
     */
    private HashMap<String, CartGoodsItem> cartcrossGoods = new HashMap<>();
    private HashMap<String, CartGoodsItem> cartcrossHuangdaoGoods = new HashMap<>();
    /**
     * Counter reset to 0 with cartcrossGoods in every place that clears that map.
     */
    private int cartcrosss = 0;

    private HashMap<String, CartGoodsItem> cartnocrossGoods = new HashMap<>();
    private int cartnocrosss = 0;

    private int carthuangdaocrosss = 0;
    private Cartype2Dialog cartype2Dialog;
    private CarList carList;
    /**
     * One store header button per ordinary block, appended by getCartListItemView and cleared at
     * the start of loadCartData. updateSelectAll and the store toggle count the selected entries
     * in it.
     */
    private ArrayList<ImageButton> btnStoreSelectList;
    /**
     * Prescription counterpart of btnStoreSelectList, appended by getCartPListItemView and read
     * when isPrescription is true.
     */
    private ArrayList<ImageButton> btnStorePSelectList;
    /**
     * Filled by isUseTwoCannel with one marker per distinct kind among the selected ordinary rows:
     * the crossType itself, or "99" when a non-"0" crossType comes with is_huangdao "1". The
     * submit handlers clear it just before opening BuyStep1Activity.
     */
    private Set<String> crossSets = new HashSet<>();
    private Set<String> crossPSets = new HashSet<>();
    /**
     * Number of selected units: the sum of goodsNum over the selected rows of the visible map.
     * isUseTwoCannel and both setCartTotal overloads reset it to 0 and rebuild it, and it is shown
     * in parentheses on the submit button.
     */
    private int carlsitall;
    /**
     * Comma-joined cart_ids of expired rows, for example "12,15," for two rows, so it always ends
     * with a comma when not empty. loadCartData resets it, getll_lnvalidItemView appends to it,
     * and the expired block's delete button passes it to delallCartGoods.
     */
    private String shixioacartId = "";

    Button btnOverseaSubmit;
    /**
     * Reassigned by each store builder to that store's parsed goods array; after a load it holds
     * the array of the last block built.
     */
    private JSONArray goodsArray;
    private TextView tv_edittext, tv_all;
    /**
     * True in normal mode and false in edit mode. The submit handler branches on it to choose
     * between checkout and delete.
     */
    private boolean istitile = true;

    Unbinder unbinder;

    /**
     * Set to true in onResume and to false in onPause.
     */
    boolean resume = false;

    /**
     * unbinder is assigned only in onCreateView, so this relies on the view having been created;
     * it releases the ButterKnife bindings of the bound views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Works on the ordinary map only. Without a login it opens the login screen and stops.
     * Otherwise it joins the goodsId of every selected row with commas, drops the trailing comma
     * and sends one batch favourite request. For selected goods 7 and 9 the buffer goes "7,9," to
     * "7,9". The id order follows HashMap iteration and is therefore unspecified. A success
     * message appears only when the response code is 200, and with nothing selected the user is
     * asked to pick goods instead.
     */
    @OnClick(R.id.collect)
    public void onCollectClicked() {
        if (!ShopHelper.isLogin(context, application.getLoginKey()))
        {
            ShopHelper.goLogin(getActivity());
            return;
        }
        StringBuffer goodsIds = new StringBuffer();
        for(Map.Entry<String, CartGoodsItem> entry : cartGoods.entrySet())
        {
            String cartId = entry.getKey();
            CartGoodsItem goods = entry.getValue();
            if(goods.getCheckBtn().isSelected())
            {
                goodsIds.append(goods.goodsId);
                goodsIds.append(",");
            }
        }
        if(goodsIds.length() > 0) {
            // Removing the last character drops the trailing comma; the length check above ensures
            // at least one id was appended.
            goodsIds.setLength(goodsIds.length() - 1);
            ShopHelper.collectGoodsBatch(getActivity(), goodsIds.toString(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if(data.getCode() == 200)
                    {
                        ShopHelper.showMessage(getActivity(),"收藏成功");
                    }
                }
            });
        }else {
            ShopHelper.showMessage(getActivity(), "请选择要收藏的商品");
        }
    }

    /**
     * Read from the "data" argument. 0 hides the back button and adds a 20dp top spacer; any other
     * value shows the back button with a zero-height spacer.
     */
    int type = 0;
    /**
     * 0 for the ordinary tab and 1 for the prescription tab. It is read from the "index" argument,
     * changed by the tab clicks, and read by updateData and by both cart_list callbacks to decide
     * which callback may touch the shared placeholder, totals bar and sum.
     */
    int mIndex = 0;

    /**
     * The values are read here, when the arguments are attached, so they are in place before
     * onCreateView reads type. A null Bundle keeps both at 0, and missing keys also default to 0.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            type = args.getInt("data", 0);
            mIndex = args.getInt("index",0);
        }
    }

    /**
     * Message 1 checks out cartcrossGoods, 2 checks out cartnocrossGoods, 9 checks out
     * cartcrossHuangdaoGoods, and 3 clears all three maps and their counters without navigating.
     * Other codes fall through the switch and do nothing. The Handler is built without an explicit
     * Looper, so it uses the looper of the thread that constructs the fragment.
     */
    Handler commentHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CartFragment.this.getaddcartcoss();
                    break;
                case 2:
                    CartFragment.this.getaddcartnocoss();
                    break;
                case 3:
                    CartFragment.this.cartcrossGoods.clear();
                    CartFragment.this.cartnocrossGoods.clear();
                    CartFragment.this.cartcrossHuangdaoGoods.clear();
                    CartFragment.this.cartcrosss = 0;
                    CartFragment.this.cartnocrosss = 0;
                    CartFragment.this.carthuangdaocrosss = 0;
                    break;
                case 9:
                    CartFragment.this.getaddcarthuangdaocoss();
                    break;
            }
        }
    };


    /**
     * The order matters here. ButterKnife binds the annotated views first, because later steps
     * touch them. The two store button lists are created before loadCartData, which clears them;
     * otherwise that call would hit null lists. All listeners are attached before loadCartData
     * runs at the end, because its callbacks build rows that call isUseTwoCannel, which reads
     * btnSubmit and tv_edittext.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();

        MyExceptionHandler.getInstance().setContext(getActivity());
        btnStoreSelectList = new ArrayList<ImageButton>();
        btnStorePSelectList = new ArrayList<ImageButton>();

        mPullRefreshScrollView = (SmartRefreshLayout) view.findViewById(R.id.pull_refresh_scrollview);

        // A refresh reloads the cart only when a login key exists. The local cart needs no
        // request, so without a key the refresh animation is simply finished here. In the
        // logged-in case each of the two cart_list callbacks calls finishRefresh itself.
        mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!StringUtils.isEmpty(application.getLoginKey())) {
                    loadCartData();
                } else {
                    mPullRefreshScrollView.finishRefresh();
                }
            }
        });

        goShoppingID = (Button) view.findViewById(R.id.goShoppingID);
        // Sends an application broadcast with action "9" and then starts MainFragmentManager. The
        // receiver of that broadcast is not defined in this class.
        goShoppingID.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), MainFragmentManager.class);
                application.sendBroadcast(new Intent("9"));
                startActivity(intent);//开启新Activity
            }
        });
        llNoData = (LinearLayout) view.findViewById(R.id.llNoData);//购物车没有数据
        llNoLogin = (LinearLayout) view.findViewById(R.id.llNoLogin);//购物车登录
        ll_money = (LinearLayout) view.findViewById(R.id.ll_money);//合计金额的父布局，方便快速隐藏
        // type was set in setArguments. -1 is MATCH_PARENT for the width, and dp2px(20) gives the
        // spacer height used when the back button is hidden.
        if (type == 0) {
            mBack.setVisibility(View.GONE);
            mBlank.setLayoutParams(new LinearLayout.LayoutParams(-1, ShopHelper.dp2px(20)));
        } else {
            mBack.setVisibility(View.VISIBLE);
            mBlank.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
        }
        tvSum = (TextView) view.findViewById(R.id.tvSum);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        btnLogin = (TextView) view.findViewById(R.id.btnLogin);
        tv_edittext = (TextView) view.findViewById(R.id.tv_edittext);
        mCollect.setVisibility(View.GONE);
        // Toggles edit mode. Entering it hides the totals, relabels the submit button "删除" and
        // shows the favourite button only for the ordinary list, tinting the button red there and
        // with style_text_color for prescriptions. isUseTwoCannel and setCartTotal rewrite the
        // submit label only while tv_edittext reads "编辑", so the delete label survives selection
        // changes made in edit mode.
        tv_edittext.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                if (istitile) {
                    tv_edittext.setText("完成");
                    tv_all.setVisibility(View.GONE);
                    tvSum.setVisibility(View.GONE);
                    btnSubmit.setText("删除");
                    if (isPrescription) {
                        mCollect.setVisibility(View.GONE);
                        btnSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.style_text_color));
                    } else {
                        mCollect.setVisibility(View.VISIBLE);
                        btnSubmit.setBackgroundColor(Color.RED);
                    }
                    istitile = false;
                } else {
                    tv_edittext.setText("编辑");
                    tv_all.setVisibility(View.VISIBLE);
                    tvSum.setVisibility(View.VISIBLE);
                    btnSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.style_bg));
                    // Leaving edit mode rebuilds the checkout label from the last computed
                    // carlsitall. For example, with 3 selected units the ordinary label is
                    // "去结算(3)", and getSizeString draws the "(3)" part at subSize, which is 10dip.
                    String totoalString = "";
                    if (isPrescription) {
                        totoalString = "提交预订" + "(" + String.valueOf(carlsitall) + ")";
                    } else {
                        totoalString = "去结算" + "(" + String.valueOf(carlsitall) + ")";
                    }
                    String totoalStringsub = "(" + String.valueOf(carlsitall) + ")";
                    btnSubmit.setText(getSizeString(totoalString, totoalStringsub, subSize));
                    mCollect.setVisibility(View.GONE);
                    istitile = true;

                }
            }
        });
        //全选
        btnSelectAll = (ImageButton) view.findViewById(R.id.btnSelectAll);
        btnSelectAll.setSelected(true);
        // Flips btnSelectAll and applies the new state to every row of the visible map. It then
        // rebuilds per-store totals in a scratch map keyed by store_id + "-" + store_business_id.
        // For example, store 5 with business 2 and rows 10.00×2 and 3.50×1 accumulates key "5-2"
        // to 23.5, which is written as "23.50" into the TextView tagged "stroeTotal5-2". On
        // deselect every store sum is set to 0.00 instead.
        btnSelectAll.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {

                boolean isSelectAll = false;
                if (btnSelectAll.isSelected()) {
                    btnSelectAll.setSelected(false);
                    isSelectAll = false;
                } else {
                    btnSelectAll.setSelected(true);
                    isSelectAll = true;
                }

                // The scratch maps are cleared first so that totals from an earlier select-all do
                // not add onto the new ones.
                storeBusinessMap.clear();
                storePBusinessMap.clear();

                if (!isPrescription) {

                    for (Map.Entry<String, CartGoodsItem> entry : cartGoods.entrySet()) {

                        CartGoodsItem cartGoodsItem = entry.getValue();
                        cartGoodsItem.getCheckBtn().setSelected(isSelectAll);

                        if (isSelectAll) {
                            String key = cartGoodsItem.getStore_id() + "-" + cartGoodsItem.getStore_business_id();
                            if (storeBusinessMap.containsKey(key)) {
                                // The remove followed by put has the same effect as replacing the
                                // value. Price and quantity strings must be numeric, because
                                // parseDouble and parseInt throw NumberFormatException otherwise.
                                double old_total_price = storeBusinessMap.get(key);
                                old_total_price += (Double.parseDouble(cartGoodsItem.getGoodsPrice()) * Integer.parseInt(cartGoodsItem.getGoodsNum()));
                                storeBusinessMap.remove(key);
                                storeBusinessMap.put(key, old_total_price);
                            } else {
                                storeBusinessMap.put(key, Double.parseDouble(cartGoodsItem.getGoodsPrice()) * Integer.parseInt(cartGoodsItem.getGoodsNum()));
                            }
                        }

                        if (!isSelectAll) {
                            // The TextView is found by the tag that getCartListItemView set on
                            // each store sum. isPrescription is false in this branch, so the
                            // prefix resolves to "stroeTotal". A store whose tag is not found is
                            // skipped because of the null check.
                            TextView tv = (TextView) llCartList.findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + cartGoodsItem.getStore_id() + "-" + cartGoodsItem.getStore_business_id());
                            if (tv != null) {
                                tv.setText(ShopHelper.getSymbol() + "0.00");
                            }
                        }


                    }

                    if (isSelectAll) {

                        for (Map.Entry<String, Double> entry : storeBusinessMap.entrySet()) {
                            String key = entry.getKey();
                            Double value = entry.getValue();

                            TextView tv = (TextView) llCartList.findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + key);
                            if (tv != null) {
                                tv.setText(ShopHelper.getSymbol() + String.format("%.2f", value));
                            }

                        }

                    }

                    //店铺选择状态
                    for (ImageButton imageButton : btnStoreSelectList) {
                        imageButton.setSelected(isSelectAll);
                    }

                    for (ImageButton imageButton : storeSelectedAllArray) {
                        imageButton.setSelected(isSelectAll);
                    }

                    // Recomputes the selected unit count and tvSum from the row buttons just
                    // changed. setCartTotal also calls updateSelectAll, which sets btnSelectAll
                    // again from the store buttons.
                    isUseTwoCannel();
                    setCartTotal("");

                } else {

                    // Prescription branch: the same steps as the ordinary one, using cartPGoods,
                    // storePBusinessMap, the llCartPList container, "stroePTotal" tags,
                    // btnStorePSelectList and storePSelectedAllArray.
                    for (Map.Entry<String, CartGoodsItem> entry : cartPGoods.entrySet()) {

                        CartGoodsItem cartGoodsItem = entry.getValue();
                        cartGoodsItem.getCheckBtn().setSelected(isSelectAll);
                        if (isSelectAll) {
                            String key = cartGoodsItem.getStore_id() + "-" + cartGoodsItem.getStore_business_id();
                            if (storePBusinessMap.containsKey(key)) {
                                double old_total_price = storePBusinessMap.get(key);
                                old_total_price += (Double.parseDouble(cartGoodsItem.getGoodsPrice()) * Integer.parseInt(cartGoodsItem.getGoodsNum()));
                                storePBusinessMap.remove(key);
                                storePBusinessMap.put(key, old_total_price);
                            } else {
                                storePBusinessMap.put(key, Double.parseDouble(cartGoodsItem.getGoodsPrice()) * Integer.parseInt(cartGoodsItem.getGoodsNum()));
                            }
                        }

                        if (!isSelectAll) {
                            TextView tv = (TextView) llCartPList.findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + cartGoodsItem.getStore_id() + "-" + cartGoodsItem.getStore_business_id());
                            if (tv != null) {
                                tv.setText(ShopHelper.getSymbol() + "0.00");
                            }
                        }


                    }

                    if (isSelectAll) {
                        for (Map.Entry<String, Double> entry : storePBusinessMap.entrySet()) {
                            String key = entry.getKey();
                            Double value = entry.getValue();
                            TextView tv = (TextView) llCartPList.findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + key);
                            if (tv != null) {
                                tv.setText(ShopHelper.getSymbol() + String.format("%.2f", value));
                            }
                        }
                    }

                    //店铺选择状态
                    for (ImageButton imageButton : btnStorePSelectList) {
                        imageButton.setSelected(isSelectAll);
                    }

                    for (ImageButton imageButton : storePSelectedAllArray) {
                        imageButton.setSelected(isSelectAll);
                    }

                    isUseTwoCannel();
                    setCartTotal("");
                }

            }
        });

        //结算提交
        btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);

        // In normal mode a logged-in user checks out. Each selected row adds "cartId|num,", so
        // cart 31 with quantity 2 and cart 40 with quantity 1 give "31|2,40|1" once the trailing
        // comma is cut. This string is posted to checkCart. In edit mode the same button deletes
        // the selected rows after confirmation. When isLogin returns false, nothing further
        // happens in this handler.
        btnSubmit.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {

                if (istitile) {
                    if (ShopHelper.isLogin(context, application.getLoginKey())) {

                        // Prescription checkout, built from cartPGoods.
                        if (isPrescription) {

                            String selected = "";
                            for (Map.Entry<String, CartGoodsItem> entry : cartPGoods.entrySet()) {
                                String cartId = entry.getKey();
                                CartGoodsItem good = entry.getValue();
                                if (good.getCheckBtn().isSelected()) {
                                    // The first selected row with need_auth 1 shows the auth
                                    // dialog and returns from the whole click handler. No request
                                    // is sent, even if other selected rows need no authorization.
                                    if (good.need_auth == 1) {
                                        ShopHelper.showAuthDialog(getActivity());
                                        return;
                                    }
                                    selected += (cartId + "|");
                                    selected += (good.getGoodsNum() + ",");
                                }
                            }

                            if (selected.length() > 0) {
                                final HashMap<String, String> params = new HashMap<>();
                                params.put("key", application.getLoginKey());
                                // Cuts the trailing comma. The length check above guarantees the
                                // string is not empty.
                                final String str =selected.substring(0, selected.length() - 1);
                                params.put("cart_id", str);

                                RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/checkCart", params, new RemoteDataHandler.Callback() {
                                    @Override
                                    public void dataLoaded(ResponseData data) {
                                        try {
                                            // optInt returns 0 when "status" is missing, so a
                                            // response without it also takes the CheckFloat path.
                                            // Unparseable JSON goes to the catch, which shows a
                                            // retry message.
                                            JSONObject packBean = new JSONObject(data.getJson());
                                            int status = packBean.optInt("status");
                                            if(status==0)
                                            {
                                                // Status 0 shows the returned "data" array in a
                                                // CheckFloat popup and stays on the cart without
                                                // navigating.
                                                CheckFloat change = new CheckFloat(getActivity());
                                                change.init(packBean.optJSONArray("data"));
                                                change.showPopupWindow();
                                                return;
                                            }

                                            // Any other status opens checkout with ifcart 1, the
                                            // prescription flag, g_crosstype and is_huangdao
                                            // copied from the response, and the same cart_id
                                            // string that was posted.
                                            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
                                            intent.putExtra("ifcart", 1);
                                            intent.putExtra("isPrescription", isPrescription);
                                            intent.putExtra("g_crosstype", (packBean.optString("g_crosstype")));
                                            intent.putExtra("is_huangdao", (packBean.optString("is_huangdao")));


                                            // crossPSets is emptied before the next screen starts;
                                            // isUseTwoCannel refills it on the next selection
                                            // change.
                                            crossPSets.clear();
                                            intent.putExtra("cart_id", str);
                                            startActivity(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ShopHelper.showMessage(getActivity(), "提交失败，请稍后重试");
                                        }
                                    }
                                });
                            } else {
                                ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
                            }

                        } else if (isPrescription) {

                            String selectedPD = "";
                            for (Map.Entry<String, CartGoodsItem> entry : cartPGoods.entrySet()) {
                                String cartId = entry.getKey();
                                CartGoodsItem good = entry.getValue();
                                if (good.getCheckBtn().isSelected()) {
                                    if (good.need_auth == 1) {
                                        ShopHelper.showAuthDialog(getActivity());
                                        return;
                                    }
                                    selectedPD += (cartId + "|");
                                    selectedPD += (good.getGoodsNum() + ",");
                                }
                            }

                            if (selectedPD.length() > 0) {
                                final HashMap<String, String> params = new HashMap<>();
                                params.put("key", application.getLoginKey());
                                final String str =selectedPD.substring(0, selectedPD.length() - 1);
                                params.put("cart_id",str);

                                RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/checkCart", params, new RemoteDataHandler.Callback() {
                                    @Override
                                    public void dataLoaded(ResponseData data) {
                                        try {
                                            JSONObject packBean = new JSONObject(data.getJson());
                                            int status = packBean.optInt("status");
                                            if(status==0)
                                            {
                                                CheckFloat change = new CheckFloat(getActivity());
                                                change.init(packBean.optJSONArray("data"));
                                                change.showPopupWindow();
                                                return;
                                            }

                                            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
                                            intent.putExtra("ifcart", 1);
                                            intent.putExtra("isPrescription", isPrescription);
                                            intent.putExtra("g_crosstype", (packBean.optString("g_crosstype")));
                                            intent.putExtra("is_huangdao", (packBean.optString("is_huangdao")));


                                            crossPSets.clear();
                                            intent.putExtra("cart_id", str);
                                            startActivity(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ShopHelper.showMessage(getActivity(), "提交失败，请稍后重试");
                                        }
                                    }
                                });

                            } else {
                                ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
                            }


                        } else if (isPrescription) {

                            String selectedC = "";
                            for (Map.Entry<String, CartGoodsItem> entry : cartPGoods.entrySet()) {
                                String cartId = entry.getKey();
                                CartGoodsItem good = entry.getValue();
                                if (good.getCheckBtn().isSelected()) {
                                    if (good.need_auth == 1) {
                                        ShopHelper.showAuthDialog(getActivity());
                                        return;
                                    }
                                    selectedC += (cartId + "|");
                                    selectedC += (good.getGoodsNum() + ",");
                                }
                            }

                            if (selectedC.length() > 0) {

                                final HashMap<String, String> params = new HashMap<>();
                                params.put("key", application.getLoginKey());
                                final String str =selectedC.substring(0, selectedC.length() - 1);
                                params.put("cart_id", str);

                                RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/checkCart", params, new RemoteDataHandler.Callback() {
                                    @Override
                                    public void dataLoaded(ResponseData data) {
                                        try {
                                            JSONObject packBean = new JSONObject(data.getJson());
                                            int status = packBean.optInt("status");
                                            if(status==0)
                                            {
                                                CheckFloat change = new CheckFloat(getActivity());
                                                change.init(packBean.optJSONArray("data"));
                                                change.showPopupWindow();
                                                return;
                                            }

                                            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
                                            intent.putExtra("ifcart", 1);
                                            intent.putExtra("isPrescription", isPrescription);
                                            intent.putExtra("g_crosstype", (packBean.optString("g_crosstype")));
                                            intent.putExtra("is_huangdao", (packBean.optString("is_huangdao")));


                                            crossPSets.clear();
                                            intent.putExtra("cart_id", str);
                                            startActivity(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
                            }


                        } else {

                            // Ordinary-list checkout: the same steps over cartGoods. A JSON
                            // failure here prints the stack trace without a message, and crossSets
                            // is cleared instead of crossPSets.
                            String selectedCS = "";
                            for (Map.Entry<String, CartGoodsItem> entry : cartGoods.entrySet()) {
                                String cartId = entry.getKey();
                                CartGoodsItem good = entry.getValue();
                                if (good.getCheckBtn().isSelected()) {
                                    if (good.need_auth == 1) {
                                        ShopHelper.showAuthDialog(getActivity());
                                        return;
                                    }
                                    selectedCS += (cartId + "|");
                                    selectedCS += (good.getGoodsNum() + ",");
                                }
                            }

                            if (selectedCS.length() > 0) {

                                final HashMap<String, String> params = new HashMap<>();
                                params.put("key", application.getLoginKey());
                                final String str = selectedCS.substring(0, selectedCS.length() - 1);
                                params.put("cart_id", str);

                                RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/checkCart", params, new RemoteDataHandler.Callback() {
                                    @Override
                                    public void dataLoaded(ResponseData data) {
                                        try {
                                            JSONObject packBean = new JSONObject(data.getJson());
                                            int status = packBean.optInt("status");
                                            if(status==0)
                                            {
                                                CheckFloat change = new CheckFloat(getActivity());
                                                change.init(packBean.optJSONArray("data"));
                                                change.showPopupWindow();
                                                return;
                                            }

                                            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
                                            intent.putExtra("ifcart", 1);
                                            intent.putExtra("isPrescription", isPrescription);
                                            intent.putExtra("g_crosstype", (packBean.optString("g_crosstype")));
                                            intent.putExtra("is_huangdao", (packBean.optString("is_huangdao")));


                                            crossSets.clear();
                                            intent.putExtra("cart_id", str);
                                            startActivity(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
                            }

                        }
                    }
                } else {

                    // Edit-mode delete for prescriptions. It collects "cartId," for each selected
                    // row and sums their quantities; carts 31 (qty 2) and 40 (qty 1) give "31,40,"
                    // and 3. The trailing comma is harmless because String.split drops trailing
                    // empty strings. With nothing selected it shows a message; otherwise
                    // delallCartGoods asks for confirmation.
                    if (isPrescription) {

                        String allcartid = "";
                        int ssszl = 0;

                        Iterator iter = cartPGoods.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String cartId = (String) entry.getKey();

                            CartGoodsItem goods = (CartGoodsItem) entry.getValue();
                            if (goods.getCheckBtn().isSelected()) {
                                cartPGoods.remove(goods);
                                allcartid += cartId + ",";
                                ssszl += Integer.valueOf(goods.getGoodsNum());
                            }
                        }
                        if (allcartid.equals("")) {
                            ShopHelper.showMessage(getActivity(), "请选择要删除的商品");
                        } else {
                            delallCartGoods(allcartid, ssszl);
                        }
                    } else {
                        // Edit-mode delete for ordinary goods. Unlike the prescription delete, it
                        // returns with the auth dialog when a selected row has need_auth 1, and
                        // nothing is deleted in that case.
                        String allcartid = "";
                        int ssszl = 0;

                        Iterator iter = cartGoods.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String cartId = (String) entry.getKey();
                            CartGoodsItem goods = (CartGoodsItem) entry.getValue();
                            if (goods.getCheckBtn().isSelected()) {
                                if (goods.need_auth == 1) {
                                    ShopHelper.showAuthDialog(getActivity());
                                    return;
                                }
                                cartGoods.remove(goods);
                                allcartid += cartId + ",";
                                ssszl += Integer.valueOf(goods.getGoodsNum());
                            }
                        }
                        if (allcartid.equals("")) {
                            ShopHelper.showMessage(getActivity(), "请选择要删除的商品");
                        } else {
                            delallCartGoods(allcartid, ssszl);
                        }
                    }

                }
            }
        });
        // Checks out the selected ordinary rows directly, without the checkCart request.
        // g_crosstype is fixed to "1". is_huangdao becomes "1" if any selected row has crossType
        // "1" and is_huangdao "1", and "0" otherwise. Without a login it returns silently. With
        // nothing selected it shows the pick-goods message.
        btnOverseaSubmit = (Button) view.findViewById(R.id.btnOverseaSubmit);
        btnOverseaSubmit.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                if (!ShopHelper.isLogin(context, application.getLoginKey()))
                    return;
                String str = "";
                int oversea = 0;

                Iterator iter = cartGoods.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String cartId = (String) entry.getKey();
                    CartGoodsItem goods = (CartGoodsItem) entry.getValue();
                    if (goods.getCheckBtn().isSelected()) {
                        cartGoods.remove(goods);
                        str += cartId + "|" + goods.getGoodsNum() + ",";
                        // crossType and is_huangdao are built by concatenating "" onto a string in
                        // the row builders, so equals is never called on null here.
                        if (goods.crossType.equals("1") && goods.is_huangdao.equals("1")) {
                            oversea = 1;
                        }
                    }
                }
                if (str.equals("")) {
                    ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
                } else {
                    Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
                    intent.putExtra("ifcart", 1);
                    intent.putExtra("isPrescription", isPrescription);
                    intent.putExtra("g_crosstype", "1");
                    intent.putExtra("is_huangdao", oversea + "");
                    crossSets.clear();
                    intent.putExtra("cart_id", str.substring(0, str.length() - 1));
                    startActivity(intent);
                }
            }
        });
        //未登录
        btnLogin.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ShopHelper.openAuthen(getActivity());
            }
        });
        //加载购物车数据
        loadCartData();

        return view;
    }

    /**
     * Applies mIndex: it sets isPrescription, selects and resizes the tab titles (17sp for the
     * active tab, 14sp for the other), shows the matching container and recomputes totals. It runs
     * at the end of loadCartData, right after the requests are issued rather than after their
     * responses, so in the logged-in case the totals come from the maps as they stood then.
     */
    private void updateData() {
        if (mIndex == 0) {
            isPrescription = false;
            tvCommonTitle.setSelected(true);
            tvCommonPrescription.setSelected(false);
            tvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            tvCommonPrescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            llCartList.setVisibility(View.VISIBLE);
            llCartPList.setVisibility(View.GONE);
            setCartTotal("");
        } else {
            isPrescription =true;
            tvCommonTitle.setSelected(false);
            tvCommonPrescription.setSelected(true);
            tvCommonPrescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            tvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            llCartList.setVisibility(View.GONE);
            llCartPList.setVisibility(View.VISIBLE);
            setCartTotal("");
        }
    }

    /**
     * Switches to the ordinary tab. Unlike updateData, it also chooses between the empty
     * placeholder and the totals bar by the container's child count. An expired-goods block counts
     * as a child, so a list holding only expired rows is treated as non-empty.
     */
    @OnClick(R.id.tvCommonTitle)
    public void tvCommonTitleClicked() {
        isPrescription = false;
        mIndex = 0;
        tvCommonTitle.setSelected(true);
        tvCommonPrescription.setSelected(false);
        tvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        tvCommonPrescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        llCartList.setVisibility(View.VISIBLE);
        llCartPList.setVisibility(View.GONE);
        setCartTotal("");

        if(llCartList.getChildCount() == 0)
        {
            llNoData.setVisibility(View.VISIBLE);
            ll_money.setVisibility(View.GONE);
            tv_edittext.setVisibility(View.GONE);
        }else {
            llNoData.setVisibility(View.GONE);
            ll_money.setVisibility(View.VISIBLE);
            tv_edittext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of tvCommonTitleClicked for the prescription tab, using llCartPList's child count.
     */
    @OnClick(R.id.tvCommonPrescription)
    public void tvCommonPrescriptionClicked() {
        isPrescription =true;
        mIndex = 1;
        tvCommonTitle.setSelected(false);
        tvCommonPrescription.setSelected(true);
        tvCommonPrescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        tvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        llCartList.setVisibility(View.GONE);
        llCartPList.setVisibility(View.VISIBLE);
        setCartTotal("");
        if(llCartPList.getChildCount() == 0)
        {
            llNoData.setVisibility(View.VISIBLE);
            ll_money.setVisibility(View.GONE);
            tv_edittext.setVisibility(View.GONE);
        }else {
            llNoData.setVisibility(View.GONE);
            ll_money.setVisibility(View.VISIBLE);
            tv_edittext.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds "cartId|num," from cartcrossGoods and sums goodsTotal as a float, then clears all
     * three maps and counters before choosing the outcome, so the maps end up empty on both paths.
     * A sum above 5000 shows Cartype2Dialog and stays. For example, totals 3000 and 2500 give
     * 5500, which opens the dialog; 3000 and 1500 give 4500, which opens BuyStep1Activity with
     * g_crosstype "1". The map must hold at least one entry, because the trailing-comma cut runs
     * on the built string.
     */
    private void getaddcartcoss() {

        String selected = "";
        float sum = 0.0f;

        Iterator iter = cartcrossGoods.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String cartId = (String) entry.getKey();
            CartGoodsItem goods = (CartGoodsItem) entry.getValue();

            cartGoods.remove(goods);
            selected += cartId + "|" + goods.getGoodsNum() + ",";
            // Float.valueOf throws NumberFormatException when goods_total is empty or not numeric.
            sum += Float.valueOf(goods.getGoodsTotal());
        }
        cartcrossGoods.clear();
        cartcrosss = 0;

        cartnocrossGoods.clear();
        cartnocrosss = 0;

        cartcrossHuangdaoGoods.clear();
        carthuangdaocrosss = 0;

        if (sum > 5000) {
            cartype2Dialog = new Cartype2Dialog(getActivity());
            cartype2Dialog.showPopupWindow();
        } else {
            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
            intent.putExtra("ifcart", 1);
            intent.putExtra("isPrescription", isPrescription);
            intent.putExtra("g_crosstype", "1");
            crossSets.clear();
            intent.putExtra("cart_id", selected.substring(0, selected.length() - 1));
            startActivity(intent);
        }


    }

    /**
     * Counts the unselected store buttons of the visible list. Any unselected one clears
     * btnSelectAll; none sets it. An empty list counts none and so leaves select-all selected.
     * Both setCartTotal overloads call this first.
     */
    private void updateSelectAll()
    {
        if(isPrescription)
        {
            int selectItemSize = 0;
            for(ImageButton acc : btnStorePSelectList)
            {
                if(!acc.isSelected())
                {
                    selectItemSize ++;
                }
            }
            if(selectItemSize > 0)
            {
                btnSelectAll.setSelected(false);
            }else {
                btnSelectAll.setSelected(true);
            }
        }else {
            int selectItemSize = 0;
            for(ImageButton acc : btnStoreSelectList)
            {
                if(!acc.isSelected())
                {
                    selectItemSize ++;
                }
            }
            if(selectItemSize > 0)
            {
                btnSelectAll.setSelected(false);
            }else {
                btnSelectAll.setSelected(true);
            }

        }

    }

    /**
     * Same flow as getaddcartcoss over cartcrossHuangdaoGoods, with a threshold of 2000 instead of
     * 5000. For example, totals 1200 and 900 give 2100 and show the dialog. Otherwise it also
     * sends is_huangdao "1" with g_crosstype "1".
     */
    private void getaddcarthuangdaocoss() {

        String selected = "";
        float sum = 0.0f;

        Iterator iter = cartcrossHuangdaoGoods.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String cartId = (String) entry.getKey();
            CartGoodsItem goods = (CartGoodsItem) entry.getValue();

            cartGoods.remove(goods);
            selected += cartId + "|" + goods.getGoodsNum() + ",";
            sum += Float.valueOf(goods.getGoodsTotal());
        }
        cartcrossGoods.clear();
        cartcrosss = 0;

        cartnocrossGoods.clear();
        cartnocrosss = 0;

        cartcrossHuangdaoGoods.clear();
        carthuangdaocrosss = 0;


        if (sum > 2000) {
            cartype2Dialog = new Cartype2Dialog(getActivity());
            cartype2Dialog.showPopupWindow();
        } else {
            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
            intent.putExtra("ifcart", 1);
            intent.putExtra("isPrescription", isPrescription);
            intent.putExtra("is_huangdao", "1");
            intent.putExtra("g_crosstype", "1");
            crossSets.clear();
            intent.putExtra("cart_id", selected.substring(0, selected.length() - 1));
            startActivity(intent);
        }


    }

    /**
     * Same string building over cartnocrossGoods, but with no sum and no threshold: it always
     * opens BuyStep1Activity, with g_crosstype "2". At least one entry is needed for the
     * trailing-comma cut.
     */
    private void getaddcartnocoss() {

        String selected = "";

        Iterator iter = cartnocrossGoods.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String cartId = (String) entry.getKey();
            CartGoodsItem goods = (CartGoodsItem) entry.getValue();

            cartGoods.remove(goods);
            selected += cartId + "|" + goods.getGoodsNum() + ",";
        }
        cartcrossGoods.clear();
        cartcrosss = 0;

        cartnocrossGoods.clear();
        cartnocrosss = 0;

        cartcrossHuangdaoGoods.clear();
        carthuangdaocrosss = 0;

        Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
        intent.putExtra("ifcart", 1);
        intent.putExtra("isPrescription", isPrescription);
        intent.putExtra("g_crosstype", "2");
        crossSets.clear();
        intent.putExtra("cart_id", selected.substring(0, selected.length() - 1));
        startActivity(intent);


    }


    /**
     * Clears the three maps and counters and reloads the cart each time the fragment resumes.
     * onCreateView also calls loadCartData, so the first appearance issues the load from both
     * places.
     */
    @Override
    public void onResume() {
        super.onResume();
        cartcrossGoods.clear();
        cartcrossHuangdaoGoods.clear();
        carthuangdaocrosss = 0;
        cartcrosss = 0;
        cartnocrossGoods.clear();
        cartnocrosss = 0;
        resume = true;
        loadCartData();
    }

    @Override
    public void onPause() {
        super.onPause();
        resume = false;
    }
    /**
     * When the fragment becomes visible while still in edit mode, this restores normal mode: the
     * edit label, totals, checkout label built from carlsitall and a hidden favourite button. The
     * null checks cover calls made before onCreateView has bound the views. istitile is reset even
     * when the submit button could not be updated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || istitile)
            return;

        if (tv_edittext != null) tv_edittext.setText("编辑");
        if (tv_all != null) tv_all.setVisibility(View.VISIBLE);
        if (tvSum != null) tvSum.setVisibility(View.VISIBLE);
        FragmentActivity activity = getActivity();
        String totoalString = "";
        if (isPrescription) {
            totoalString = "提交预订" + "(" + String.valueOf(carlsitall) + ")";
        } else {
            totoalString = "去结算" + "(" + String.valueOf(carlsitall) + ")";
        }
        String totoalStringsub = "(" + String.valueOf(carlsitall) + ")";
        if (btnSubmit != null && activity != null) {
            btnSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.style_bg));
            btnSubmit.setText(getSizeString(totoalString, totoalStringsub, subSize));
        }
        if (mCollect != null)
            mCollect.setVisibility(View.GONE);
        istitile = true;
    }

    //加载购物车
    public void loadCartData() {
        storeSelectedAllArray.clear();
        storePSelectedAllArray.clear();

        btnStoreSelectList.clear();
        btnStorePSelectList.clear();
        shixioacartId = "";

        String key = MainApplication.getInstance().getLoginKey();
        llNoLogin.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);

        // Only a non-null, non-empty key takes the server path; everything else falls to the local
        // cart.
        if (key != null && !key.equals("")) {

            HashMap<String, String> params = new HashMap<>();
            params.put("key", application.getLoginKey());
            params.put("client", "app");
            RemoteDataHandler.asyncLoginPostDataString(
                    "https://www.shop.example/app/v1.6/index.php?act=member_cart&op=cart_list",
                    params, application, new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            // Runs on every response, successful or not: it stops the refresh
                            // animation and, when still attached to an activity, broadcasts action
                            // "22".
                            mPullRefreshScrollView.finishRefresh();
                            Intent it = new Intent("22");
                            if(getActivity()!=null)
                                getActivity().sendBroadcast(it);

                            String json = data.getJson();
                            if (data.getCode() == 200) {
                                try {
                                    // Only the ordinary container and map are reset here. The
                                    // prescription ones are reset by the second callback, so each
                                    // response rebuilds its own side.
                                    llCartList.removeAllViews();
                                    cartGoods.clear();

                                    JSONObject dataBean = new JSONObject(json);
                                    // getString throws JSONException when "cart_list" or
                                    // "lose_list" is missing. That aborts the rest of this rebuild
                                    // through the generic catch, after the container has already
                                    // been emptied.
                                    String cartListJson = dataBean.getString("cart_list");
                                    String loseJson = dataBean.getString("lose_list");//失效

                                    // "", and "[]" are both treated as an empty cart. Each store
                                    // object is routed by its own is_prescription_drug flag, so a
                                    // store flagged 1 in this response is added to the
                                    // prescription container.
                                    if (cartListJson != null && !cartListJson.equals("") && !cartListJson.equals("[]")) {
                                        JSONArray cartListArray = new JSONArray(cartListJson);
                                        for (int i = 0; i < cartListArray.length(); i++) {
                                            JSONObject childcartList = (JSONObject) cartListArray.opt(i);
                                            int is_prescription_drug = childcartList.optInt("is_prescription_drug");
                                            if (is_prescription_drug == 1) {
                                                View view = getCartPListItemView(childcartList);
                                                llCartPList.addView(view);
                                            } else {
                                                View view = getCartListItemView(childcartList);
                                                llCartList.addView(view);
                                            }
                                        }
                                        // The placeholder, totals bar and edit label are shared by
                                        // both callbacks, so only the callback for the tab
                                        // currently shown (mIndex 0 here) may change them.
                                        if(mIndex==0)
                                        {
                                            llNoData.setVisibility(View.GONE);
                                            ll_money.setVisibility(View.VISIBLE);


                                            tv_edittext.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        if(mIndex==0)
                                        {
                                            llNoData.setVisibility(View.VISIBLE);

                                            ll_money.setVisibility(View.GONE);

                                            tv_edittext.setVisibility(View.GONE);
                                        }

                                    }

                                    //失效
                                    if (loseJson != null && !loseJson.equals("") && !loseJson.equals("[]")) {
                                        // Expired rows are collected into one inflated car_shixiao
                                        // block, built with getll_lnvalidItemView, which also
                                        // appends each cart_id to shixioacartId. Both callbacks
                                        // append to that same string, so when both responses carry
                                        // lose_list entries it holds the ids from both.
                                        JSONArray loseArray = new JSONArray(loseJson);

                                        LayoutInflater inflater = getActivity().getLayoutInflater();
                                        final View addview = inflater.inflate(
                                                R.layout.car_shixiao, null);
                                        final View hidden_addview = inflater.inflate(
                                                R.layout.car_shixiao, null);
                                        LinearLayout ll_add = (LinearLayout) addview.findViewById(R.id.ll_shixiao);
                                        final LinearLayout ll_gone = (LinearLayout) hidden_addview.findViewById(R.id.ll_shixiao);
                                        TextView tv_delete = (TextView) addview.findViewById(R.id.tv_delete_lnvalid);

                                        for (int i = 0; i < loseArray.length(); i++) {
                                            JSONObject loseGoodsJson = (JSONObject) loseArray.get(i);
                                            ll_add.addView(getll_lnvalidItemView(loseGoodsJson));
                                        }

                                        llCartList.addView(addview);
                                        tv_delete.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Deletes every collected expired cart_id at once.
                                                // The count is 0, so the local branch of
                                                // delallCartGoods leaves Global.cartnum unchanged.
                                                delallCartGoods(shixioacartId, 0);
                                            }
                                        });
                                    }
                                    if(mIndex==0)
                                    {
                                        // tvSum shows the server's "sum_app" only for the visible
                                        // tab. The next selection change replaces it with the
                                        // value computed by setCartTotal.
                                        tvSum.setText(ShopHelper.getSymbol() + dataBean.getString("sum_app"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ShopHelper.showApiError(getActivity(), json);
                            }

                        }
                    });

            // The second request gets its own copy of the first request's parameters plus
            // is_prescription_drug "1", so the map already handed to the first request is not
            // modified.
            HashMap<String, String> pparams = new HashMap<>();
            pparams.putAll(params);
            pparams.put("is_prescription_drug", "1");
            RemoteDataHandler.asyncLoginPostDataString(
                    "https://www.shop.example/app/v1.6/index.php?act=member_cart&op=cart_list",
                    pparams, application, new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            mPullRefreshScrollView.finishRefresh();
                            Intent it = new Intent("22");
                            if(getActivity()!=null)
                                getActivity().sendBroadcast(it);

                            String json = data.getJson();
                            if (data.getCode() == 200) {
                                try {
                                    // Prescription counterpart of the first callback. It empties
                                    // llCartPList and cartPGoods, and shows the placeholder,
                                    // totals bar and sum only when mIndex is 1.
                                    llCartPList.removeAllViews();
                                    cartPGoods.clear();

                                    JSONObject dataBean = new JSONObject(json);
                                    String cartListJson = dataBean.getString("cart_list");
                                    String loseJson = dataBean.getString("lose_list");//失效

                                    if (cartListJson != null && !cartListJson.equals("") && !cartListJson.equals("[]")) {
                                        JSONArray cartListArray = new JSONArray(cartListJson);
                                        for (int i = 0; i < cartListArray.length(); i++) {
                                            JSONObject childcartList = (JSONObject) cartListArray.opt(i);
                                            int is_prescription_drug = childcartList.optInt("is_prescription_drug");
                                            if (is_prescription_drug == 1) {
                                                View view = getCartPListItemView(childcartList);
                                                llCartPList.addView(view);
                                            } else {
                                                View view = getCartListItemView(childcartList);
                                                llCartList.addView(view);
                                            }
                                        }
                                        if(mIndex==1)
                                        {
                                            llNoData.setVisibility(View.GONE);
                                            ll_money.setVisibility(View.VISIBLE);


                                            tv_edittext.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if(mIndex==1)
                                        {
                                            llNoData.setVisibility(View.VISIBLE);

                                            ll_money.setVisibility(View.GONE);

                                            tv_edittext.setVisibility(View.GONE);
                                        }
                                    }

                                    //失效
                                    if (loseJson != null && !loseJson.equals("") && !loseJson.equals("[]")) {
                                        JSONArray loseArray = new JSONArray(loseJson);

                                        LayoutInflater inflater = getActivity().getLayoutInflater();
                                        final View addview = inflater.inflate(
                                                R.layout.car_shixiao, null);
                                        LinearLayout ll_add = (LinearLayout) addview.findViewById(R.id.ll_shixiao);
                                        TextView tv_delete = (TextView) addview.findViewById(R.id.tv_delete_lnvalid);

                                        for (int i = 0; i < loseArray.length(); i++) {
                                            JSONObject loseGoodsJson = (JSONObject) loseArray.get(i);
                                            ll_add.addView(getll_lnvalidItemView(loseGoodsJson));
                                        }

                                        llCartPList.addView(addview);
                                        tv_delete.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                delallCartGoods(shixioacartId, 0);
                                            }
                                        });
                                    }
                                    if(mIndex==1)
                                    {
                                        tvSum.setText(ShopHelper.getSymbol() + dataBean.getString("sum_app"));
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ShopHelper.showApiError(getActivity(), json);
                            }

                        }
                    });
        } else {
            // Local cart: the bean list is serialised with gson into Global.cartListString and
            // parsed back. Every store object is built twice, once into each container, so each
            // cart_id is registered in both cartGoods and cartPGoods. The login prompt stays
            // visible on both the filled and the empty path.
            try {
                llCartList.removeAllViews();
                llCartPList.removeAllViews();
                cartGoods.clear();
                cartPGoods.clear();
                Global.cartListString = gson.toJson(Global.cartListBeanArrayList);
                if (Global.cartListString != null && !Global.cartListString.equals("") && !Global.cartListString.equals("[]")) {
                    llNoLogin.setVisibility(View.VISIBLE);
                    ll_money.setVisibility(View.VISIBLE);
                    mPullRefreshScrollView.setVisibility(View.VISIBLE);
                    JSONArray cartListArray = new JSONArray(Global.cartListString);
                    for (int i = 0; i < cartListArray.length(); i++) {
                        JSONObject childcartList = (JSONObject) cartListArray.get(i);
                        View view = getCartListItemView(childcartList);
                        llCartList.addView(view);
                        View pview = getCartPListItemView(childcartList);
                        llCartPList.addView(pview);
                    }
                    // The total is recomputed from the beans rather than from the row buttons. For
                    // example, goods 12.5×2 and 3×1 give 28, which getPriceString formats for
                    // tvSum.
                    double total = 0;
                    for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
                        CartListBean cartListBean = Global.cartListBeanArrayList.get(i);

                        for (int j = 0; j < cartListBean.getGoods().size(); j++) {

                            CartListBean.GoodsBeanList goodsBeanList = cartListBean.getGoods().get(j);
                            int jSize = goodsBeanList.getList().size();
                            for (int k = 0; k < jSize; k++) {
                                CartListBean.GoodsBean goodsBean = goodsBeanList.getList().get(k);
                                // Both price and quantity are trimmed and parsed as doubles, so a
                                // blank value throws NumberFormatException, which the
                                // JSONException catch below does not handle.
                                total += Double.parseDouble(goodsBean.getGoods_price().toString().trim()) * Double.parseDouble(goodsBean.getGoods_num().toString().trim());
                            }
                        }
                    }
                    tvSum.setText(ShopHelper.getSymbol() + ShopHelper.getPriceString(total));
                    llNoData.setVisibility(View.GONE);
                } else {
                    llNoLogin.setVisibility(View.VISIBLE);

                    llNoData.setVisibility(View.VISIBLE);

                    ll_money.setVisibility(View.GONE);

                    tv_edittext.setVisibility(View.GONE);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        updateData();
    }

    /**
     * Builds a read-only row for an expired item: its select button is forced off, no listener is
     * attached, and it is not registered in either map, so it never counts toward totals or
     * checkout. The cart_id is appended to shixioacartId right after it is read, before the other
     * required keys, so a later missing key still leaves the id in the string. A JSONException
     * thrown before inflation returns null.
     */
    private View getll_lnvalidItemView(JSONObject cartJson) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = null;

        try {

            String cartid = cartJson.getString("cart_id");
            shixioacartId += cartid + ",";
            String goodid = cartJson.getString("goods_id");
            String goodPrice = cartJson.getString("goods_price");
            String goodNum = cartJson.getString("goods_num");
            String goodTotal = cartJson.getString("goods_total");
            String goodName = cartJson.optString("goods_name");
            String goodSpec = cartJson.optString("goods_spec");
            String goodImageUrl = cartJson.optString("goods_image_url");
            boolean  goods_state = cartJson.optBoolean("state");
            boolean  strog_state = cartJson.optBoolean("storage_state");


            String promotion_info = cartJson.optString("promotion_info");

            CarGoodsBean carGoodsbeen = new CarGoodsBean();
            Promotion_infoBean promotion_infoBean = new Promotion_infoBean();
            // An empty or "[]" promotion_info yields a blank bean whose promotion type is null,
            // which hides the promotion label further down.
            if (promotion_info.equals("") || promotion_info.equals("[]")) {
                carGoodsbeen.setPromotion_info(promotion_infoBean);
            } else {
                promotion_infoBean = (Promotion_infoBean) JsonUtil.getBean(promotion_info, Promotion_infoBean.class);

                carGoodsbeen.setPromotion_info(promotion_infoBean);
            }


            view = inflater.inflate(R.layout.cargoodslist_item, null);
            ImageButton btnSelect = (ImageButton) view.findViewById(R.id.btnSelect);
            btnSelect.setSelected(false);
            ImageView ivGoodsImage = (ImageView) view.findViewById(R.id.ivGoodsImage);
            TextView tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
            TextView tvGoodstype = (TextView) view.findViewById(R.id.tvGoodstype);
            TextView tv_lucun=(TextView)view.findViewById(R.id.tv_lucun);
            // optBoolean returns false for missing keys. "state" true shows the stock label;
            // otherwise "storage_state" true shows the delisted label. When both are false the
            // layout's own text stays.
            if(goods_state){
                tv_lucun.setText("库存不足");
            }else if (strog_state) {
                tv_lucun.setText("商品已下架");
            }
            TextView tv_jishisong = (TextView) view.findViewById(R.id.tv_jishisong);
            TextView tvGoodsSpec = (TextView) view.findViewById(R.id.tvGoodsSpec);

            ShopHelper.loadImage(ivGoodsImage, goodImageUrl);

            tvGoodsName.setText(goodName);
            // Promotion types "2", "3", "4" and "5" each show a label, with "3" and "5" sharing
            // the same text. Any other type, or none, hides it.
            if (promotion_infoBean.getPromotion_type() != null) {
                tv_jishisong.setVisibility(View.VISIBLE);
                if (promotion_infoBean.getPromotion_type().equals("2")) {
                    tv_jishisong.setText("限时折扣");
                } else if (promotion_infoBean.getPromotion_type().equals("3")) {
                    tv_jishisong.setText("限时购");
                } else if (promotion_infoBean.getPromotion_type().equals("4")) {
                    tv_jishisong.setText("闪购");
                } else if (promotion_infoBean.getPromotion_type().equals("5")) {
                    tv_jishisong.setText("限时购");
                } else {
                    tv_jishisong.setVisibility(View.GONE);
                }
            } else {
                tv_jishisong.setVisibility(View.GONE);
            }
            tvGoodstype.setText(goodSpec);
            tvGoodsSpec.setText(ShopHelper.getSymbol() + goodPrice);

            TextView tvAppCommonCount = (TextView) view.findViewById(R.id.tvAppCommonCount);
            tvAppCommonCount.setText(goodNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * One per-store toggle per ordinary block, in addition to btnStoreSelectList. Select-all sets
     * every entry, and loadCartData clears the list before the blocks are rebuilt.
     */
    List<ImageButton> storeSelectedAllArray = new ArrayList<>();
    List<ImageButton> storePSelectedAllArray = new ArrayList<>();
    /**
     * Which list is active. updateData and the tab clicks set it, and every total, checkout,
     * delete and quantity path branches on it.
     */
    boolean isPrescription = false;
    /** Sums the current price times quantity of the given cart items. */
    private double storeSum(List<String> cartIds, HashMap<String, CartGoodsItem> goods) {
        double sum = 0;
        // Every id must be a key of goods; a missing one makes get return null and the next line
        // throw. For example, two rows at 10.00×2 and 3.50×1 sum to 23.5.
        for (String id : cartIds) {
            CartGoodsItem item = goods.get(id);
            sum += Double.parseDouble(item.getGoodsPrice()) * Integer.parseInt(item.getGoodsNum());
        }
        return sum;
    }

    /**
     * Builds one ordinary store block and registers every item in cartGoods by cart_id.
     * storeTotlaPrice is the sum of the selected items and storeAllTotlaPrice is the sum of all
     * items. Both start equal because every item is created selected, and re-selecting the store
     * sums the current prices and quantities of its items.
     */
    private View getCartListItemView(JSONObject jobj) {

        // Store fields come from optString, so a missing store_id or store_business_id becomes "",
        // and the store sum tag then ends in "-" with an empty part.
        View view = View.inflate(getContext(), R.layout.cart_list_item, null);

        final String store_name = jobj.optString("store_name");
        final String store_id = jobj.optString("store_id");
        final int need_auth = jobj.optInt("need_auth");
        final String store_business_id = jobj.optString("store_business_id");
        TextView tvStoreName = (TextView) view.findViewById(R.id.tvStoreName);


        LinearLayout ll_StoreName=(LinearLayout)view.findViewById(R.id.ll_StoreName);
        tvStoreName.setText(store_name);
        // cart_ids of this block in display order. The store toggles and the item toggle read it
        // to reach this store's rows in cartGoods.
        final ArrayList<String> storeCardId = new ArrayList<>();
        // Attaching even an empty listener makes the store name row clickable, so taps on it are
        // consumed without any action.
        ll_StoreName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });

        JSONArray vouchers = jobj.optJSONArray("voucher");//代金券
        LinearLayout llVoucher = (LinearLayout) view.findViewById(R.id.llVoucher);

        // The voucher entry is shown only when is_show_voucher is 1; its click loads the voucher
        // list further down.
        if (jobj.optInt("is_show_voucher") == 1) {
            llVoucher.setVisibility(View.VISIBLE);
        } else {
            llVoucher.setVisibility(View.GONE);
        }

        final ImageButton btnSelectStore = (ImageButton) view.findViewById(R.id.btnSelectStore);

        final ImageView iv_car_shopimage=(ImageView)view.findViewById(R.id.iv_car_shopimage);
        final ImageView iv_shopimage_type=(ImageView)view.findViewById(R.id.iv_car_shopimage_type);
        // The store type label is shown only when logged in; crosstype "1" gets the cross label
        // and any other value the other label.
        if(!ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey())){
            String goodshuixi = jobj.optString("crosstype");
            iv_shopimage_type.setVisibility(View.VISIBLE);
            if (goodshuixi.equals("1")) {
                iv_car_shopimage.setImageResource(R.mipmap.icon_store);
                iv_shopimage_type.setBackgroundResource(R.mipmap.cross_label);
            } else {
                iv_shopimage_type.setBackgroundResource(R.mipmap.car_ziying);
                iv_car_shopimage.setImageResource(R.mipmap.icon_store);
            }
        }else{
            iv_shopimage_type.setVisibility(View.GONE);
        }

        final ImageButton storeSelectAll = (ImageButton) view.findViewById(R.id.storeSelectAll);
        // Added now, so select-all can reach this toggle even if parsing the goods below fails.
        storeSelectedAllArray.add(storeSelectAll);

        final TextView storeSum = (TextView) view.findViewById(R.id.storeSum);//一个店铺的合计
        // Select-all and setCartTotal(store_id, store_business_id) find this TextView through this
        // tag to rewrite the store sum.
        storeSum.setTag("stroeTotal" + store_id + "-" + store_business_id);
        // Mutable holders, because the anonymous listeners can capture only effectively final
        // references but must update the store totals.
        final BYDouble storeTotlaPrice = new BYDouble();
        final BYDouble storeAllTotlaPrice = new BYDouble();
        // Toggles all items of this store. Deselecting sets the store sum to 0; selecting sums the
        // current prices and quantities of its items.
        storeSelectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isSelect = true;
                if (storeSelectAll.isSelected()) {
                    storeSelectAll.setSelected(false);
                    btnSelectStore.setSelected(false);
                    storeTotlaPrice.setValue(0);
                    isSelect = false;
                } else {
                    storeSelectAll.setSelected(true);
                    btnSelectStore.setSelected(true);
                    storeTotlaPrice.setValue(storeSum(storeCardId, cartGoods));
                    isSelect = true;
                }

                //cart_id
                for (String cart_id : storeCardId) {
                    // Row buttons are updated before the totals are recomputed, so isUseTwoCannel
                    // and setCartTotal see the new state. Every id in storeCardId must already be
                    // in cartGoods; the rows are registered during the build, before any click can
                    // happen.
                    cartGoods.get(cart_id).checkBtn.setSelected(isSelect);
                }

                isUseTwoCannel();
                setCartTotal("");
                storeSum.setText(ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue()));
            }
        });

        //购物车中一个店铺中商品

        LinearLayout llCartGoodsList = (LinearLayout) view.findViewById(R.id.llCartGoodsList);

        // optString gives "" when "goods" is missing, and parsing "" throws JSONException. The
        // block then has no rows, but its store button is still registered and selected after the
        // catch.
        String goods = jobj.optString("goods");

        final StringBuffer coupeGoodsId = new StringBuffer();


        try {
            goodsArray = new JSONArray(goods);

            int jjsize = goodsArray.length();
            for (int j = 0; j < jjsize; j++) {
                JSONObject goodsObj = (JSONObject) goodsArray.get(j);
                final String promotion_flag = goodsObj.optString("promo_flag");

                //营销活动文案
                if (!ShopHelper.isEmpty(goodsObj.optString("promo_labe"))) {
                    View promoToView = View.inflate(getActivity(), R.layout.cart_promoto_item, null);
                    TextView lable = (TextView) promoToView.findViewById(R.id.lable);
                    TextView text = (TextView) promoToView.findViewById(R.id.text);
                    TextView option = (TextView) promoToView.findViewById(R.id.option);

                    // For the "满赠" label, promo_status 2 sets the option text to "去凑单" and any
                    // other status to "重选赠品". Other labels keep the layout's default option text.
                    if (goodsObj.optString("promo_labe").equals("满赠")) {
                        if (goodsObj.optInt("promo_status") == 2) {
                            option.setText("去凑单");
                        } else {
                            option.setText("重选赠品");
                        }
                    }
                    lable.setText(goodsObj.optString("promo_labe"));

                    final JSONArray promo_desc = goodsObj.optJSONArray("promo_desc");

                    final int size = promo_desc != null ? promo_desc.length() : 0;


                    final StringBuffer sb = new StringBuffer();
                    if (promo_desc != null) {
                        if (size > 0) {
                            // only the first description line is shown
                            for (int i = 0; i < size; i++) {
                                if (i == 0) {
                                    sb.append(promo_desc.optString(i));
                                }
                            }
                            text.setText(sb.toString());
                        }
                    }
                    // The link is chosen by the option text at click time: "去凑单" opens the gather
                    // link without repeat, and anything else adds repeat=1. The info value is the
                    // first description line, inserted as is.
                    option.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (option.getText().toString().equals("去凑单"))
                                ShopHelper.showUrl(getActivity(), "shopapp://gather?info=" + sb.toString() + "&promotion=" + promotion_flag + "&business_id=" + store_business_id);
                            else
                                ShopHelper.showUrl(getActivity(), "shopapp://gather?info=" + sb.toString() + "&promotion=" + promotion_flag + "&business_id=" + store_business_id + "&repeat=1");
                        }
                    });
                    llCartGoodsList.addView(promoToView);
                }


                // Rows of this goods group. A missing "list" skips the rows but still adds gifts
                // and the split view.
                JSONArray list = goodsObj.optJSONArray("list");

                if (list != null) {
                    int listSize = list.length();

                    for (int k = 0; k < listSize; k++) {
                        final JSONObject objCart = list.optJSONObject(k);
                        final String cart_id = objCart.optString("cart_id");
                        // The id goes into storeCardId and coupeGoodsId before the rest of the row
                        // is parsed. coupeGoodsId collects every goods_id of the store,
                        // comma-terminated, for the voucher request.
                        storeCardId.add(cart_id);
                        final String goodsId = objCart.optString("goods_id");
                        coupeGoodsId.append(goodsId);
                        coupeGoodsId.append(",");

                        final String goodsPrice = objCart.optString("goods_price");
                        // goodsNum defaults to 0 when missing. goodsPrice is parsed below with
                        // Double.parseDouble, whose NumberFormatException for an empty or
                        // non-numeric price is not a JSONException.
                        final int goodsNum = objCart.optInt("goods_num");
                        final PromType promType = new PromType();
                        String goodsTotal = objCart.optString("goods_total");
                        final String goodName = objCart.optString("goods_name");
                        String goodSpec = objCart.optString("goods_spec");
                        final String goodsImageUrl = objCart.optString("goods_image_url");
                        String goodshuixi = objCart.optString("goods_crosstype");
                        String is_huangdao = objCart.optString("is_huangdao");
                        int goodsstorenum = objCart.optInt("goods_storage");
                        String goods_storage_alarm = objCart.optString("goods_storage_alarm");
                        String promotion_info = objCart.optString("promotion_info");

                        // Both holders start equal, because every row is built selected. For
                        // example, rows 10.00×2 and 3.50×1 leave both at 23.5.
                        storeTotlaPrice.setValue(storeTotlaPrice.getValue() + Double.parseDouble(goodsPrice) * goodsNum);
                        storeAllTotlaPrice.setValue(storeAllTotlaPrice.getValue() + Double.parseDouble(goodsPrice) * goodsNum);

                        Promotion_infoBean promotionInfoBean = new Promotion_infoBean();
                        // promType starts as the promotion bean's type, or "" when there is no
                        // promotion. The change-promotion popup may overwrite it, and the quantity
                        // request sends its current value.
                        if (!promotion_info.equals("") && !promotion_info.equals("[]")) {
                            promotionInfoBean = (Promotion_infoBean) JsonUtil.getBean(promotion_info, Promotion_infoBean.class);
                            promType.setValue(promotionInfoBean.getType());
                        } else {
                            promType.setValue("");
                        }

                        final View viewGoods = View.inflate(getContext(), R.layout.cart_list_goods_item, null);


                        View changeCoupe = viewGoods.findViewById(R.id.changeCoupe);

                        // INVISIBLE rather than GONE keeps the row layout the same whether or not
                        // the change-promotion link is shown.
                        if (objCart.optInt("is_show_change_promo") == 1) {
                            changeCoupe.setVisibility(View.VISIBLE);
                        } else {
                            changeCoupe.setVisibility(View.INVISIBLE);
                        }
                        changeCoupe.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // A single ChangeCoupeFloat is shared by all rows. Each click sets
                                // the clicked cart_id and a new callback before showing it, so a
                                // choice applies to that row. The callback stores the chosen type
                                // and then reloads the whole cart.
                                if (changeCoupeFloat == null) {
                                    changeCoupeFloat = new ChangeCoupeFloat(getActivity());
                                }

                                changeCoupeFloat.setCart_id(cart_id);
                                changeCoupeFloat.setCallback(new ChangeCoupeFloat.Callback() {
                                    @Override
                                    public void doSelect(String promo_type) {
                                        promType.setValue(promo_type);

                                        loadCartData();
                                    }
                                });
                                changeCoupeFloat.init(goodsImageUrl, goodName, objCart.optJSONArray("promo_panel"));
                                changeCoupeFloat.showPopupWindow();

                            }
                        });

                        SwipeLinearLayout linearLayout = (SwipeLinearLayout) viewGoods.findViewById(R.id.sll);
                        LinearLayout ll_carlist = (LinearLayout) viewGoods.findViewById(R.id.ll_carlist);

                        TextView tv_delete = (TextView) viewGoods.findViewById(R.id.tv_delete);

                        // The fragment listens to each swipe row, and the row is kept in
                        // swipeLinearLayouts so onDirectionJudged can close the other rows.
                        linearLayout.setOnSwipeListener(this);
                        swipeLinearLayouts.add(linearLayout);

                        linearLayout.scrollTo(0, 0);

                        final ImageButton btnSelect = (ImageButton) viewGoods.findViewById(R.id.btnSelect);
                        // Every row starts selected, which matches both store holders starting at
                        // the full sum.
                        btnSelect.setSelected(true);
                        btnSelect.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Adjusts storeTotlaPrice by the row's current price times
                                // goodsNum captured at build time. The store sum text, however, is
                                // rewritten from a fresh sum over selected rows with their current
                                // quantities. The store buttons turn on only when every row of the
                                // store is selected; for example, 2 selected out of 3 turns both
                                // off.
                                CartGoodsItem cartGoodsItem = cartGoods.get(cart_id);
                                if (cartGoodsItem.checkBtn.isSelected()) {
                                    cartGoodsItem.checkBtn.setSelected(false);
                                    storeTotlaPrice.setValue(storeTotlaPrice.getValue() - Double.parseDouble(cartGoodsItem.getGoodsPrice()) * goodsNum);
                                } else {
                                    cartGoodsItem.checkBtn.setSelected(true);
                                    storeTotlaPrice.setValue(storeTotlaPrice.getValue() + Double.parseDouble(cartGoodsItem.getGoodsPrice()) * goodsNum);
                                }


                                int storeGoodsSize = storeCardId.size();
                                int storeGoodsTotal = 0;

                                double total = 0;

                                for (String cart_id : storeCardId) {

                                    CartGoodsItem cartGoodsItem1 = cartGoods.get(cart_id);

                                    if (cartGoodsItem1.getCheckBtn().isSelected()) {
                                        storeGoodsTotal++;
                                        total += (Double.parseDouble(cartGoodsItem1.getGoodsPrice()) * Integer.parseInt(cartGoodsItem1.getGoodsNum()));
                                    }
                                }

                                if (storeGoodsSize == storeGoodsTotal) {
                                    btnSelectStore.setSelected(true);
                                    storeSelectAll.setSelected(true);
                                } else {
                                    btnSelectStore.setSelected(false);
                                    storeSelectAll.setSelected(false);
                                }

                                storeSum.setText(ShopHelper.getSymbol() + String.format("%.2f", total));
                                isUseTwoCannel();
                                setCartTotal("");
                            }
                        });

                        ImageView ivGoodsImage = (ImageView) viewGoods.findViewById(R.id.ivGoodsImage);

                        //查看商品详情
                        ivGoodsImage.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShopHelper.showGoods(getActivity(), goodsId);
                            }
                        });

                        TextView tv_show = (TextView) viewGoods.findViewById(R.id.tv_kucu);
                        // The low-stock label is shown only for logged-in users, when
                        // goods_storage is below goods_storage_alarm; for example, 3 in stock with
                        // an alarm of 5 shows it. Integer.valueOf throws NumberFormatException
                        // when the alarm value is empty or not numeric.
                        String key = application.getLoginKey();
                        if (key == null || application.getLoginKey().equals("")) {
                            tv_show.setVisibility(View.GONE);
                        } else {
                            if (goodsstorenum < Integer.valueOf(goods_storage_alarm)) {
                                tv_show.setVisibility(View.VISIBLE);
                            } else {
                                tv_show.setVisibility(View.GONE);
                            }
                        }
                        TextView tvGoodsName = (TextView) viewGoods.findViewById(R.id.tvGoodsName);

                        //查看商品详情
                        tvGoodsName.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShopHelper.showGoods(getActivity(), goodsId);
                            }
                        });

                        TextView tvGoodstype = (TextView) viewGoods.findViewById(R.id.tvGoodstype);
                        final TextView promolable = (TextView) viewGoods.findViewById(R.id.promolable);
                        final TextView tv_jishisong = (TextView) viewGoods.findViewById(R.id.tv_jishisong);
                        TextView tvGoodsSpec = (TextView) viewGoods.findViewById(R.id.tvGoodsSpec);
                        TextView tvLine = (TextView) viewGoods.findViewById(R.id.tvLine);

                        ShopHelper.loadImage(ivGoodsImage, goodsImageUrl);

                        tvGoodsName.setText(goodName);
                        int promotion_min_num = objCart.optInt("promotion_min_num");

                        if (ShopHelper.isEmpty(promotionInfoBean.getGoods_promo_label())) {
                            promolable.setVisibility(View.GONE);
                        } else {
                            promolable.setVisibility(View.VISIBLE);
                            promolable.setText(promotionInfoBean.getGoods_promo_label());
                        }

                        // A minimum order of 2 or more shows "N件起订", for example "3件起订", and the
                        // same value becomes the quantity view's lower limit. 0 or 1 hides the
                        // label and keeps the view's default minimum.
                        if (promotion_min_num < 2) {
                            tv_jishisong.setVisibility(View.GONE);
                        } else {
                            tv_jishisong.setVisibility(View.VISIBLE);
                            tv_jishisong.setText(promotion_min_num + "件起订");
                        }

                        tvGoodstype.setText(goodSpec);

                        tvGoodstype.setVisibility(View.GONE);

                        tvGoodsSpec.setText(ShopHelper.getSymbol() + goodsPrice);

                        // The line is hidden unconditionally right after this check, so every row
                        // ends up without it.
                        if (jjsize - 1 <= j) {
                            tvLine.setVisibility(View.GONE);
                        }
                        tvLine.setVisibility(View.GONE);
                        final BYQuantityView quantityView = (BYQuantityView) viewGoods.findViewById(R.id.quantityView);
                        if (promotion_min_num > 1) {
                            quantityView.setMinLimit(promotion_min_num);
                        }
                        // Quantities are capped at 9999. The view starts at the server quantity.
                        quantityView.setLimit(9999);
                        quantityView.setQuantity(goodsNum);

                        // Each quantity change is sent to the server with the row's current
                        // promotion type and the views to update when the response arrives.
                        quantityView.setCallback(new BYQuantityView.Callback() {
                            @Override
                            public void done(int quantity) {
                                changeCartGoodsQuantity(cart_id, store_id, store_business_id, quantityView.getTvAppCommonCount(), tvGoodsSpec, quantity, promType.getValue());
                            }
                        });
                        ll_carlist.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                linearLayout.scrollAuto(1);
                            }
                        });
                        // Passes the quantity TextView so that the local-cart branch of
                        // delCartGoods can subtract the displayed count from Global.cartnum. The
                        // row swipes closed right after.
                        tv_delete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                delCartGoods(cart_id, quantityView.getTvAppCommonCount());
                                linearLayout.scrollAuto(1);
                            }
                        });

                        llCartGoodsList.addView(viewGoods);


                        // The row state is created after its listeners, which look it up by
                        // cart_id only when clicked. The "" concatenations make crossType,
                        // is_huangdao and goodsId non-null strings.
                        CartGoodsItem cartGoodsItem = new CartGoodsItem(goodsPrice, "" + goodsNum, goodsTotal, goodshuixi + "", btnSelect, is_huangdao + "", goodsId + "");
                        cartGoodsItem.setStore_id(store_id);
                        cartGoodsItem.setStore_business_id(store_business_id);
                        cartGoodsItem.setNeed_auth(need_auth);

                        // A repeated cart_id overwrites the earlier entry, so only the last row
                        // with that id is counted in totals.
                        cartGoods.put(cart_id, cartGoodsItem);

                        LinearLayout llGift = (LinearLayout) viewGoods.findViewById(R.id.llGift);
                        LinearLayout llGiftList = (LinearLayout) viewGoods.findViewById(R.id.llGiftList);
                        String gift_list = objCart.optString("gift_list");
                        // Gift lines are added under the row as "name" + "x" + amount; an empty or
                        // "[]" gift_list hides the gift area.
                        if (gift_list.equals("") || gift_list.equals("[]")) {
                            llGift.setVisibility(View.GONE);
                        } else {
                            JSONArray jsonArray = new JSONArray(gift_list);
                            for (int x = 0; x < jsonArray.length(); x++) {
                                View giftView = View.inflate(getContext(), R.layout.cart_list_gift_item, null);
                                TextView tvGiftInfo = (TextView) giftView.findViewById(R.id.tvGiftInfo);
                                JSONObject giftJsonObject = (JSONObject) jsonArray.get(x);
                                tvGiftInfo.setText(giftJsonObject.optString("gift_goodsname") + "x" + giftJsonObject.optString("gift_amount"));
                                llGiftList.addView(giftView);
                            }
                        }
                    }

                    // Free-gift rows for the group. An item with no stock shows the placeholder
                    // icon and grey text (#99666666). The price always reads 0.00, the "discount"
                    // field is shown as the count, and tapping the row opens the goods page.
                    JSONObject zeng_goods = goodsObj.optJSONObject("zeng_goods");
                    if (zeng_goods != null) {
                        JSONArray zeng_goods_list = zeng_goods.optJSONArray("goods_list");
                        if (zeng_goods_list != null && zeng_goods_list.length() > 0) {
                            //赠品
                            int x = zeng_goods_list.length();
                            for (int i = 0; i < x; i++) {
                                final JSONObject zeng_goods_item = zeng_goods_list.optJSONObject(i);
                                View viewGoods2 = View.inflate(getContext(), R.layout.zeng_goods_item, null);
                                final ImageView iv_goods_image = (ImageView) viewGoods2.findViewById(R.id.image);
                                final TextView tv_price = (TextView) viewGoods2.findViewById(R.id.price);
                                final TextView tv_num = (TextView) viewGoods2.findViewById(R.id.num);
                                final TextView tv_name = (TextView) viewGoods2.findViewById(R.id.name);
                                if (zeng_goods_item.optInt("goods_storage") > 0) {
                                    ShopHelper.loadImage(getContext(),iv_goods_image, zeng_goods_item.optString("goods_image"));
                                } else {
                                    iv_goods_image.setImageResource(R.mipmap.icon_wuhuo);
                                    tv_name.setTextColor(Color.parseColor("#99666666"));
                                    tv_num.setTextColor(Color.parseColor("#99666666"));
                                    tv_price.setTextColor(Color.parseColor("#99666666"));
                                }
                                tv_name.setText(zeng_goods_item.optString("mansong_goods_name"));
                                tv_price.setText(ShopHelper.getSymbol() + "0.00");
                                tv_num.setText("x" + zeng_goods_item.optString("discount"));
                                llCartGoodsList.addView(viewGoods2);
                                //查看赠品详情
                                viewGoods2.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ShopHelper.showGoods(getContext(), zeng_goods_item.optString("goods_id"));
                                    }
                                });
                            }
                        }
                    }

                    //一个店铺商品分割块
                    View splitView = new View(getActivity());
                    splitView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_bg_color));
                    // A 13dp gap separates goods groups, and a 0.5dp line follows the last group
                    // of the store.
                    int splitheight = ShopHelper.dp2px(13);
                    if (j == jjsize - 1) {
                        splitheight = ShopHelper.dp2px(0.5f);
                    }
                    splitView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, splitheight));
                    llCartGoodsList.addView(splitView);
                }
            }


            // Called once the store's rows are registered, so the unit count and submit label
            // include this store even before any click.
            isUseTwoCannel();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //全选
        btnStoreSelectList.add(btnSelectStore);


        btnSelectStore.setSelected(true);
        storeSelectAll.setSelected(true);

        // Initial store sum: the full sum of the rows, since they all start selected; with the
        // example above it reads 23.50.
        storeSum.setText(ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue()));


        //单个店铺全选
        btnSelectStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                boolean isSelect = true;
                if (btnSelectStore.isSelected()) {
                    btnSelectStore.setSelected(false);
                    storeSelectAll.setSelected(false);
                    isSelect = false;
                    storeTotlaPrice.setValue(0);
                } else {
                    btnSelectStore.setSelected(true);
                    storeSelectAll.setSelected(true);
                    storeTotlaPrice.setValue(storeSum(storeCardId, cartGoods));
                    isSelect = true;
                }

                for (String cart_id : storeCardId) {
                    cartGoods.get(cart_id).checkBtn.setSelected(isSelect);

                }

                int totalStoreSize = 0;

                for (ImageButton imageButton : btnStoreSelectList) {
                    if (imageButton.isSelected()) {
                        totalStoreSize++;
                    }
                }

                if (totalStoreSize == 0) {
                    btnSelectAll.setSelected(false);
                    tvSum.setText(ShopHelper.getSymbol() + "0.00");
                }

                isUseTwoCannel();
                setCartTotal("");

                storeSum.setText(ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue()));
            }
        });

        //优惠券
        llVoucher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupeGoodsId.length() > 0 && coupeGoodsId.charAt(coupeGoodsId.length() - 1) == ',') {
                    coupeGoodsId.setLength(coupeGoodsId.length() - 1);
                }

                final String _url = "https://www.shop.example/mapi/voucher/getAllVoucherList?key=" + MainApplication.getInstance().getLoginKey() + "&goods_id=" + coupeGoodsId.toString() + "&from_client=app";
                showDialog(getActivity(), "");
                RemoteDataHandler.asyncDataStringGet(_url, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        dissMissDialog();
                        if (data == null || ShopHelper.isEmpty(data.getJson()))
                            return;
                        if (data.getCode() == 200) {
                            try {
                                JSONObject root = new JSONObject(data.getJson());
                                JSONArray usableArray = root.optJSONArray("voucher");
                                JSONArray un_usableArray = root.optJSONArray("voucher_use");
                                List<JSONObject> voucherList = new ArrayList<>();
                                voucherList.addAll(ShopHelper.jsonArray2List(usableArray));
                                voucherList.addAll(ShopHelper.jsonArray2List(un_usableArray));

                                // Sort order: vouchers with a non-empty voucher_t_id first, then
                                // enabled before disabled, then voucher_start_date_str ascending,
                                // then voucher_price descending. The last two are plain string
                                // comparisons, so for prices "50" against "100" the string "50" is
                                // greater and sorts first under the descending order.
                                Collections.sort(voucherList, new Comparator<JSONObject>() {
                                    @Override
                                    public int compare(JSONObject o1, JSONObject o2) {

                                        if (o1 == null || o2 == null) {
                                            return 0;
                                        }

                                        if (o1.has("voucher_t_id") && !ShopHelper.isEmpty(o1.optString("voucher_t_id"))
                                                && (!o2.has("voucher_t_id") || ShopHelper.isEmpty(o2.optString("voucher_t_id")))) {
                                            return -1;
                                        }

                                        if ((!o1.has("voucher_t_id") || ShopHelper.isEmpty(o1.optString("voucher_t_id")))
                                                && o2.has("voucher_t_id") && !ShopHelper.isEmpty(o2.optString("voucher_t_id")))

                                        {

                                            return 1;

                                        }

                                        if (o1.optBoolean("enable") && !o2.optBoolean("enable")) {
                                            return -1;
                                        }

                                        if (!o1.optBoolean("enable") && o2.optBoolean("enable")) {
                                            return 1;
                                        }
                                        if (!o1.optString("voucher_start_date_str").equals(o2.optString("voucher_start_date_str"))) {
                                            return o1.optString("voucher_start_date_str").compareTo(o2.optString("voucher_start_date_str"));

                                        }

                                        return o2.optString("voucher_price").compareTo(o1.optString("voucher_price"));
                                    }
                                });

                                // Usable and used vouchers are merged into one list before
                                // sorting, and the adapter gets mode 1.
                                final CoupeAdapter coupeAdapter = new CoupeAdapter(voucherList, 1);
                                final ShowCouponListDiaLog showCouponListDiaLog = new ShowCouponListDiaLog(getActivity(), coupeAdapter);
                                // After a voucher is taken, the same URL is fetched again 500 ms
                                // later, re-sorted and pushed into the open adapter. The refetch
                                // breaks the final tie by voucher_code ascending instead of by
                                // price.
                                coupeAdapter.setDoneCallback(new DoneCallback() {
                                    @Override
                                    public void done(JSONObject info) {
                                        showDialog(getActivity(), "");
                                        mHander.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //重新加载数据,更新状态
                                                RemoteDataHandler.asyncDataStringGet(_url, new RemoteDataHandler.Callback() {
                                                    @Override
                                                    public void dataLoaded(ResponseData data) {
                                                        dissMissDialog();
                                                        if (data.getCode() == 200) {
                                                            try {
                                                                JSONObject root = new JSONObject(data.getJson());
                                                                JSONArray usableArray = root.optJSONArray("voucher");
                                                                JSONArray un_usableArray = root.optJSONArray("voucher_use");
                                                                List<JSONObject> voucherList = new ArrayList<>();
                                                                voucherList.addAll(ShopHelper.jsonArray2List(usableArray));
                                                                voucherList.addAll(ShopHelper.jsonArray2List(un_usableArray));

                                                                Collections.sort(voucherList, new Comparator<JSONObject>() {
                                                                    @Override
                                                                    public int compare(JSONObject o1, JSONObject o2) {

                                                                        if (o1 == null || o2 == null) {
                                                                            return 0;
                                                                        }

                                                                        if (o1.has("voucher_t_id") && !ShopHelper.isEmpty(o1.optString("voucher_t_id"))
                                                                                && (!o2.has("voucher_t_id") || ShopHelper.isEmpty(o2.optString("voucher_t_id")))) {
                                                                            return -1;
                                                                        }

                                                                        if ((!o1.has("voucher_t_id") || ShopHelper.isEmpty(o1.optString("voucher_t_id")))
                                                                                && o2.has("voucher_t_id") && !ShopHelper.isEmpty(o2.optString("voucher_t_id")))

                                                                        {

                                                                            return 1;

                                                                        }

                                                                        if (o1.optBoolean("enable") && !o2.optBoolean("enable")) {
                                                                            return -1;
                                                                        }

                                                                        if (!o1.optBoolean("enable") && o2.optBoolean("enable")) {
                                                                            return 1;
                                                                        }
                                                                        if (!o1.optString("voucher_start_date_str").equals(o2.optString("voucher_start_date_str"))) {
                                                                            return o1.optString("voucher_start_date_str").compareTo(o2.optString("voucher_start_date_str"));

                                                                        }

                                                                        return o1.optString("voucher_code").compareTo(o2.optString("voucher_code"));
                                                                    }
                                                                });
                                                                coupeAdapter.setNewData(voucherList);
                                                                coupeAdapter.notifyDataSetChanged();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    }
                                                });
                                            }
                                        }, 500);

                                    }
                                });
                                showCouponListDiaLog.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure or a non-200 code hides the voucher entry for
                                // this store.
                                llVoucher.setVisibility(View.GONE);
                            }
                        } else {
                            llVoucher.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        return view;
    }

    /**
     * Builds a prescription store block and registers its rows in cartPGoods,
     * storePSelectedAllArray and btnStorePSelectList, using "stroePTotal" tags. It differs from
     * the ordinary builder in several ways: no store type label, every promotion description line
     * shown, an option link without repeat, no minimum order limit, an image tag in front of the
     * goods name, the goods promotion label shown in tv_jishisong, and no free-gift rows.
     */
    private View getCartPListItemView(JSONObject jobj) {

        View view = View.inflate(getContext(), R.layout.cart_p_list_item, null);

        final String store_name = jobj.optString("store_name");
        final String store_id = jobj.optString("store_id");
        final int need_auth = jobj.optInt("need_auth");
        final String store_business_id = jobj.optString("store_business_id");
        TextView tvStoreName = (TextView) view.findViewById(R.id.tvStoreName);

        tvStoreName.setText(store_name);

        final ArrayList<String> storeCardId = new ArrayList<>();
        JSONArray vouchers = jobj.optJSONArray("voucher");//代金券
        LinearLayout llVoucher = (LinearLayout) view.findViewById(R.id.llVoucher);

        if (jobj.optInt("is_show_voucher") == 1) {
            llVoucher.setVisibility(View.VISIBLE);
        } else {
            llVoucher.setVisibility(View.GONE);
        }

        final ImageButton btnSelectStore = (ImageButton) view.findViewById(R.id.btnSelectStore);

        final ImageView iv_car_shopimage=(ImageView)view.findViewById(R.id.iv_car_shopimage);
        // Both crosstype branches set the same store icon.
        if(!ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey())){
            String goodshuixi = jobj.optString("crosstype");

            if (goodshuixi.equals("1")) {
                iv_car_shopimage.setImageResource(R.mipmap.icon_store);
            } else {
                iv_car_shopimage.setImageResource(R.mipmap.icon_store);
            }
        }

        final ImageButton storeSelectAll = (ImageButton) view.findViewById(R.id.storeSelectAll);
        storePSelectedAllArray.add(storeSelectAll);

        final TextView storeSum = (TextView) view.findViewById(R.id.storeSum);//一个店铺的合计
        storeSum.setTag("stroePTotal" + store_id + "-" + store_business_id);
        final BYDouble storeTotlaPrice = new BYDouble();
        final BYDouble storeAllTotlaPrice = new BYDouble();
        // Prescription toggle: it sums the current rows with storeSum over cartPGoods on select,
        // sets 0 on deselect, and recomputes the totals after the row buttons change.
        storeSelectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isSelect = true;
                if (storeSelectAll.isSelected()) {
                    storeSelectAll.setSelected(false);
                    btnSelectStore.setSelected(false);
                    storeTotlaPrice.setValue(0);
                    isSelect = false;
                } else {
                    storeSelectAll.setSelected(true);
                    btnSelectStore.setSelected(true);
                    storeTotlaPrice.setValue(storeSum(storeCardId, cartPGoods));
                    isSelect = true;
                }

                //cart_id
                for (String cart_id : storeCardId) {
                    cartPGoods.get(cart_id).checkBtn.setSelected(isSelect);
                }

                isUseTwoCannel();
                setCartTotal("");
                storeSum.setText(ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue()));
            }
        });

        //购物车中一个店铺中商品

        LinearLayout llCartGoodsList = (LinearLayout) view.findViewById(R.id.llCartGoodsList);

        String goods = jobj.optString("goods");

        final StringBuffer coupeGoodsId = new StringBuffer();


        try {
            goodsArray = new JSONArray(goods);

            int jjsize = goodsArray.length();
            for (int j = 0; j < jjsize; j++) {
                JSONObject goodsObj = (JSONObject) goodsArray.get(j);
                //营销活动文案
                final String promotion_flag = goodsObj.optString("promo_flag");
                if (!ShopHelper.isEmpty(goodsObj.optString("promo_labe"))) {
                    View promoToView = View.inflate(getActivity(), R.layout.cart_p_promoto_item, null);
                    TextView lable = (TextView) promoToView.findViewById(R.id.lable);
                    TextView text = (TextView) promoToView.findViewById(R.id.text);
                    TextView option = (TextView) promoToView.findViewById(R.id.option);
                    lable.setText(goodsObj.optString("promo_labe"));


                    JSONArray promo_desc = goodsObj.optJSONArray("promo_desc");
                    final int size = promo_desc != null ? promo_desc.length() : 0;
                    final StringBuffer sb = new StringBuffer();
                    // All description lines are joined with newlines, for example ["A", "B"]
                    // becomes "A\nB". The option link always opens the gather page without repeat.
                    if (promo_desc != null) {
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                sb.append(promo_desc.optString(i));
                                if (i == size - 1) {

                                } else {
                                    sb.append("\n");
                                }
                            }
                            text.setText(sb.toString());
                        }
                    }

                    option.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShopHelper.showUrl(getActivity(), "shopapp://gather?info=" + sb.toString() + "&promotion=" + promotion_flag + "&business_id=" + store_business_id);
                        }
                    });
                    llCartGoodsList.addView(promoToView);
                }


                JSONArray list = goodsObj.optJSONArray("list");
                if (list != null) {
                    int listSize = list.length();

                    for (int k = 0; k < listSize; k++) {
                        final JSONObject objCart = list.optJSONObject(k);


                        final String cart_id = objCart.optString("cart_id");
                        storeCardId.add(cart_id);
                        final String goodsId = objCart.optString("goods_id");
                        coupeGoodsId.append(goodsId);
                        coupeGoodsId.append(",");
                        final String goodsPrice = objCart.optString("goods_price");
                        final int goodsNum = objCart.optInt("goods_num");
                        final PromType promType = new PromType();
                        String goodsTotal = objCart.optString("goods_total");
                        final String goodName = objCart.optString("goods_name");
                        String goodSpec = objCart.optString("goods_spec");
                        final String goodsImageUrl = objCart.optString("goods_image_url");
                        String goodshuixi = objCart.optString("goods_crosstype");
                        String is_huangdao = objCart.optString("is_huangdao");
                        int goodsstorenum = objCart.optInt("goods_storage");
                        String goods_storage_alarm = objCart.optString("goods_storage_alarm");
                        String promotion_info = objCart.optString("promotion_info");
                        // As in the ordinary builder, both holders accumulate price times
                        // quantity, and parseDouble needs a numeric goods_price.
                        storeTotlaPrice.setValue(storeTotlaPrice.getValue() + Double.parseDouble(goodsPrice) * goodsNum);
                        storeAllTotlaPrice.setValue(storeAllTotlaPrice.getValue() + Double.parseDouble(goodsPrice) * goodsNum);

                        Promotion_infoBean promotionInfoBean = new Promotion_infoBean();
                        if (!promotion_info.equals("") && !promotion_info.equals("[]")) {
                            promotionInfoBean = (Promotion_infoBean) JsonUtil.getBean(promotion_info, Promotion_infoBean.class);
                            promType.setValue(promotionInfoBean.getType());
                        } else {
                            promType.setValue("");
                        }

                        View viewGoods = View.inflate(getContext(), R.layout.cart_p_list_goods_item, null);

                        View changeCoupe = viewGoods.findViewById(R.id.changeCoupe);

                        if (objCart.optInt("is_show_change_promo") == 1) {
                            changeCoupe.setVisibility(View.VISIBLE);
                        } else {
                            changeCoupe.setVisibility(View.INVISIBLE);
                        }

                        changeCoupe.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Shares the single ChangeCoupeFloat with the ordinary rows; a
                                // choice stores the new promotion type and reloads the whole cart.
                                if (changeCoupeFloat == null) {
                                    changeCoupeFloat = new ChangeCoupeFloat(getActivity());
                                }

                                changeCoupeFloat.setCart_id(cart_id);
                                changeCoupeFloat.setCallback(new ChangeCoupeFloat.Callback() {
                                    @Override
                                    public void doSelect(String promo_type) {
                                        promType.setValue(promo_type);
                                        loadCartData();
                                    }
                                });
                                changeCoupeFloat.init(goodsImageUrl, goodName, objCart.optJSONArray("promo_panel"));
                                changeCoupeFloat.showPopupWindow();

                            }
                        });


                        SwipeLinearLayout linearLayout = (SwipeLinearLayout) viewGoods.findViewById(R.id.sll);
                        LinearLayout ll_carlist = (LinearLayout) viewGoods.findViewById(R.id.ll_carlist);

                        TextView tv_delete = (TextView) viewGoods.findViewById(R.id.tv_delete);

                        linearLayout.setOnSwipeListener(this);
                        // Prescription rows are kept in swipePLinearLayouts, a separate list from
                        // the ordinary rows.
                        swipePLinearLayouts.add(linearLayout);

                        linearLayout.scrollTo(0, 0);
                        final ImageButton btnSelect = (ImageButton) viewGoods.findViewById(R.id.btnSelect);
                        btnSelect.setSelected(true);
                        btnSelect.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same toggle logic as the ordinary row, over cartPGoods and this
                                // store's buttons.
                                CartGoodsItem cartGoodsItem = cartPGoods.get(cart_id);
                                if (cartGoodsItem.checkBtn.isSelected()) {
                                    cartGoodsItem.checkBtn.setSelected(false);
                                    storeTotlaPrice.setValue(storeTotlaPrice.getValue() - Double.parseDouble(cartGoodsItem.getGoodsPrice()) * goodsNum);
                                } else {
                                    cartGoodsItem.checkBtn.setSelected(true);
                                    storeTotlaPrice.setValue(storeTotlaPrice.getValue() + Double.parseDouble(cartGoodsItem.getGoodsPrice()) * goodsNum);
                                }

                                int storeGoodsSize = storeCardId.size();
                                int storeGoodsTotal = 0;

                                double total = 0;

                                for (String cart_id : storeCardId) {

                                    CartGoodsItem cartGoodsItem1 = cartPGoods.get(cart_id);

                                    if (cartGoodsItem1.getCheckBtn().isSelected()) {
                                        storeGoodsTotal++;
                                        total += (Double.parseDouble(cartGoodsItem1.getGoodsPrice()) * Integer.parseInt(cartGoodsItem1.getGoodsNum()));
                                    }
                                }

                                if (storeGoodsSize == storeGoodsTotal) {
                                    btnSelectStore.setSelected(true);
                                    storeSelectAll.setSelected(true);
                                } else {
                                    btnSelectStore.setSelected(false);
                                    storeSelectAll.setSelected(false);
                                }

                                storeSum.setText(ShopHelper.getSymbol() + String.format("%.2f", total));
                                isUseTwoCannel();
                                setCartTotal("");
                            }
                        });

                        ImageView ivGoodsImage = (ImageView) viewGoods.findViewById(R.id.ivGoodsImage);

                        //查看商品详情
                        ivGoodsImage.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShopHelper.showGoods(getActivity(), goodsId);
                            }
                        });

                        TextView tv_show = (TextView) viewGoods.findViewById(R.id.tv_kucu);
                        String key = application.getLoginKey();
                        if (key == null || application.getLoginKey().equals("")) {
                            tv_show.setVisibility(View.GONE);
                        } else {
                            if (goodsstorenum < Integer.valueOf(goods_storage_alarm)) {
                                tv_show.setVisibility(View.VISIBLE);
                            } else {
                                tv_show.setVisibility(View.GONE);
                            }
                        }

                        final TextView tvGoodsName = (TextView) viewGoods.findViewById(R.id.tvGoodsName);

                        //查看商品详情
                        tvGoodsName.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShopHelper.showGoods(getActivity(), goodsId);
                            }
                        });

                        TextView tvGoodstype = (TextView) viewGoods.findViewById(R.id.tvGoodstype);

                        TextView tv_jishisong = (TextView) viewGoods.findViewById(R.id.tv_jishisong);

                        TextView tvGoodsSpec = (TextView) viewGoods.findViewById(R.id.tvGoodsSpec);

                        TextView tvLine = (TextView) viewGoods.findViewById(R.id.tvLine);

                        ShopHelper.loadImage(ivGoodsImage, goodsImageUrl);

                        // prescription tag image in front of the goods name
                        Context context = getContext();
                        // The four placeholder characters at positions 0 to 4 are replaced by the
                        // prescription tag image; alignment 1 is
                        // DynamicDrawableSpan.ALIGN_BASELINE. Two spaces then separate the image
                        // from the name.
                        ImageSpan imageSpan = new ImageSpan(context, R.mipmap.prescription_tag, 1);
                        String spannableString = "####" + "  " + goodName;

                        SpannableString mSpannableString = new SpannableString(spannableString);
                        mSpannableString.setSpan(imageSpan, 0, "####".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvGoodsName.setText(mSpannableString);
                        tvGoodsName.setMovementMethod(LinkMovementMethod.getInstance());

                        if (ShopHelper.isEmpty(promotionInfoBean.getGoods_promo_label())) {
                            tv_jishisong.setVisibility(View.GONE);
                        } else {
                            tv_jishisong.setVisibility(View.VISIBLE);
                            tv_jishisong.setText(promotionInfoBean.getGoods_promo_label());
                        }

                        tvGoodstype.setText(goodSpec);

                        tvGoodstype.setVisibility(View.GONE);

                        tvGoodsSpec.setText(ShopHelper.getSymbol() + goodsPrice);

                        if (jjsize - 1 <= j) {
                            tvLine.setVisibility(View.GONE);
                        }
                        tvLine.setVisibility(View.GONE);
                        final BYQuantityView quantityView = (BYQuantityView) viewGoods.findViewById(R.id.quantityView);
                        // Prescription rows get the 9999 cap but no minimum order limit.
                        quantityView.setLimit(9999);
                        quantityView.setQuantity(goodsNum);

                        quantityView.setCallback(new BYQuantityView.Callback() {
                            @Override
                            public void done(int quantity) {
                                changeCartGoodsQuantity(cart_id, store_id, store_business_id, quantityView.getTvAppCommonCount(), tvGoodsSpec, quantity, promType.getValue());
                            }
                        });
                        ll_carlist.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                linearLayout.scrollAuto(1);
                            }
                        });
                        tv_delete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                delCartGoods(cart_id, quantityView.getTvAppCommonCount());
                                linearLayout.scrollAuto(1);
                            }
                        });

                        llCartGoodsList.addView(viewGoods);


                        // Registered in cartPGoods, so prescription rows count only while
                        // isPrescription is true.
                        CartGoodsItem cartGoodsItem = new CartGoodsItem(goodsPrice, "" + goodsNum, goodsTotal, goodshuixi + "", btnSelect, is_huangdao + "", goodsId + "");
                        cartGoodsItem.setStore_id(store_id);
                        cartGoodsItem.setStore_business_id(store_business_id);
                        cartGoodsItem.setNeed_auth(need_auth);
                        cartPGoods.put(cart_id, cartGoodsItem);

                        LinearLayout llGift = (LinearLayout) viewGoods.findViewById(R.id.llGift);
                        LinearLayout llGiftList = (LinearLayout) viewGoods.findViewById(R.id.llGiftList);
                        String gift_list = objCart.optString("gift_list");
                        if (gift_list.equals("") || gift_list.equals("[]")) {
                            llGift.setVisibility(View.GONE);
                        } else {
                            JSONArray jsonArray = new JSONArray(gift_list);
                            for (int x = 0; x < jsonArray.length(); x++) {
                                View giftView = View.inflate(getContext(), R.layout.cart_list_gift_item, null);
                                TextView tvGiftInfo = (TextView) giftView.findViewById(R.id.tvGiftInfo);
                                JSONObject giftJsonObject = (JSONObject) jsonArray.get(x);
                                tvGiftInfo.setText(giftJsonObject.optString("gift_goodsname") + "x" + giftJsonObject.optString("gift_amount"));
                                llGiftList.addView(giftView);
                            }
                        }
                    }

                    //一个店铺商品分割块
                    View splitView = new View(getActivity());
                    splitView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_bg_color));
                    int splitheight = ShopHelper.dp2px(13);
                    if (j == jjsize - 1) {
                        splitheight = ShopHelper.dp2px(0.5f);
                    }
                    splitView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, splitheight));
                    llCartGoodsList.addView(splitView);
                }
            }


            isUseTwoCannel();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        btnStorePSelectList.add(btnSelectStore);

        // Initial state matches the ordinary block: store buttons on and the full sum shown.
        btnSelectStore.setSelected(true);
        storeSelectAll.setSelected(true);

        storeSum.setText(ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue()));


        //单个店铺全选
        btnSelectStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isSelect = true;
                if (btnSelectStore.isSelected()) {
                    btnSelectStore.setSelected(false);
                    storeSelectAll.setSelected(false);
                    isSelect = false;
                    storeTotlaPrice.setValue(0);
                } else {
                    btnSelectStore.setSelected(true);
                    storeSelectAll.setSelected(true);
                    storeTotlaPrice.setValue(storeSum(storeCardId, cartPGoods));
                    isSelect = true;
                }

                for (String cart_id : storeCardId) {
                    cartPGoods.get(cart_id).checkBtn.setSelected(isSelect);

                }

                int totalStoreSize = 0;

                for (ImageButton imageButton : btnStorePSelectList) {
                    if (imageButton.isSelected()) {
                        totalStoreSize++;
                    }
                }

                if (totalStoreSize == 0) {
                    btnSelectAll.setSelected(false);
                    tvSum.setText(ShopHelper.getSymbol() + "0.00");
                }

                isUseTwoCannel();
                setCartTotal("");

                storeSum.setText(ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue()));
            }
        });

        //优惠券
        llVoucher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (coupeGoodsId.length() > 0 && coupeGoodsId.charAt(coupeGoodsId.length() - 1) == ',') {
                    coupeGoodsId.setLength(coupeGoodsId.length() - 1);
                }

                String strGoodsId = coupeGoodsId.toString();

                final String _url = "https://www.shop.example/mapi/voucher/getAllVoucherList?key=" + MainApplication.getInstance().getLoginKey() + "&goods_id=" + strGoodsId + "&from_client=app";
                showDialog(getActivity(), "");
                RemoteDataHandler.asyncDataStringGet(_url, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        dissMissDialog();
                        if (data == null || ShopHelper.isEmpty(data.getJson()))
                            return;
                        if (data.getCode() == 200) {
                            try {
                                JSONObject root = new JSONObject(data.getJson());
                                JSONArray usableArray = root.optJSONArray("voucher");
                                JSONArray un_usableArray = root.optJSONArray("voucher_use");
                                List<JSONObject> voucherList = new ArrayList<>();
                                voucherList.addAll(ShopHelper.jsonArray2List(usableArray));
                                voucherList.addAll(ShopHelper.jsonArray2List(un_usableArray));

                                Collections.sort(voucherList, new Comparator<JSONObject>() {
                                    @Override
                                    public int compare(JSONObject o1, JSONObject o2) {

                                        if (o1 == null || o2 == null) {
                                            return 0;
                                        }

                                        if (o1.has("voucher_t_id") && !ShopHelper.isEmpty(o1.optString("voucher_t_id"))
                                                && (!o2.has("voucher_t_id") || ShopHelper.isEmpty(o2.optString("voucher_t_id")))) {
                                            return -1;
                                        }

                                        if ((!o1.has("voucher_t_id") || ShopHelper.isEmpty(o1.optString("voucher_t_id")))
                                                && o2.has("voucher_t_id") && !ShopHelper.isEmpty(o2.optString("voucher_t_id")))

                                        {

                                            return 1;

                                        }

                                        if (o1.optBoolean("enable") && !o2.optBoolean("enable")) {
                                            return -1;
                                        }

                                        if (!o1.optBoolean("enable") && o2.optBoolean("enable")) {
                                            return 1;
                                        }
                                        if (!o1.optString("voucher_start_date_str").equals(o2.optString("voucher_start_date_str"))) {
                                            return o1.optString("voucher_start_date_str").compareTo(o2.optString("voucher_start_date_str"));

                                        }

                                        return o2.optString("voucher_price").compareTo(o1.optString("voucher_price"));
                                    }
                                });

                                final CoupeAdapter coupeAdapter = new CoupeAdapter(voucherList, 1);
                                final ShowCouponListDiaLog showCouponListDiaLog = new ShowCouponListDiaLog(getActivity(), coupeAdapter);
                                coupeAdapter.setDoneCallback(new DoneCallback() {
                                    @Override
                                    public void done(JSONObject info) {
                                        showDialog(getActivity(), "");
                                        mHander.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //重新加载数据,更新状态
                                                RemoteDataHandler.asyncDataStringGet(_url, new RemoteDataHandler.Callback() {
                                                    @Override
                                                    public void dataLoaded(ResponseData data) {
                                                        dissMissDialog();
                                                        if (data.getCode() == 200) {
                                                            try {
                                                                JSONObject root = new JSONObject(data.getJson());
                                                                JSONArray usableArray = root.optJSONArray("voucher");
                                                                JSONArray un_usableArray = root.optJSONArray("voucher_use");
                                                                List<JSONObject> voucherList = new ArrayList<>();
                                                                voucherList.addAll(ShopHelper.jsonArray2List(usableArray));
                                                                voucherList.addAll(ShopHelper.jsonArray2List(un_usableArray));

                                                                Collections.sort(voucherList, new Comparator<JSONObject>() {
                                                                    @Override
                                                                    public int compare(JSONObject o1, JSONObject o2) {

                                                                        if (o1 == null || o2 == null) {
                                                                            return 0;
                                                                        }

                                                                        if (o1.has("voucher_t_id") && !ShopHelper.isEmpty(o1.optString("voucher_t_id"))
                                                                                && (!o2.has("voucher_t_id") || ShopHelper.isEmpty(o2.optString("voucher_t_id")))) {
                                                                            return -1;
                                                                        }

                                                                        if ((!o1.has("voucher_t_id") || ShopHelper.isEmpty(o1.optString("voucher_t_id")))
                                                                                && o2.has("voucher_t_id") && !ShopHelper.isEmpty(o2.optString("voucher_t_id")))

                                                                        {

                                                                            return 1;

                                                                        }

                                                                        if (o1.optBoolean("enable") && !o2.optBoolean("enable")) {
                                                                            return -1;
                                                                        }

                                                                        if (!o1.optBoolean("enable") && o2.optBoolean("enable")) {
                                                                            return 1;
                                                                        }
                                                                        if (!o1.optString("voucher_start_date_str").equals(o2.optString("voucher_start_date_str"))) {
                                                                            return o1.optString("voucher_start_date_str").compareTo(o2.optString("voucher_start_date_str"));

                                                                        }

                                                                        return o1.optString("voucher_code").compareTo(o2.optString("voucher_code"));
                                                                    }
                                                                });
                                                                coupeAdapter.setNewData(voucherList);
                                                                coupeAdapter.notifyDataSetChanged();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    }
                                                });
                                            }
                                        }, 500);

                                    }
                                });
                                showCouponListDiaLog.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                llVoucher.setVisibility(View.GONE);
                            }
                        } else {
                            llVoucher.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        return view;
    }


    /**
     * Mutable double holder captured by a store block's listeners to keep that store's running
     * totals.
     */
    class BYDouble {
        double value;

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    //删除购物车中商品
    private void delCartGoods(final String cartId, final TextView tvGoodsNum) {

        delNCDialog = new NCDialog(getActivity());
        delNCDialog.setText1("确认删除?");

        delNCDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
            @Override
            public void onDialogConfirm() {
                //若未登录
                if (StringUtils.isEmpty(application.getLoginKey())) {
                    for (int j = 0; j < Global.cartListBeanArrayList.size(); j++) {
                        CartListBean cartListBean = Global.cartListBeanArrayList.get(j);

                        for (int k = 0; k < cartListBean.getGoods().size(); k++) {

                            CartListBean.GoodsBeanList goodsBeanList = cartListBean.getGoods().get(k);
                            int iSize = goodsBeanList.getList().size();
                            for (int i = 0; i < iSize; i++) {
                                CartListBean.GoodsBean goodsBean = goodsBeanList.getList().get(i);
                                // After a match the bean is removed, and its group is removed too
                                // when empty. The inner loop breaks, and k-- makes the next pass
                                // look at the same index again; after a group removal that index
                                // holds the following group.
                                if (goodsBean.getCart_id().equals(cartId)) {
                                    //顺便更新内存中的购物车数量
                                    Global.cartnum -= Integer.valueOf(tvGoodsNum.getText().toString());
                                    goodsBeanList.getList().remove(goodsBean);
                                    if (goodsBeanList.getList().isEmpty()) cartListBean.getGoods().remove(goodsBeanList);
                                    k--;
                                    Intent it = new Intent("22");
                                    context.sendBroadcast(it);
                                    break;
                                }
                            }
                        }
                        // A store bean left with no groups is removed, and the outer loop stops
                        // there.
                        if (cartListBean.getGoods().size() == 0) {
                            Global.cartListBeanArrayList.remove(cartListBean);
                            break;
                        }

                    }
                    //再次加载本地购物车
                    loadCartData();
                }
                //已登录
                else {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("key", application.getLoginKey());
                    params.put("cart_id", cartId);

                    // The loading indicator is dismissed in the callback before the result code is
                    // checked, so it closes on failure too.
                    showLoading();
                    RemoteDataHandler.asyncLoginPostDataString(
                            "https://www.shop.example/app/v1.6/index.php?act=member_cart&op=cart_del",
                            params, application, new RemoteDataHandler.Callback() {
                                @Override
                                public void dataLoaded(ResponseData data) {

                                    dismissLoading();
                                    String json = data.getJson();
                                    if (data.getCode() == 200) {

                                        loadCartData();
                                        Intent it = new Intent("22");
                                        getActivity().sendBroadcast(it);
                                        ShopHelper.showMessage(getActivity(), "删除成功");
                                    } else {
                                        ShopHelper.showApiError(getActivity(), json);
                                    }
                                }
                            });
                }

            }
        });
        delNCDialog.showPopupWindow();
    }
    //删除购物车中商品
    private void delallCartGoods(final String cartId, final int tvGoodsNum) {

        delNCDialog = new NCDialog(getActivity());
        delNCDialog.setText1("确认删除?");

        delNCDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
            @Override
            public void onDialogConfirm() {
                //若未登录
                if (StringUtils.isEmpty(application.getLoginKey())) {
                    // String.split drops trailing empty strings, so "31,40," yields just "31" and
                    // "40".
                    String cid[] = cartId.split(",");
                    for (int j = 0; j < Global.cartListBeanArrayList.size(); j++) {
                        CartListBean cartListBean = Global.cartListBeanArrayList.get(j);

                        for (int k = 0; k < cartListBean.getGoods().size(); k++) {

                            CartListBean.GoodsBeanList goodsBeanList = cartListBean.getGoods().get(k);
                            int iSize = goodsBeanList.getList().size();
                            for (int i = 0; i < iSize; i++) {
                                CartListBean.GoodsBean goodsBean = goodsBeanList.getList().get(i);
                                // Each bean is compared with every id. remove(i--) together with
                                // iSize-- keeps the index on the element that slid into the
                                // removed slot: removing b from [a, b, c] at index 1 moves back to
                                // 0, and the next pass checks c at 1.
                                for (int y = 0; y < cid.length; y++) {
                                    if (goodsBean.getCart_id().equals(cid[y].toString())) {
                                        goodsBeanList.getList().remove(i--);
                                        iSize--;
                                        break;
                                    }
                                }
                            }
                            // remove(k--) and remove(j--) below apply the same index correction to
                            // emptied groups and stores.
                            if (goodsBeanList.getList().isEmpty()) cartListBean.getGoods().remove(k--);
                        }

                        if (cartListBean.getGoods().size() == 0) {
                            Global.cartListBeanArrayList.remove(j--);
                        }

                    }
                    // The total quantity is subtracted once after all removals, instead of once
                    // per row.
                    Global.cartnum -= tvGoodsNum;
                    context.sendBroadcast(new Intent("22"));
                    //再次加载本地购物车
                    loadCartData();
                }
                //已登录
                else {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("key", application.getLoginKey());
                    params.put("cart_id", cartId);

                    // The logged-in branch sends the whole comma list in one cart_del_batch
                    // request, shows no loading indicator, and reloads on code 200.
                    RemoteDataHandler.asyncLoginPostDataString(
                            "https://www.shop.example/app/v1.6/index.php?act=member_cart&op=cart_del_batch",
                            params, application, new RemoteDataHandler.Callback() {
                                @Override
                                public void dataLoaded(ResponseData data) {

                                    String json = data.getJson();
                                    if (data.getCode() == 200) {

                                        loadCartData();
                                        Intent it = new Intent("22");
                                        getActivity().sendBroadcast(it);
                                    } else {
                                        ShopHelper.showApiError(getActivity(), json);
                                    }
                                }
                            });
                }

            }
        });
        delNCDialog.showPopupWindow();
    }

    //修改购物车商品数量
    private void changeCartGoodsQuantity(final String cartId, final String store_id, final String store_business_id, final TextView tvNum, final TextView tvGoodsPrice, final int i, String promotion_type) {
        if (i <= 0) {
            return;
        }
        showLoading();
        final String quantity = String.valueOf(i);

        final HashMap<String, String> params = new HashMap<>();
        params.put("key", application.getLoginKey());
        params.put("cart_id", cartId);
        params.put("quantity", quantity);
        params.put("client", "app");
        params.put("promo_type", promotion_type);

        RemoteDataHandler.asyncPostDataString(
                "https://www.shop.example/app/v1.6/index.php?act=member_cart&op=cart_edit_quantity",
                params, new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        String resultStr = data.getJson();
                        if (data.getCode() == 200) {
                            try {
                                JSONObject jSon = new JSONObject(resultStr);
                                final String msg = jSon.optString("msg");


                                if (ShopHelper.isEmpty(msg)) {
                                    String goods_price = jSon.optString("goods_price");
                                    String quantity = jSon.optString("quantity");
                                    String total_price = jSon.optString("total_price");


                                    if (isPrescription) {
                                        // The cart_id must still be in the chosen map; the row
                                        // state is updated from server values, not from the
                                        // requested quantity.
                                        CartGoodsItem cartGoodsItem1 = cartPGoods.get(cartId);
                                        cartGoodsItem1.setGoodsNum(quantity);
                                        cartGoodsItem1.setGoodsPrice(goods_price);
                                        cartGoodsItem1.setGoodsTotal(total_price);
                                    } else {
                                        CartGoodsItem cartGoodsItem = cartGoods.get(cartId);


                                        cartGoodsItem.setGoodsNum(quantity);
                                        cartGoodsItem.setGoodsPrice(goods_price);
                                        cartGoodsItem.setGoodsTotal(total_price);
                                    }

                                    // The price label is reformatted to two decimals, so
                                    // goods_price must be numeric text.
                                    tvGoodsPrice.setText(ShopHelper.getSymbol() + String.format("%.2f",Double.parseDouble(goods_price)));
                                    tvNum.setText(quantity);

                                    // Recomputes the edited store's sum, looked up by tag,
                                    // together with the cart total and unit count.
                                    setCartTotal(store_id, store_business_id);

                                    Intent it = new Intent("22");
                                    getActivity().sendBroadcast(it);
                                } else {
                                    MessagePerformDialog.showDialog(getActivity(), msg, "取消", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // roll the quantity back by one
                                            params.put("quantity", String.valueOf(Integer.parseInt(quantity) - 1));

                                            RemoteDataHandler.asyncPostDataString(
                                                    "https://www.shop.example/app/v1.6/index.php?act=member_cart&op=cart_edit_quantity",
                                                    params, new RemoteDataHandler.Callback() {
                                                        @Override
                                                        public void dataLoaded(ResponseData data) {

                                                        }
                                                    });
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Accepts the server's values from the first response,
                                            // exactly as the success path does, and refreshes the
                                            // row, totals and the "22" broadcast.
                                            String goods_price = jSon.optString("goods_price");
                                            String quantity = jSon.optString("quantity");
                                            String total_price = jSon.optString("total_price");

                                            if (isPrescription) {
                                                CartGoodsItem cartGoodsItem1 = cartPGoods.get(cartId);
                                                cartGoodsItem1.setGoodsNum(quantity);
                                                cartGoodsItem1.setGoodsPrice(goods_price);
                                                cartGoodsItem1.setGoodsTotal(total_price);
                                            } else {
                                                CartGoodsItem cartGoodsItem1 = cartGoods.get(cartId);
                                                cartGoodsItem1.setGoodsNum(quantity);
                                                cartGoodsItem1.setGoodsPrice(goods_price);
                                                cartGoodsItem1.setGoodsTotal(total_price);
                                            }


                                            tvGoodsPrice.setText(ShopHelper.getSymbol() + String.format("%.2f", Double.parseDouble(goods_price)));
                                            tvNum.setText(quantity);
                                            setCartTotal(store_id, store_business_id);

                                            Intent it = new Intent("22");
                                            getActivity().sendBroadcast(it);
                                        }
                                    }).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ShopHelper.showApiError(getActivity(), resultStr);
                        }
                        // Runs once the response is handled, which for the msg case is right after
                        // the dialog is shown, not after the user picks an option.
                        dismissLoading();

                    }
                });
    }

    // collect the cross-border types of the selected goods and refresh the submit button
    public void isUseTwoCannel() {
        if (isPrescription) {

            crossPSets.clear();
            carlsitall = 0;

            for (Map.Entry<String, CartGoodsItem> entry : cartPGoods.entrySet()) {
                CartGoodsItem cartGoodsItem = entry.getValue();
                if (cartGoodsItem.getCheckBtn().isSelected()) {
                    if (cartGoodsItem.crossType.equals("0")) {
                        crossPSets.add(cartGoodsItem.crossType);
                    } else {
                        // A non-"0" crossType with is_huangdao "1" is recorded as "99", separate
                        // from the same crossType without it.
                        if (cartGoodsItem.is_huangdao.equals("1")) {
                            crossPSets.add("99");
                        } else {
                            crossPSets.add(cartGoodsItem.crossType);
                        }
                    }
                    carlsitall += Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总数量
                }
            }

            //显示按钮
            if (crossPSets.size() > 1) {
                btnSubmit.setVisibility(View.VISIBLE);
            } else {
                btnSubmit.setVisibility(View.VISIBLE);
                btnOverseaSubmit.setVisibility(View.GONE);
            }
            //显示数量
            if (tv_edittext.getText().toString().equals("编辑")) {
                String totoalString = "";
                if (isPrescription) {
                    totoalString = "提交预订" + "(" + String.valueOf(carlsitall) + ")";
                } else {
                    totoalString = "去结算" + "(" + String.valueOf(carlsitall) + ")";
                }
                String totoalStringsub = "(" + String.valueOf(carlsitall) + ")";
                btnSubmit.setText(getSizeString(totoalString, totoalStringsub, subSize));
            }
        } else {

            // Ordinary-list counterpart, over cartGoods and crossSets.
            crossSets.clear();
            carlsitall = 0;

            for (Map.Entry<String, CartGoodsItem> entry : cartGoods.entrySet()) {
                CartGoodsItem cartGoodsItem = entry.getValue();
                if (cartGoodsItem.getCheckBtn().isSelected()) {
                    if (cartGoodsItem.crossType.equals("0")) {
                        crossSets.add(cartGoodsItem.crossType);
                    } else {
                        if (cartGoodsItem.is_huangdao.equals("1")) {
                            crossSets.add("99");
                        } else {
                            crossSets.add(cartGoodsItem.crossType);
                        }
                    }
                    carlsitall += Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总数量
                }
            }

            //显示按钮
            if (crossSets.size() > 1) {
                btnSubmit.setVisibility(View.VISIBLE);
            } else {
                btnSubmit.setVisibility(View.VISIBLE);
                btnOverseaSubmit.setVisibility(View.GONE);
            }
            //显示数量
            if (tv_edittext.getText().toString().equals("编辑")) {
                String totoalString = "";
                if (isPrescription) {
                    totoalString = "提交预订" + "(" + String.valueOf(carlsitall) + ")";
                } else {
                    totoalString = "去结算" + "(" + String.valueOf(carlsitall) + ")";
                }
                String totoalStringsub = "(" + String.valueOf(carlsitall) + ")";
                btnSubmit.setText(getSizeString(totoalString, totoalStringsub, subSize));
            }
        }
    }

    //设置购物车总金额
    private void setCartTotal(String store_id) {
        updateSelectAll();

        double sum = 0.0;
        carlsitall = 0;
        if (isPrescription) {
            for (Map.Entry<String, CartGoodsItem> entry : cartPGoods.entrySet()) {
                CartGoodsItem cartGoodsItem = entry.getValue();
                //已选中
                if (cartGoodsItem.getCheckBtn().isSelected()) {
                    sum += Double.valueOf(cartGoodsItem.getGoodsPrice()) * Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总金额
                    carlsitall += Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总数量
                }
            }
        } else {
            for (Map.Entry<String, CartGoodsItem> entry : cartGoods.entrySet()) {
                CartGoodsItem cartGoodsItem = entry.getValue();
                //已选中
                if (cartGoodsItem.getCheckBtn().isSelected()) {
                    sum += Double.valueOf(cartGoodsItem.getGoodsPrice()) * Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总金额
                    carlsitall += Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总数量
                }
            }
        }
        //显示数量
        if (tv_edittext.getText().toString().equals("编辑")) {
            String totoalString = "";
            if (isPrescription) {
                totoalString = "提交预订" + "(" + String.valueOf(carlsitall) + ")";
            } else {
                totoalString = "去结算" + "(" + String.valueOf(carlsitall) + ")";
            }
            String totoalStringsub = "(" + String.valueOf(carlsitall) + ")";
            btnSubmit.setText(getSizeString(totoalString, totoalStringsub, subSize));
        }
        tvSum.setText(ShopHelper.getSymbol() + ShopHelper.getPriceString(sum));
    }
    //设置购物车总金额

    private void setCartTotal(String store_id, String store_business_id) {

        updateSelectAll();

        TextView stroeSum;

        double stroeTotal = 0.0;
        double cartTotal = 0;
        carlsitall = 0;
        if (isPrescription) {

            for (Map.Entry<String, CartGoodsItem> entry : cartPGoods.entrySet()) {
                CartGoodsItem cartGoodsItem = entry.getValue();
                //已选中
                if (cartGoodsItem.getCheckBtn().isSelected()) {
                    // Rows hold non-null store ids, set from optString, so equals is always called
                    // on a string; a row belongs to the store only when both ids match.
                    if (cartGoodsItem.getStore_id().equals(store_id) && cartGoodsItem.getStore_business_id().equals(store_business_id)) {
                        stroeTotal += Double.valueOf(cartGoodsItem.getGoodsPrice()) * Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总金额
                    }
                    cartTotal += Double.valueOf(cartGoodsItem.getGoodsPrice()) * Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总金额
                    carlsitall += Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总数量
                }
            }
        } else {
            for (Map.Entry<String, CartGoodsItem> entry : cartGoods.entrySet()) {
                CartGoodsItem cartGoodsItem = entry.getValue();
                //已选中
                if (cartGoodsItem.getCheckBtn().isSelected()) {
                    if (cartGoodsItem.getStore_id().equals(store_id) && cartGoodsItem.getStore_business_id().equals(store_business_id)) {
                        stroeTotal += Double.valueOf(cartGoodsItem.getGoodsPrice()) * Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总金额
                    }
                    cartTotal += Double.valueOf(cartGoodsItem.getGoodsPrice()) * Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总金额
                    carlsitall += Integer.valueOf(cartGoodsItem.getGoodsNum());//计算选中的总数量
                }
            }
        }

        stroeSum = (TextView) (isPrescription ? llCartPList : llCartList).findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + store_id + "-" + store_business_id);

        if (stroeSum != null) {
            stroeSum.setText(ShopHelper.getSymbol() + String.format("%.2f", stroeTotal));
        }

        //显示数量
        if (tv_edittext.getText().toString().equals("编辑")) {
            String totoalString = "";
            if (isPrescription) {
                totoalString = "提交预订" + "(" + String.valueOf(carlsitall) + ")";
            } else {
                totoalString = "去结算" + "(" + String.valueOf(carlsitall) + ")";
            }
            String totoalStringsub = "(" + String.valueOf(carlsitall) + ")";
            btnSubmit.setText(getSizeString(totoalString, totoalStringsub, subSize));
        }
        tvSum.setText(ShopHelper.getSymbol() + ShopHelper.getPriceString(cartTotal));
    }

    private void init() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * An EventBus event with the text "sync" reloads the cart on the main thread; other strings
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        if (msg.equals("sync")) {
            loadCartData();
        }
    }

    //SwipeLinearLayout
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    List<SwipeLinearLayout> swipePLinearLayouts = new ArrayList<>();

    /**
     * Keeps at most one ordinary row swiped open. When the swipe is not locked, every row is
     * closed; when it is locked, every row except the one being swiped is closed. Only rows in
     * swipeLinearLayouts are touched here.
     */
    @Override
    public void onDirectionJudged(SwipeLinearLayout current, boolean isLocked) {
        if (!isLocked) {
            for (SwipeLinearLayout sll : swipeLinearLayouts) {
                if (sll == null) continue;

                sll.scrollAuto(1);
            }
        } else {
            for (SwipeLinearLayout sll : swipeLinearLayouts) {
                if (sll == null) continue;

                if (sll.equals(current)) continue;

                sll.scrollAuto(1);

            }

        }
    }

    /**
     * Size of the highlighted count; getSizeString passes true to AbsoluteSizeSpan, so the value
     * is in dip.
     */
    float subSize = 10;

    /**
     * Finds subString in totalString and sizes that range. For example, "去结算(3)" with "(3)" starts
     * at index 3, so the span covers 3 to 6. subString must occur in totalString, because indexOf
     * returns -1 otherwise and setSpan rejects that range.
     */
    private SpannableString getSizeString(String totalString, String subString, float subSize) {
        SpannableString spannableString = new SpannableString(totalString);
        int start = totalString.indexOf(subString);
        spannableString.setSpan(new AbsoluteSizeSpan((int) subSize, true), start, start + subString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Puts an img tag whose src is the resource id in front of the text. The ImageGetter parses
     * the src back to an int, loads that drawable and sets its intrinsic size as bounds so it is
     * drawn. The source must therefore be a valid integer resource id.
     */
    public void getdrawable(int id, String string, TextView edc_tv) {
        edc_tv.setText(android.text.Html.fromHtml("<img src='" + id + "'/> " + string, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                //根据id从资源文件中获取图片对象
                Drawable d = context.getResources().getDrawable(id);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        }, null));
    }

    /**
     * Scratch maps for select-all, keyed by store_id + "-" + store_business_id with the summed
     * selected price. They are cleared at the start of each select-all click.
     */
    Map<String, Double> storeBusinessMap = new HashMap<>();
    Map<String, Double> storePBusinessMap = new HashMap<>();

    /**
     * Per-row state for one cart line. Price, quantity and total are kept as server strings and
     * parsed wherever totals are computed, so they must hold numeric text. The selection state
     * lives in checkBtn, the row's own button. changeCartGoodsQuantity replaces the price,
     * quantity and total after the server accepts a new quantity.
     */
    class CartGoodsItem {
        /**
         * Copied from the store's need_auth. A value of 1 on a selected row stops checkout, and
         * ordinary deletes, with the auth dialog.
         */
        int need_auth;

        public CartGoodsItem(String goodsPrice, String goodsNum, String goodsTotal, String crossType, ImageButton checkBtn, String is_huangdao, String goodsId) {

            this.goodsPrice = goodsPrice;
            this.goodsNum = goodsNum;
            this.goodsTotal = goodsTotal;
            this.crossType = crossType;
            this.checkBtn = checkBtn;
            this.is_huangdao = is_huangdao;

            this.goodsId = goodsId;

        }

        private String goodsPrice;
        private String goodsNum;
        private String goodsTotal;
        private String crossType;
        private ImageButton checkBtn;
        private String is_huangdao;

        private String store_id;
        private String store_business_id;

        String goodsId;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_business_id() {
            return store_business_id;
        }

        public void setStore_business_id(String store_business_id) {
            this.store_business_id = store_business_id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getIs_huangdao() {
            return is_huangdao;
        }

        public void setIs_huangdao(String is_huangdao) {
            this.is_huangdao = is_huangdao;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(String goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public String getCrossType() {
            return crossType;
        }

        public void setCrossType(String crossType) {
            this.crossType = crossType;
        }

        public ImageButton getCheckBtn() {
            return checkBtn;
        }

        public void setCheckBtn(ImageButton checkBtn) {
            this.checkBtn = checkBtn;
        }

        public int getNeed_auth() {
            return need_auth;
        }

        public void setNeed_auth(int need_auth) {
            this.need_auth = need_auth;
        }
    }

}
