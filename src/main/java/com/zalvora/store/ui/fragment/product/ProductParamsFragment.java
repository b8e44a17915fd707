/*
 * Loads one product by the product_id argument and lists its name, brand, packing and type in one
 * text view.
 */
package com.zalvora.store.ui.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvora.store.R;
import com.zalvora.store.api.CouponApi;
import com.bridevex.app.baseblock.network.RequestConfig;

import org.json.JSONObject;

/**
 * 规格参数：按 product_id 取商品，列出名称、品牌、规格、类别
 */
public class ProductParamsFragment extends Fragment {

    /**
     * Indexed by medicine_type 0, 1 and 2.
     */
    private static final String[] MEDICINE_TYPES = {"处方药", "非处方药", "非药品"};

    private TextView paramsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_params_fragment, container, false);
        paramsText = (TextView) view.findViewById(R.id.txt_params);
        RequestConfig config = new RequestConfig() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = ((JSONObject) result).optJSONObject("data");
                // paramsText is null after onDestroyView, so a reply that arrives after the view
                // is gone is dropped. A reply without a data object leaves the text empty.
                if (data != null && paramsText != null) {
                    // A missing or out-of-range type falls back to index 2, so 5 and -1 both show
                    // the last entry.
                    int type = data.optInt("medicine_type", 2);
                    paramsText.setText("商品名称：" + data.optString("product_name")
                            + "\n品牌：" + data.optString("brand_name")
                            + "\n规格：" + data.optString("packing")
                            + "\n类别：" + MEDICINE_TYPES[type >= 0 && type < MEDICINE_TYPES.length ? type : 2]);
                }
            }
        };
        CouponApi.getProductDetail(getArguments().getString("product_id"), config);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the pending callback can tell the view is gone.
        paramsText = null;
    }
}
