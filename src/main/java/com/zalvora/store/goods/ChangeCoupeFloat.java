/*
 * A full-screen popup that lets the user pick one promotion for a cart line and sends that choice
 * to the server. init fills in the goods header and a radio-style list from a JSON array, and
 * CoupeAdapter keeps the chosen row index in pos. The OK button looks that index up in the same
 * array and passes the object to changeCoupe, which posts the login key, cart_id and promo fields.
 * On a 200 reply the Callback receives the promo type and the popup closes. cart_id is read only
 * when the request is built, so setCart_id must be called before OK is pressed.
 */
package com.zalvora.store.goods;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeCoupeFloat extends BaseFullScreenFloat {

    /**
     * Optional; when null, a successful change still closes the popup but notifies nobody.
     */
    Callback callback;
    String cart_id;
    RecyclerView coupeView;

    public ChangeCoupeFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_change_coupe_float);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The adapter list is built from item, and OK indexes item with the adapter's position, so the
     * two must keep the same order.
     */
    public void init(String image, String name, JSONArray item) {
        View v = getContentView();
        // Dims the backdrop with black at alpha 0x99.
        v.findViewById(R.id.root).setBackgroundColor(0x99000000);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView goodNameView = v.findViewById(R.id.goodsName);
        goodNameView.setText(name);

        ImageView goodsImageView = v.findViewById(R.id.image);
        ShopHelper.loadImage(getContext(), goodsImageView, image);

        coupeView = v.findViewById(R.id.coupeData);

        TextView okButton = v.findViewById(R.id.ok);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        coupeView.setLayoutManager(layoutManager);
        final CoupeAdapter adapter = new CoupeAdapter(ShopHelper.jsonArray2List(item));
        coupeView.setAdapter(adapter);
        adapter.bindToRecyclerView(coupeView);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // optJSONObject returns null for an index out of range, so with an empty list OK
                // does nothing.
                int pos = adapter.getPos();
                JSONObject jsonObject = item.optJSONObject(pos);
                if (jsonObject != null) {
                    changeCoupe(jsonObject);
                }
            }
        });
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    private void changeCoupe(JSONObject jsonObject) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MainApplication.getInstance().getLoginKey());
        params.put("cart_id", cart_id);
        final String promo_type = jsonObject.optString("promo_type");
        params.put("promo_type", promo_type);
        params.put("promo_id", jsonObject.optString("promo_id"));
        // The post runs asynchronously, and the popup stays open until dataLoaded reports the
        // result.
        RemoteDataHandler.asyncPostDataString("https://api.shop.example/mapi/CartPromo/changePromo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    if (callback != null) {
                        callback.doSelect(promo_type);
                    }
                    dismiss();
                } else {
                    // Any code other than 200 shows a retry message and leaves the popup open, so
                    // the user can press OK again.
                    ShopHelper.showMessage(getContext(), "请重试");
                }
            }
        });
    }

    class CoupeAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        /**
         * Index of the selected row. It starts at 0, so the first row counts as chosen when no row
         * is flagged is_select.
         */
        int pos = 0;

        public CoupeAdapter(List<JSONObject> data) {
            super(R.layout.view_change_coupe_item, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final JSONObject item) {
            helper.setText(R.id.lable, item.optString("promo_label"));
            final CheckedTextView textView = helper.getView(R.id.checked);
            int position = helper.getAdapterPosition();
            // is_select 1 marks the server's current choice; if several rows are flagged, the last
            // one bound sets pos.
            if (item.optInt("is_select") == 1) {
                textView.setChecked(true);
                pos = position;
            } else {
                textView.setChecked(false);
            }
            // Tagging by position lets the click handler find the previously checked row with
            // findViewWithTag. If that row is off screen, it is not found and only the new row
            // changes.
            textView.setTag("checked" + position);
            StringBuffer stringBuffer = new StringBuffer();
            JSONArray arrays = item.optJSONArray("promo_detail");
            // A missing promo_detail gives empty detail text; otherwise lines are joined with no
            // trailing newline, so ["a","b"] becomes "a\nb".
            int length = arrays == null ? 0 : arrays.length();
            for (int i = 0; i < length; i++) {
                stringBuffer.append(arrays.optString(i));
                if (i < length - 1) {
                    stringBuffer.append("\n");
                }
            }
            helper.setText(R.id.detail, stringBuffer.toString());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckedTextView pretChecked = coupeView.findViewWithTag("checked" + pos);
                    if (pretChecked != null) {
                        pretChecked.setChecked(false);
                    }
                    textView.setChecked(true);
                    // Uses the position captured when this row was bound.
                    pos = position;
                }
            });
        }

        public int getPos() {
            return pos;
        }
    }

    /**
     * Tells the host which promo_type the server accepted.
     */
    public interface Callback {
        void doSelect(String promoType);
    }
}
