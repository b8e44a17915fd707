/*
 * Full-screen popup that lets a shopper pick a product's specification values and a quantity, then
 * buy at once or add the item to a cart. The host first supplies product data through setGoodsInfo
 * and setSpecInfo. Each tap on a spec value rebuilds a sorted id key that selects a new goods id.
 * Adding to the cart posts to the server when a login key exists and then reloads the count;
 * without one, it edits the shared Global cart fields in memory. Buying starts a checkout activity
 * chosen by the virtual flag, passing the id and quantity as intent extras.
 */
package com.zalvora.store.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.bean.CartListBean;
import com.zalvora.store.bean.Spec;
import com.zalvora.store.common.Constants;
import com.zalvora.store.common.Global;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.bridevex.app.baseblock.common.StringUtils;
import com.zalvora.store.common.T;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ncinterface.INCOnNumModify;
import com.zalvora.store.ncinterface.INCOnStringModify;
import com.zalvora.store.ui.type.BuyStep1Activity;
import com.zalvora.store.ui.type.VBuyStep1Activity;
import com.base.zalvora.widget.BYQuantityView;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most click handlers read goodsId, isVirtual, goodsLimit and isSelected, so setGoodsInfo must run
 * before any buy or cart button is tapped. With isVirtual still null, the virtual check throws
 * NullPointerException.
 */
public class NCGoodsSpecPopupWindow extends BaseFullScreenFloat {

    private Context context;
    private View popupView;
    private TextView showCartLayoutID;
    private ImageView ivGoodsImage;
    private TextView tvGoodsName, tbGoodsId, tvGoodsPrice, tvGoodsStorng;
    private LinearLayout llGoodsSpec;
    private Button buyStepID, addCartID,closeButn;
    private TextView imID;
    private String goodsImage, goodsId, ifCart;
    private INCOnNumModify incOnNumModify;
    private INCOnStringModify incOnStringModify;
    private String storeMemberId, storeMemberName, storeId, storeName;


    /**
     * Maps each spec value id to its TextView across all groups, so a tap can reset every value's
     * highlight. A value id repeated in a later group replaces the earlier view in this map.
     */
    private HashMap<String, View> viewsSpec = new HashMap<String, View>();
    /**
     * Holds the current choice per spec group: the key is the group id from the name JSON and the
     * value is the chosen value id parsed as an int. It is filled by preselection in setSpecInfo
     * and by taps; nothing here removes entries, so choices from an earlier setSpecInfo call stay.
     */
    private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
    /**
     * Starts true, so buying works before any spec tap. A tap whose combined key is missing from
     * the spec list JSON sets it false, which blocks buying and adding to the cart until a valid
     * combination is tapped.
     */
    private boolean isSelected = true;
    private int goodsNum;
    /**
     * Upper bound checked against the chosen quantity before buying. It stays 0 until setGoodsInfo
     * runs, so until then any positive quantity counts as out of stock.
     */
    private int goodsLimit;
    private String isFcode;
    private MainApplication myApplication;
    private String isVirtual;
    private Gson gson = new Gson();
    BYQuantityView quantityView;
    private String crosstype;
    ScrollView scroll_view;
    LinearLayout addLayout;
    /**
     * Chosen value ids of every group, rebuilt and sorted on each spec tap to form the lookup key
     * into the spec list JSON.
     */
    private int[] specListSort;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Group-buy values from the constructor: mPpintuan_promotion equal to "1" switches the buttons
     * to group-buy mode, and the two prices are shown in their labels.
     */
    private String mPpintuan_goods_price;
    private String mPpintuan_price;
    private String mPpintuan_min_num;
    private String mPpintuan_promotion;
    private String weightID;
    private String placeID;
    /**
     * 是否是处方药
     */
    boolean isPrescription;

