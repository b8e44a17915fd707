/*
 * Full-screen popup that sends a voucher to another member. init stores t_id and voucher_id and
 * wires the buttons, so it must run before the user can confirm. The sure button passes the typed
 * text to bindCode, which sends a GET request. On a 200 response it calls the listener with a null
 * view and closes the popup; any other code shows the API error and leaves the popup open.
 */
package com.zalvora.store.coupe;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class CoupeZhuanFloat extends BaseFullScreenFloat {
    /**
     * Called with a null View after a successful transfer, so it must not use its argument.
     */
    View.OnClickListener listener;
    EditText editText;
    String t_id;
    String voucher_id;

    public CoupeZhuanFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_coupe_zhuan_float);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void init(String t_id, String voucher_id) {
        View content = getContentView();
        this.t_id = t_id;
        this.voucher_id = voucher_id;
        editText = content.findViewById(R.id.secondTitle);
        View sure = content.findViewById(R.id.sure);
        View cancel = content.findViewById(R.id.cancel);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCode(editText.getText().toString());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The parameter voucher_id holds the typed recipient text and shadows the field;
     * this.voucher_id is the voucher being sent.
     */
    void bindCode(String voucher_id) {
        // Empty input stops here with a message, and no request is sent.
        if (ShopHelper.isEmpty(editText.getText().toString())) {
            ShopHelper.showMessage(getContext(), "请输入对方会员ID或手机号！");
            return;
        }
        String url = "https://www.shop.example/mapi/voucher/voucherTurnAdd?key=" + MainApplication.getInstance().getLoginKey();
        url += "&t_id=" + t_id;
        url += "&from_client=android";
        // Only the recipient text is URI-encoded; t_id and the voucher id are appended as given.
        url += "&user=" + Uri.encode(voucher_id);
        url += "&voucher_id=" + this.voucher_id;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                if (data.getCode() == 200) {

                    if (listener != null) {
                        listener.onClick(null);
                    }
                    dismiss();
                } else {
                    ShopHelper.showApiError(getContext(), data.getJson());
                }
            }
        });
    }


}
