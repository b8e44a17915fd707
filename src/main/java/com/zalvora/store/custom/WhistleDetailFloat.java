/*
 * Second step of reporting a review: a full-screen float that lists the available report types as
 * tappable rows and posts the chosen one for a given evaluation. init must be called with the
 * evaluation id and the array of types, and each entry supplies a type_name label and an id.
 * Tapping a row sends the report asynchronously. The float then closes on success or shows the
 * server error otherwise.
 */
package com.zalvora.store.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.base.baiyang.widget.TypefaceTextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhistleDetailFloat extends BaseFullScreenFloat {

    public WhistleDetailFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_whistle_detail_float);
    }

    public void init(String evaluation_id,JSONArray data){
        View contentView = getContentView();
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout layout=(LinearLayout)contentView.findViewById(R.id.contentLayout);
        // Clears earlier rows so that calling init again rebuilds the list instead of appending to
        // it; with null data the list stays empty.
        layout.removeAllViews();
        if(data!=null){
            int length=data.length();
            for(int i=0;i<length;i++){
                final JSONObject obj=data.optJSONObject(i);

                // Each row is preceded by a 1-pixel divider, so an array of 3 types yields 6
                // children: divider, row, divider, row, divider, row.
                View line=new View(getContext());
                line.setBackgroundColor(Color.parseColor("#dddddd"));
                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                layout.addView(line);

                TypefaceTextView cell=new TypefaceTextView(getContext());
                cell.setTextColor(Color.parseColor("#0080FF"));
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                cell.setGravity(Gravity.CENTER);
                cell.setText(obj.optString("type_name"));
                // Row height comes from ShopHelper.dp2px(55.0F), and the row spans the full width.
                cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ShopHelper.dp2px(55.0F)));
                layout.addView(cell);

                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request carries the login key, the evaluation being reported, and
                        // the tapped entry's id as report_type_id.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("key", MainApplication.getInstance().getLoginKey());
                        params.put("evaluation_id", evaluation_id);
                        params.put("report_type_id", obj.optString("id"));
                        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_evaluate&op=report_evaluation", params, new RemoteDataHandler.Callback() {
                            @Override
                            public void dataLoaded(ResponseData data) {
                                try {
                                    // Only code 200 counts as success, and the float closes only
                                    // then, so after a failure the user can pick another type.
                                    if (data.getCode() == 200) {
                                        ShopHelper.showMessage(getContext(),"举报成功，平台将在24小时内处理该内容");
                                        dismiss();
                                    } else {
                                        ShopHelper.showApiError(getContext(), data.getJson());
                                    }

                                } catch (Exception e) {
                                    // Any exception while handling the response is logged and
                                    // swallowed, which leaves the float open.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }


    }
}