    /**
     * Stores the store and group-buy data and wires every button; promo_flag is captured only for
     * the logged-in add-to-cart request. In group-buy mode the last block relabels both buttons
     * with the prices, but a later setGoodsInfo call overwrites those labels and leaves the
     * colours.
     */
    public NCGoodsSpecPopupWindow(Context context
            , INCOnNumModify incOnNumModify
            , INCOnStringModify incOnStringModify
            , String storeMemberId
            , String storeMemberName
            , String storeId
            , String storeName
            , String crosstype,String pintuan_goods_price,
            String pintuan_price, String pintuan_min_num,
                                  String pintuan_promotion
            , String promo_flag

            ) {
        super(context);
        this.context = context;
        this.incOnNumModify = incOnNumModify;
        this.incOnStringModify = incOnStringModify;
        this.storeMemberId = storeMemberId;
        this.storeMemberName = storeMemberName;
        this.storeId = storeId;
        this.storeName = storeName;
        this.crosstype = crosstype;
        //拼团
        mPpintuan_goods_price = pintuan_goods_price;
        mPpintuan_price = pintuan_price;
        mPpintuan_min_num = pintuan_min_num;
        mPpintuan_promotion = pintuan_promotion;
        // The cast requires the application object to be a MainApplication; any other Application
        // class throws ClassCastException here.
        myApplication = (MainApplication) context.getApplicationContext();


        // Every view lookup below reads from this content view, which comes from the layout
        // supplied by onCreateContentView.
        popupView = getContentView();
        popupView.findViewById(R.id.v_line2).setVisibility(View.GONE);
        // Both the back area and the close button only call closePoperWindow.
        View flBack = popupView.findViewById(R.id.flBack);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePoperWindow();
            }
        });
        closeButn = (Button) popupView.findViewById(R.id.colse_butn);
        closeButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePoperWindow();
            }
        });
        scroll_view = (ScrollView) popupView.findViewById(R.id.scroll_view);
        ivGoodsImage = (ImageView) popupView.findViewById(R.id.ivGoodsImage);
        tvGoodsName = (TextView) popupView.findViewById(R.id.tvGoodsName);
        tbGoodsId = (TextView) popupView.findViewById(R.id.tbGoodsId);
        tvGoodsPrice = (TextView) popupView.findViewById(R.id.tvGoodsPrice);
        tvGoodsStorng = (TextView) popupView.findViewById(R.id.tvGoodsStrong);
        addLayout = (LinearLayout) popupView.findViewById(R.id.addLayout);
        llGoodsSpec = (LinearLayout) popupView.findViewById(R.id.llGoodsSpec);
        quantityView = (BYQuantityView) popupView.findViewById(R.id.llll);


        imID = (TextView) popupView.findViewById(R.id.imID);
        imID.setVisibility(View.GONE);
        imID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getMember1();
            }
        });
        // Hidden by default; when shown, a tap sends a broadcast with action "3" through the
        // application and then opens MainFragmentManager.
        showCartLayoutID=(TextView) popupView.findViewById(R.id.showCartLayoutID);
        showCartLayoutID.setVisibility(View.GONE);
        showCartLayoutID .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainFragmentManager.class);
                myApplication.sendBroadcast(new Intent("3"));
                context.startActivity(intent);
            }
        });
        buyStepID = (Button) popupView.findViewById(R.id.buyStepID);
        buyStepID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //如果库存不足提示
                if (quantityView.getQuantity() > goodsLimit) {
                    T.showShort(context, "库存不足，请重新选择");
                } else {
                    buy();
                    closePoperWindow();
                }
            }


        });
        addCartID = (Button) popupView.findViewById(R.id.addCartID);
        addCartID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In group-buy mode this button becomes a solo purchase. It mirrors buy() but
                // passes goodscount as an int for virtual goods, and it omits the isPrescription
                // and isGroup extras.
                if("1".equals(mPpintuan_promotion)){
                    //如果库存不足提示
                    if(quantityView.getQuantity() >goodsLimit){
                        T.showShort(context,"库存不足，请重新选择");
                    }else{
                        if (ShopHelper.isLogin(context, myApplication.getLoginKey())) {

                            if (isSelected) {
                                if(isVirtual.equals("1"))
                                {
                                    // Virtual goods get the bare id as cart_id, with the quantity
                                    // sent separately as goodscount.
                                    Intent intent=new Intent(context, VBuyStep1Activity.class);
                                    intent.putExtra("is_fcode", isFcode);
                                    intent.putExtra("ifcart",0);
                                    intent.putExtra("goodscount",quantityView.getQuantity());
                                    intent.putExtra("cart_id", goodsId);
                                    intent.putExtra("goods_id",goodsId);
                                    intent.putExtra("g_crosstype",crosstype);
                                    context.startActivity(intent);
                                }else
                                {
                                    Intent intent=new Intent(context, BuyStep1Activity.class);
                                    intent.putExtra("is_fcode", isFcode);
                                    intent.putExtra("ifcart",0);
                                    intent.putExtra("goods_id",goodsId);
                                    intent.putExtra("g_crosstype",crosstype);
                                    // Physical checkout gets cart_id as the id and quantity joined
                                    // by a bar; for example, goods 105 at quantity 2 gives
                                    // "105|2".
                                    intent.putExtra("cart_id",goodsId+"|"+ quantityView.getQuantity());
                                    context.startActivity(intent);
                                }
                            } else {
                                Toast.makeText(context, "请选择完整的规格", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Runs after the login and selection checks whatever their result, so the
                        // popup closes once the stock check passes.
                        closePoperWindow();
                    }
                }else{
                    // In normal mode, with no login key the cart is kept in Global in memory; with
                    // a key, addCart posts the item to the server.
                    if (isSelected) {
                        if(StringUtils.isEmpty(myApplication.getLoginKey())){
                            if (isPrescription){
                                Toast.makeText(context, "加入需求清单成功", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context, "添加购物车成功", Toast.LENGTH_SHORT).show();
                            }
                            // The guest cart count grows by the chosen quantity; for example, 3
                            // plus 2 gives 5.
                            Global.cartnum+=quantityView.getQuantity();
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = ""+Global.cartnum;
                            handler.sendMessage(msg);
                            closePoperWindow();

                            // A broadcast with action "22" is sent right after the popup closes,
                            // before the in-memory cart edits below.
                            Intent i = new Intent("22");
                            context.sendBroadcast(i);
                            // Appends one "id,qty|" record; for example, an empty list plus goods
                            // 105 at quantity 2 becomes "105,2|". The substring over the full
                            // length copies the whole buffer.
                            StringBuffer stringBuffer = new StringBuffer(Global.cartlist);
                            stringBuffer.append(goodsId+","+quantityView.getQuantity()+"|");
                            Global.cartlist = stringBuffer.substring(0, stringBuffer.length());
                            CartListBean.GoodsBean goodsBean = new CartListBean.GoodsBean();

                            goodsBean.setGoods_image_url(goodsImage);
                            goodsBean.setGoods_id(goodsId);
                            // substring(1) drops exactly the first character of the displayed
                            // price, which setGoodsInfo built as the text_rmb string followed by
                            // the price.
                            goodsBean.setGoods_price(tvGoodsPrice.getText().toString().substring(1, tvGoodsPrice.getText().toString().length()));
                            goodsBean.setGoods_num(""+quantityView.getQuantity());
                            goodsBean.setGoods_name(tvGoodsName.getText().toString());
                            goodsBean.setStore_name(storeName);
                            goodsBean.setStore_id(storeId);
                            // This is string concatenation, not addition: goods id "105" gives
                            // cart id "1051".
                            goodsBean.setCart_id(goodsId+1);
                            goodsBean.setGoods_total(tvGoodsPrice.getText().toString().substring(1, tvGoodsPrice.getText().toString().length()));
                            goodsBean.setGoods_spec("");

                            // Merge step: scans every store, goods group and item for this goods
                            // id and adds the new quantity to each match. The break leaves only
                            // the innermost loop, so matches in other groups or stores are
                            // increased too. A non-numeric goods_num makes Integer.valueOf throw
                            // NumberFormatException.
                            boolean isGoodsAlready = false;
                            for (int j=0;j<Global.cartListBeanArrayList.size();j++){
                                CartListBean cartListBean = Global.cartListBeanArrayList.get(j);
                                for (int k=0;k<cartListBean.getGoods().size();k++){
                                    CartListBean.GoodsBeanList goodsBeanList = cartListBean.getGoods().get(k);

                                    for (int __k = 0,__len=goodsBeanList.getList().size(); __k < __len; __k++) {
                                        CartListBean.GoodsBean goodsBean1 = goodsBeanList.getList().get(__k);
                                        if (goodsId.equals(goodsBean1.getGoods_id())){
                                            goodsBean1.setGoods_num(""+(Integer.valueOf(goodsBean1.getGoods_num())+Integer.valueOf(goodsBean.getGoods_num())));
                                            isGoodsAlready = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // With no match, the item is appended as a new one-item group under
                            // the store whose id equals storeId, or a new store entry is created
                            // when no store matches.
                            if (!isGoodsAlready) {
                                ArrayList<CartListBean.GoodsBean> goodsBeen = new ArrayList<CartListBean.GoodsBean>();
                                goodsBeen.add(goodsBean);
                                boolean isStoreAlready = false;
                                for (int j=0;j<Global.cartListBeanArrayList.size();j++){
                                    if (Global.cartListBeanArrayList.get(j).getStore_id().equals(storeId)){
                                        isStoreAlready = true;
                                        CartListBean.GoodsBeanList goodsBeanList = new CartListBean.GoodsBeanList();
                                        goodsBeanList.setList(goodsBeen);
                                        List<CartListBean.GoodsBeanList> goodsBeanLists = new ArrayList<CartListBean.GoodsBeanList>();
                                        goodsBeanLists.add(goodsBeanList);
                                        Global.cartListBeanArrayList.get(j).getGoods().addAll(goodsBeanLists);
                                        break;
                                    }
                                }
                                if (!isStoreAlready){
                                    CartListBean cartListBean = new CartListBean();
                                    cartListBean.setStore_id(storeId);
                                    cartListBean.setStore_name(storeName);
                                    CartListBean.GoodsBeanList goodsBeanList = new CartListBean.GoodsBeanList();
                                    goodsBeanList.setList(goodsBeen);
                                    List<CartListBean.GoodsBeanList> goodsBeanLists = new ArrayList<CartListBean.GoodsBeanList>();
                                    goodsBeanLists.add(goodsBeanList);
                                    cartListBean.setGoods(goodsBeanLists);
                                    Global.cartListBeanArrayList.add(cartListBean);
                                }
                            }




                            // The tracking call gets the quantity as text, the same form the
                            // server path passes after a successful add.
                            ShopHelper.addCartTrack(goodsId, quantityView.getQuantityString());
                        }else{
                            addCart(context, myApplication, goodsId, quantityView.getQuantityString(), promo_flag);
                        }

                    } else {
                        Toast.makeText(context, "请选择完整的规格", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        if("1".equals(mPpintuan_promotion)){
            imID.setVisibility(View.GONE);
            showCartLayoutID.setVisibility(View.GONE);
            addCartID.setText("¥ "+mPpintuan_goods_price+"  单独购买");
            buyStepID.setText("¥ "+mPpintuan_price+"  开团");
            addCartID.setBackgroundResource(R.color.cl_f6b5cb);
            buyStepID.setBackgroundResource(R.color.cl_f03c79);
        }
    }

    /**
     * Tests the login key from MainApplication.getInstance(), not the myApplication argument. When
     * that key is empty, it repeats the click handler's in-memory guest cart update, storing the
     * quantity string as goods_num. Otherwise it posts the goods id, login key, goodsNum and
     * promo_flag. Only response code 200 shows the success toast, reloads the count, broadcasts
     * "22", closes the popup and records tracking; any other code passes the body to
     * ShopHelper.showApiError.
     */
    public void addCart(Context context, MainApplication myApplication, String goodsId, String goodsNum, String promo_flag) {
        if (ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey())) {
            if (isPrescription){
                Toast.makeText(context, "加入需求清单成功", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, "添加购物车成功", Toast.LENGTH_SHORT).show();
            }

            Global.cartnum+=quantityView.getQuantity();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = ""+Global.cartnum;
            handler.sendMessage(msg);
            closePoperWindow();

            Intent i = new Intent("22");
            context.sendBroadcast(i);
            StringBuffer stringBuffer = new StringBuffer(Global.cartlist);
            stringBuffer.append(goodsId+","+quantityView.getQuantity()+"|");
            Global.cartlist = stringBuffer.substring(0, stringBuffer.length());
            CartListBean.GoodsBean goodsBean = new CartListBean.GoodsBean();

            goodsBean.setGoods_image_url(goodsImage);
            goodsBean.setGoods_id(goodsId);
            goodsBean.setGoods_price(tvGoodsPrice.getText().toString().substring(1, tvGoodsPrice.getText().toString().length()));
            goodsBean.setGoods_num(quantityView.getQuantityString());
            goodsBean.setGoods_name(tvGoodsName.getText().toString());
            goodsBean.setStore_name(storeName);
            goodsBean.setStore_id(storeId);
            goodsBean.setCart_id(goodsId+1);
            goodsBean.setGoods_total(tvGoodsPrice.getText().toString().substring(1, tvGoodsPrice.getText().toString().length()));
            goodsBean.setGoods_spec("");

            boolean isGoodsAlready = false;
            for (int j=0;j<Global.cartListBeanArrayList.size();j++){
                CartListBean cartListBean = Global.cartListBeanArrayList.get(j);
                for (int k=0;k<cartListBean.getGoods().size();k++){
                    CartListBean.GoodsBeanList goodsBeanList = cartListBean.getGoods().get(k);

                    for (int __k = 0,__len=goodsBeanList.getList().size(); __k < __len; __k++) {
                        CartListBean.GoodsBean goodsBean1 = goodsBeanList.getList().get(__k);
                        if (goodsId.equals(goodsBean1.getGoods_id())){
                            // Example: an existing goods_num "3" plus a new "2" is stored as "5".
                            goodsBean1.setGoods_num(""+(Integer.valueOf(goodsBean1.getGoods_num())+Integer.valueOf(goodsBean.getGoods_num())));
                            isGoodsAlready = true;
                            break;
                        }
                    }
                }
            }

            // Appends a new one-item group to the matching store, or adds a new store entry when
            // storeId matches none.
            if (!isGoodsAlready) {
                ArrayList<CartListBean.GoodsBean> goodsBeen = new ArrayList<CartListBean.GoodsBean>();
                goodsBeen.add(goodsBean);
                boolean isStoreAlready = false;
                for (int j=0;j<Global.cartListBeanArrayList.size();j++){
                    if (Global.cartListBeanArrayList.get(j).getStore_id().equals(storeId)){
                        isStoreAlready = true;
                        CartListBean.GoodsBeanList goodsBeanList = new CartListBean.GoodsBeanList();
                        goodsBeanList.setList(goodsBeen);
                        List<CartListBean.GoodsBeanList> goodsBeanLists = new ArrayList<CartListBean.GoodsBeanList>();
                        goodsBeanLists.add(goodsBeanList);
                        Global.cartListBeanArrayList.get(j).getGoods().addAll(goodsBeanLists);
                        break;
                    }
                }
                if (!isStoreAlready){
                    CartListBean cartListBean = new CartListBean();
                    cartListBean.setStore_id(storeId);
                    cartListBean.setStore_name(storeName);
                    CartListBean.GoodsBeanList goodsBeanList = new CartListBean.GoodsBeanList();
                    goodsBeanList.setList(goodsBeen);
                    List<CartListBean.GoodsBeanList> goodsBeanLists = new ArrayList<CartListBean.GoodsBeanList>();
                    goodsBeanLists.add(goodsBeanList);
                    cartListBean.setGoods(goodsBeanLists);
                    Global.cartListBeanArrayList.add(cartListBean);
                }
            }




            ShopHelper.addCartTrack(goodsId, quantityView.getQuantityString());
        } else {
            // On the logged-in path the server keeps the cart, so Global is left untouched here
            // and the shown count is reloaded by setCartNumShow after success.
            String url = "https://api.shop.example/app/v1.6/index.php?act=member_cart&op=cart_add";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("goods_id", goodsId);
            params.put("key", myApplication.getLoginKey());
            params.put("quantity", goodsNum);
            params.put("promo_flag", promo_flag);
            RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    String json = data.getJson();
                    // On any other code the popup stays open and only the error is shown.
                    if (data.getCode()== 200) {
                        if (isPrescription){
                            Toast.makeText(context, "加入需求清单成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context, "添加购物车成功", Toast.LENGTH_SHORT).show();
                        }
                        setCartNumShow();
                        Intent intent = new Intent("22");
                        context.sendBroadcast(intent);
                        closePoperWindow();
                        ShopHelper.addCartTrack(goodsId, goodsNum);

                    }else {
                        ShopHelper.showApiError(context, json);
                    }
                }
            });
        }
    }


    /**
     * Starts checkout for the current goodsId and quantity when ShopHelper.isLogin accepts the
     * login key and the spec is complete. An incomplete spec shows a toast; a false isLogin result
     * does nothing further here. Virtual goods ("1") go to VBuyStep1Activity with the bare id as
     * cart_id and the quantity as a string extra; other goods go to BuyStep1Activity with "id|qty"
     * and the prescription flag.
     */
    public void buy() {
        if (ShopHelper.isLogin(context, myApplication.getLoginKey())) {

            if (isSelected) {
                if(isVirtual.equals("1"))
                {
                    Intent intent=new Intent(context, VBuyStep1Activity.class);
                    intent.putExtra("is_fcode", isFcode);
                    intent.putExtra("ifcart",0);
                    intent.putExtra("goodscount",quantityView.getQuantityString());
                    intent.putExtra("cart_id", goodsId);
                    intent.putExtra("goods_id",goodsId);
                    intent.putExtra("g_crosstype",crosstype);

                    context.startActivity(intent);
                }else
                {
                    Intent intent=new Intent(context,BuyStep1Activity.class);
                    intent.putExtra("is_fcode", isFcode);
                    intent.putExtra("isPrescription", isPrescription);
                    intent.putExtra("ifcart",0);
                    // The isGroup extra is added only in group-buy mode and is absent otherwise.
                    if ("1".equals(mPpintuan_promotion)){
                        intent.putExtra("isGroup","1");
                    }
                    intent.putExtra("goods_id",goodsId);
                    intent.putExtra("g_crosstype",crosstype);
                    intent.putExtra("cart_id",goodsId+"|"+ quantityView.getQuantity());
                    context.startActivity(intent);
                }
            } else {
                Toast.makeText(context, "请选择完整的规格", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //获取购物车里商品的数量
    public void setCartNumShow(){
        // Reloads the logged-in cart and sums goods_num over cart_list, then each store's goods
        // groups, then each group's list. For example, one store with items of 2 and 1 plus
        // another with 3 gives 6. The total reaches the handler only when cart_list is neither
        // empty nor "[]". A missing cart_list or bad JSON throws JSONException and shows the
        // failed-count toast; a non-200 code is ignored.
        String url = "https://api.shop.example/app/v1.6/index.php?act=member_cart&op=cart_list";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        params.put("client", "app");
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode()== 200) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        String cartListString = obj.getString("cart_list");
                        int allgoodslist =0;
                        if(cartListString!=null && !cartListString.equals("")&& !cartListString.equals("[]"))
                        {
                            JSONArray cartListObj = new JSONArray(cartListString);
                            for (int i = 0; i < cartListObj.length(); i++) {
                                JSONObject cartItemObj = (JSONObject) cartListObj.get(i);
                                String goodsListString = cartItemObj.optString("goods");
                                //解析goodsListString
                                JSONArray goodsArray = new JSONArray(goodsListString);
                                for (int j = 0; j < goodsArray.length(); j++) {
                                    JSONObject goodsObj = (JSONObject) goodsArray.get(j);
                                    JSONArray array = goodsObj.optJSONArray("list");
                                    int len = array.length();

                                    for (int jj = 0; jj < len; jj++) {
                                        // goods_num must be numeric text; otherwise
                                        // Integer.valueOf throws NumberFormatException, which the
                                        // JSONException handler does not catch.
                                        allgoodslist += Integer.valueOf(array.optJSONObject(jj).optString("goods_num"));
                                    }
                                }
                            }
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = String.valueOf(allgoodslist);
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        Toast.makeText(context, "获取购物车数量失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public boolean isPrescription() {
        return isPrescription;
    }

    public void setPrescription(boolean prescription) {
        isPrescription = prescription;
    }

    /**
     * Stores the product state read by buy and the cart paths, and fills the header views; the
     * storage text is set but hidden. goodsNum only seeds the quantity view, whose later changes
     * go to incOnNumModify when it is non-null. The button labels follow isPrescription at call
     * time.
     */
    public void setGoodsInfo(String goodsName, String goodsImage, String goodsPrice, String goodsStorage, String goodsId, String ifCart, int goodsNum, int goodsLimit, String isFcode, String isVirtual) {
        this.goodsId = goodsId;
        this.ifCart = ifCart;
        this.goodsNum = goodsNum;
        this.goodsLimit = goodsLimit;
        this.isFcode = isFcode;
        this.isVirtual = isVirtual;
        this.goodsImage = goodsImage;
        ShopHelper.loadImage(ivGoodsImage, goodsImage);
        tvGoodsName.setText(goodsName);
        // The cart code strips the first character of this text to recover the price.
        tvGoodsPrice.setText(context.getText(R.string.text_rmb) + goodsPrice);


        tbGoodsId.setText(goodsId);
        tvGoodsStorng.setText("库存:" + goodsStorage + "件");
        tvGoodsStorng.setVisibility(View.GONE);
        quantityView.setQuantity(goodsNum);
        quantityView.setCallback(new BYQuantityView.Callback() {
            @Override
            public void done(int quantity) {
                //商品数量改变回调
                if (incOnNumModify != null) {
                    incOnNumModify.onModify(quantity);
                }
            }
        });
        if (isPrescription){
            buyStepID.setText("立即提交");
            addCartID.setText("加入需求清单");
        }else {
            buyStepID.setText("立即购买");
            addCartID.setText("加入购物车");
        }
    }

    /**
     * Rebuilds the spec rows. specNameString maps group id to group name, specValueString maps
     * group id to a JSON object of value id to value name, goodsSpecString holds the value ids of
     * the current goods, and specListString maps a sorted "id|id" key to a goods id. If either of
     * the first two is the text "null", the area is left empty; a null reference throws
     * NullPointerException. A JSONException stops the remaining groups and keeps the rows already
     * added.
     */
    public void setSpecInfo(final String specListString, String specNameString, String specValueString, String goodsSpecString) {
        llGoodsSpec.removeAllViews();

        if (!specNameString.equals("null") && (!specValueString.equals("null"))) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try {
                JSONObject jsonObjName = new JSONObject(specNameString);
                JSONObject jsonObjValue = new JSONObject(specValueString);

                Iterator<?> itName = jsonObjName.keys();

                while (itName.hasNext()) {
                    final ArrayList<Spec> list = new ArrayList<Spec>();

                    final String specID = itName.next().toString();
                    String specName = jsonObjName.getString(specID);

                    String specValueName = jsonObjValue.getString(specID);

                    JSONObject jsonObj = new JSONObject(specValueName);


                    Iterator<?> iterator = jsonObj.keys();

                    LinearLayout goodSpecListView = (LinearLayout) inflater.inflate(R.layout.goods_spec_list_view, null);
                    TextView specNameID = (TextView) goodSpecListView.findViewById(R.id.specNameID);
                    FlexboxLayout specListID = (FlexboxLayout) goodSpecListView.findViewById(R.id.specListID);
                    //规格名称

                    specNameID.setText(specName);
                    // type stays true, so every value chip gets a zero left margin.
                    Boolean type = true;
                    while (iterator.hasNext()) {
                      final   String SpecID = iterator.next().toString();
                        final String SpecName = jsonObj.getString(SpecID);
                        final Spec s = new Spec();
                        s.setSpecID(SpecID);
                        s.setSpecName(SpecName);
                        list.add(s);

                        LinearLayout specListItemView = (LinearLayout) inflater.inflate(R.layout.spec_list_item_view, null);
                        final TextView specValuesID = (TextView) specListItemView.findViewById(R.id.specValuesID);
                        specValuesID.setPadding(ShopHelper.dp2px(10), ShopHelper.dp2px(5), ShopHelper.dp2px(10), ShopHelper.dp2px(5));
                        if (type) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) specValuesID.getLayoutParams();
                            lp.leftMargin = 0;
                            specValuesID.setLayoutParams(lp);
                        }

                        specValuesID.setText(SpecName);
                        specListID.addView(specListItemView);
                        viewsSpec.put(SpecID, specValuesID);
                        //解析goodsSpecString
                        if (!ShopHelper.isEmpty(goodsSpecString)) {
                            JSONObject goodsSpecObj = new JSONObject(goodsSpecString);
                            Iterator<?> itGoodsSpec = goodsSpecObj.keys();
                            while (itGoodsSpec.hasNext()) {//遍历整个json
                                String goodsSpecName = itGoodsSpec.next().toString();
                                if (goodsSpecName.equals(SpecID)) {
                                    specValuesID.setActivated(true);
                                    hashMap.put(specID, Integer.parseInt(SpecID));
                                }
                            }
                        }
                        // specID is the group id from the outer loop and SpecID is the value id
                        // captured for this chip; Integer.parseInt requires value ids to be
                        // numeric.
                        specValuesID.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                hashMap.put(specID, Integer.parseInt(SpecID));

                                // Every chip is cleared, then highlighted again if its id equals
                                // any group's current choice. specListSort is rebuilt on each pass
                                // from the same map, so it ends with one entry per group.
                                Iterator iterator = viewsSpec.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String viewSpecID = iterator.next().toString();
                                    TextView sview = (TextView) viewsSpec.get(viewSpecID);
                                    sview.setActivated(false);
                                    Iterator it = hashMap.keySet().iterator();
                                    specListSort = new int[hashMap.size()];
                                    int count = 0;
                                    while (it.hasNext()) {
                                        String sID = it.next().toString();
                                        String ssID = String.valueOf(hashMap.get(sID));
                                        specListSort[count] = hashMap.get(sID);
                                        count++;
                                        if (viewSpecID.equals(ssID)) {
                                            sview.setActivated(true);
                                        }
                                    }
                                }
                                //将规格从小到大排序
                                Arrays.sort(specListSort);
                                // Example: choices 12 and 5 sort to [5, 12], the loop builds
                                // "|5|12", and removing the first bar gives the key "5|12".
                                String spec_list_str = "";
                                for (int i = 0; i < specListSort.length; i++) {
                                    spec_list_str += "|" + specListSort[i];
                                }
                                //拼接好的规格id字符串
                                spec_list_str = spec_list_str.replaceFirst("\\|", "");
                                JSONObject specListObj;
                                // A key absent from specListString, such as when not every group
                                // is chosen or the combination has no goods, throws JSONException.
                                // That marks the selection incomplete and leaves goodsId at its
                                // previous value.
                                try {
                                    specListObj = new JSONObject(specListString);
                                    goodsId = specListObj.getString(spec_list_str);
                                    // On success the new id is also written to Constants.goodId
                                    // and passed to incOnStringModify, which must be non-null at
                                    // this point.
                                    Constants.goodId=goodsId;
                                    incOnStringModify.onModify(goodsId);
                                    isSelected = true;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isSelected = false;
                                }
                            }
                        });
                    }
                    // Each group's row is attached only after all of its values have been added.
                    llGoodsSpec.addView(goodSpecListView);
                }


            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }


    private void getMember1() {
    }

    /**
     * Every close path in this class, whether from buttons, buying or adding to the cart, goes
     * through here.
     */
    public void closePoperWindow() {
        dismiss();
    }

    /**
     * The anchor view is ignored and the no-argument show is used instead.
     */
    @Override
    public void showPopupWindow(View v) {
        showPopupWindow();
    }

    /**
     * Supplies the popup layout that the constructor reads through getContentView.
     */
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_goods_spec_view);
    }
}
