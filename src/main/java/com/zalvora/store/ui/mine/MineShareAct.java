/*
 * Shows the member's invite code and invite QR image, with copy and share actions. onCreate binds
 * the views, requests the code and QR path, then creates and initialises the share popup. Without
 * a login key, getData sends the user to login instead of making the request. Copy puts the invite
 * code field's current text on the clipboard.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.QRCode;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

public class MineShareAct extends BaseActivity {
    @BindView(R.id.inviteCode)
    TextView inviteCode;
    @BindView(R.id.storeName)
    TextView storeName;
    @BindView(R.id.copyCode)
    TextView copyCode;
    @BindView(R.id.qr)
    SimpleDraweeView qr;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.shareLayout)
    View shareLayout;


    UserShareFloat userShareFloat;

    /**
     * Does nothing if the share popup has not been created.
     */
    @OnClick(R.id.share)
    public void onShareClicked() {
        if( userShareFloat != null  ) {
            userShareFloat.showPopupWindow();
        }
    }

    @OnClick(R.id.copyCode)
    public void copyCode() {
        ShopHelper.clipboard(this, inviteCode.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_share);
        setCommonHeader("分享好友");
        fullScreen(this);
        // Binding must happen before getData, because its callback writes into inviteCode and qr.
        ButterKnife.bind(this);
        getData();

        userShareFloat = new UserShareFloat(this);
        userShareFloat.init();
    }

    public void getData() {
        final String loginkey = MainApplication.getInstance().getLoginKey();
        // An empty login key stops here after opening login, so no request is made without a key.
        if (ShopHelper.isEmpty(loginkey)) {
            ShopHelper.goLogin(this);
            return;
        }
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/" + "index.php?act=connect&op=get_global_applet_invite_qrcode2&key=" + loginkey,
                new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.getJson());
                    inviteCode.setText(jsonObject.optString("invite_code"));
                    QRCode.createQRCode(jsonObject.optString("qrcode"), ShopHelper.dp2px(168));
                    // The QR image is loaded from the server's qrcode path appended to the API
                    // base address.
                    qr.setImageURI("https://www.shop.example/app/v1.6/" + jsonObject.optString("qrcode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
