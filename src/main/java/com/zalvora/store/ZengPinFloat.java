/*
 * Shows a full-screen popup that lists the promotion rules returned by the server, with each
 * rule's joined goods, and lets the user choose one rule or the isZeng option before posting that
 * choice. Call init once after construction. It wires the close, isZeng and confirm views, builds
 * the adapter and then calls loadData, which stores fit_promotion and replaces the adapter data.
 * The adapter's pos and rule_id hold the one current choice. A row click and the isZeng click each
 * clear the other's checked state. Confirm posts rule_id, and on code 200 it dismisses and reports
 * the isZeng state to the Callback.
 */
package com.zalvora.store;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZengPinFloat extends BaseFullScreenFloat {

    /**
     * Assigned in init before the adapter exists, so it is already set when rows are bound and
     * their click handlers uncheck it.
     */
    CheckedTextView zengChecked;

    public interface Callback {
        /**
         * Receives true when the isZeng option was checked at the moment the server accepted the
         * change, and false when a rule row was.
         */
        void onSelect(boolean zengpin);
    }

    /**
     * The rule_id the server reports as fitting. It stays "" until loadData succeeds, and it is
     * assigned before setNewData so the first binding can pre-check the matching row.
     */
    String fit_promotion = "";

    class ZengPinAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        /**
         * Adapter position of the checked row. It is -1 when no row is checked or after the isZeng
         * option is chosen.
         */
        int pos = -1;

        public ZengPinAdapter(List<JSONObject> data) {
            super(R.layout.view_zengpin_item, data);
        }

        public String getRule_id() {
            return rule_id;
        }

        /**
         * Sent as manzeng_rule_id on confirm. It is empty until a row is bound or clicked, and
         * becomes "0" when the isZeng option is chosen.
         */
        String rule_id = "";

        /**
         * Runs for each bound row. It sets the checked state, enables or disables the row and
         * rebuilds the row's goods list.
         */
        @Override
        protected void convert( BaseViewHolder helper, final JSONObject item) {
            final CheckedTextView checkedTextView = helper.getView(R.id.checked);
            final int position = helper.getAdapterPosition();
            checkedTextView.setText(item.optString("title"));
            // The tag lets the click handlers find the previously checked row from pos alone. For
            // example, pos 2 is looked up as "checked2".
            checkedTextView.setTag("checked"+position);
            // The row matching fit_promotion is checked and isZeng unchecked only while nothing has
            // been chosen yet; after that rows show the checked state kept in pos.
            if(pos == -1 && rule_id.isEmpty() && item.optString("rule_id").equals(fit_promotion)){
                checkedTextView.setChecked(true);
                zengChecked.setChecked(false);
                pos = position;
                rule_id = item.optString("rule_id");
            }else{
                checkedTextView.setChecked(position == pos);
            }
            // Only rows whose is_choose is 1 stay enabled. A disabled CheckedTextView does not
            // fire its click listener, so such rules cannot be picked.
            if(item.optInt("is_choose") == 1){
                checkedTextView.setEnabled(true);
            }else{
                checkedTextView.setEnabled(false);
            }
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the row that is already checked changes nothing. If the old row is
                    // off screen, findViewWithTag returns null, and that row is corrected when it
                    // is rebound, through the position == pos check.
                    if (!checkedTextView.isChecked()){
                        CheckedTextView v1 = (CheckedTextView) getRecyclerView().findViewWithTag("checked" + pos);
                        if (v1!=null){
                            v1.setChecked(false);
                        }
                        checkedTextView.setChecked(true);
                        zengChecked.setChecked(false);
                        pos = position;
                        rule_id = item.optString("rule_id");
                    }
                }
            });

            LinearLayout linearLayout = helper.getView(R.id.contentLayout);
            JSONArray joinGoods = item.optJSONArray("join_goods");
            int len = joinGoods.length();
            // Removing the old views first stops a recycled holder from keeping the goods of the
            // rule it showed before.
            linearLayout.removeAllViews();
            for(int i = 0; i<len;i++){
                JSONObject info = joinGoods.optJSONObject(i);
                View goodsItem = View.inflate(getContext(),R.layout.view_zengpin_goods_item,null);
                ImageView goodsImg = goodsItem.findViewById(R.id.image);
                ShopHelper.loadImage(getContext(),goodsImg,info.optString("goods_image"));
                TextView goodsName = goodsItem.findViewById(R.id.goodsName);
                goodsName.setText(info.optString("mansong_goods_name"));
                TextView price = goodsItem.findViewById(R.id.goodsPrice);
                // Each joined good shows a fixed zero price. Its count is the "discount" field
                // prefixed with "x".
                price.setText(ShopHelper.getSymbol()+"0.00");
                TextView num  = goodsItem.findViewById(R.id.goodsNum);
                num.setText("x"+info.optString("discount"));
                linearLayout.addView(goodsItem);
            }
        }
    }

    Callback callback;
    ZengPinAdapter zengPinAdapter;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ZengPinFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_zengpin_float);
    }

    /**
     * promo_flag is kept by both the confirm handler and loadData, so one value drives the fetch
     * and the post.
     */
    public void init(final String promo_flag) {
        View view = getContentView();
        final ImageView close = view.findViewById(R.id.close);
        final RecyclerView zengContent = view.findViewById(R.id.zengContent);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        zengChecked = view.findViewById(R.id.isZeng);
        zengChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the isZeng option when it is already checked does nothing. Otherwise it
                // unchecks the visible rule row, resets pos to -1 and sets rule_id to "0".
                if (!zengChecked.isChecked()){
                    zengChecked.setChecked(true);
                    CheckedTextView v1 = zengContent.findViewWithTag("checked"+zengPinAdapter.pos);
                    if (v1!=null){
                        v1.setChecked(false);
                    }
                    zengPinAdapter.pos = -1;
                    zengPinAdapter.rule_id="0";
                }
            }
        });
        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                HashMap<String,String> params = new HashMap<>();
                params.put("key", MainApplication.getInstance().getLoginKey());
                params.put("client", "app");
                params.put("promo_flag", promo_flag);
                // Sends "" when no row matched fit_promotion and the user chose nothing.
                params.put("manzeng_rule_id", zengPinAdapter.getRule_id());
                RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_cart&op=cart_change_prmotion", params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        try {
                            // Only code 200 closes the popup and calls back. Any other code leaves
                            // the popup open with no message.
                            if (data.getCode() == 200){
                                dismiss();
                                if (callback!=null) {
                                    callback.onSelect(zengChecked.isChecked());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        zengContent.setLayoutManager(layoutManager);
        zengPinAdapter = new ZengPinAdapter(new ArrayList<JSONObject>());
        zengContent.setAdapter(zengPinAdapter);
        // Binding makes getRecyclerView available to the row click handlers, which look up the
        // previously checked row through it.
        zengPinAdapter.bindToRecyclerView(zengContent);
        loadData(promo_flag);
    }

    private void loadData(String promo_flag) {
        String url = "https://www.shop.example/app/v1.6/index.php?act=member_cart&op=getManzengRuleinfo&key=" + MainApplication.getInstance().getLoginKey();
        url = url + "&client=app";
        // Takes the text after the last '-'. For example, "a-b-17" gives "17". With no '-',
        // lastIndexOf returns -1, the start index is 0, and the whole string is used.
        String manzeng_id = promo_flag.substring(promo_flag.lastIndexOf("-") +1);
        url = url + "&" + "manzeng_id=" + manzeng_id;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    if(data.getCode() == 200){
                        JSONObject obj = new JSONObject(data.getJson());
                        JSONArray info = obj.optJSONArray("data");
                        fit_promotion = obj.optString("fit_promotion");
                        zengPinAdapter.setNewData(ShopHelper.jsonArray2List(info));
                        zengPinAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
