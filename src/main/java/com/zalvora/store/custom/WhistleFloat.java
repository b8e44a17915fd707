/*
 * First step of reporting a review: a full-screen float with a cancel button and an option that
 * fetches the report types from the server. On a successful response it opens WhistleDetailFloat
 * for the same evaluation with the returned types and closes itself, so only one of the two floats
 * stays on screen. init must run before either button does anything.
 */
package com.zalvora.store.custom;

import android.content.Context;
import android.view.View;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;

import org.json.JSONArray;

public class WhistleFloat extends BaseFullScreenFloat {
    public WhistleFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_whistle_float);
    }

    public void init(String evaluation_id){
        View contentView = getContentView();
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login key travels as a query parameter of this GET request.
                String json_url = "https://www.shop.example/app/v1.6/index.php?act=member_evaluate&op=get_report_type&key="+MainApplication.getInstance().getLoginKey();
                RemoteDataHandler.asyncDataStringGet(json_url,
                        new RemoteDataHandler.Callback() {
                            @Override
                            public void dataLoaded(ResponseData data) {
                                try {
                                    if (data.getCode() == 200) {
                                        // The response body must be a JSON array; anything else
                                        // throws and is caught below.
                                        JSONArray array=new JSONArray(data.getJson());
                                        WhistleDetailFloat wdf=new WhistleDetailFloat(getContext());
                                        wdf.init(evaluation_id,array);
                                        wdf.showPopupWindow();
                                        // Dismissed after the detail float is shown, handing the
                                        // flow over to it.
                                        dismiss();
                                    } else {
                                        // Non-200 codes show the server's error and leave this
                                        // float open.
                                        ShopHelper.showApiError(getContext(), data.getJson());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        });
    }
}
