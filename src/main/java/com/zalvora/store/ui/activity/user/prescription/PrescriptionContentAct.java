/*
 * Shows one prescription's details, fetched from PRESCRIPTION_DETAIL using the yfz_prescription_id
 * passed in the launch extras, and lets the user add it to the cart or open an Ntalker chat. The
 * detail response goes whole to PrescriptionContentAdapter and also sets prescriptionId, which the
 * buy button and the chat statistics event read. For the detail endpoint, handleJsonResult and
 * handleError both close the screen. Opening the chat first requests external-storage write
 * permission when it is missing. The needRefresh flag ties chat opens, the unread-message banner
 * and onResume together so the banner is hidden when the user returns.
 */
package com.zalvora.store.ui.activity.user.prescription;

import android.Manifest;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiManager;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.StatisticsManager;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.cart.CartActivity;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.view.ToastUtils;

import org.json.JSONObject;

public class PrescriptionContentAct extends AppBaseActivity {
    private String prescriptionId;
    private Button buyButton;
    private RecyclerView recyclerView;
    private TextView messageView;

    /**
     * This flag is set whenever a chat starts; onResume clears it and hides the unread banner.
     */
    private boolean needRefresh;

    /**
     * onPermissionResult matches this code to pick out the storage permission request.
     */
    int permissionRequestCode = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_prescription_content;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.rv_prescription);
        messageView = (TextView) findViewById(R.id.message_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        buyButton = (Button) findViewById(R.id.btn_buy);
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("处方信息", true);

        topBarView.setRightButton(R.mipmap.goods_detail_consult3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prescriptionId stays null until the detail response arrives, so a tap before
                // then logs the event without an id.
                StatisticsManager.getInstance().onEvent("处方信息", AppContext.channelId, prescriptionId, "");
                openChat();
            }
        });

        buyButton.setOnClickListener(this);
        loadPrescriptionContent();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionResult(requestCode, grantResults);
    }

    // The chat is started whether or not the permission was granted
    private void onPermissionResult(int requestCode, int[] grantResults) {
        // Only the request code is checked; grantResults is never read.
        if (requestCode == permissionRequestCode) {
            startChat2();
        }
    }

    private void openChat() {
        // Permission is requested only when it is not yet granted, and the grant callback then
        // starts the chat; otherwise the chat starts at once.
        if (ContextCompat.checkSelfPermission(PrescriptionContentAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PrescriptionContentAct.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            startChat2();
        }
    }
    /**
     * Builds chat parameters with a fixed page title, fixed item flags and empty goods fields,
     * then starts a session with the app's chat setting id.
     */
    private void startChat2() {
        // The flag is set before the chat opens so the banner is cleared when this activity
        // resumes afterwards.
        needRefresh = true;
        ChatParamsBody md = new ChatParamsBody();
        md.startPageTitle = "处方信息";
        md.startPageUrl = "";
        md.matchstr = "";
        md.erpParam = "90";
        md.clickurltoshow_type = 1;
        md.itemparams.appgoodsinfo_type = 0;
        md.itemparams.clicktoshow_type = 1;
        md.itemparams.clientgoodsinfo_type = 1;
        md.itemparams.itemparam = "1";
        md.itemparams.goods_id = "";
        md.itemparams.goods_name = "";
        md.itemparams.goods_price = "";
        md.itemparams.goods_image = "";
        md.itemparams.goods_url = "";
        md.itemparams.goods_showurl = "";
        Ntalker.getInstance().startChat(AppContext.appContext, AppContext.chatSettingId, null, null, null, md);
    }

    private void loadPrescriptionContent() {
        ApiClient request = ApiManager.createParams();
        // extras holds the launch bundle; MyPrescriptionAct puts yfz_prescription_id into it when
        // a row is tapped.
        request.put("yfz_prescription_id", extras.getString("yfz_prescription_id"));
        ApiManager.request(ApiPaths.PRESCRIPTION_DETAIL, ApiManager.wrapParams(request), createCallback(ApiPaths.PRESCRIPTION_DETAIL, false));
    }

    @Override
    protected void handleJsonResult(JSONObject result, boolean success, String api) {
        super.handleJsonResult(result, success, api);
        if (ApiPaths.PRESCRIPTION_DETAIL.equals(api)) {
            // For the detail endpoint, both this callback and handleError close the screen, so it
            // never stays open without an adapter.
            finish();
        }
    }

    @Override
    protected void handleError(boolean success, String api, Exception error) {
        super.handleError(success, api, error);
        if (ApiPaths.PRESCRIPTION_DETAIL.equals(api)) {
            finish();
        }
    }

    @Override
    protected void onJsonLoaded(JSONObject result, String api) {
        super.onJsonLoaded(result, api);
        if (ApiPaths.PRESCRIPTION_DETAIL.equals(api)) {
            JSONObject jsonObject = result.optJSONObject("data");
            // The id is taken from the response rather than the extras; onClick and the chat
            // statistics event read it from here.
            prescriptionId = jsonObject.optString("yfz_prescription_id");
            recyclerView.setAdapter(new PrescriptionContentAdapter(this, jsonObject));
        } else if (ApiPaths.PRESCRIPTION_TO_CART.equals(api)) {
            IntentUtils.start(this, CartActivity.class);
            eventBus.post(new CartEvent("Refresh_Cart"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // The id is null before the detail loads and an empty string when the response has
                // no id. In both cases the toast shows and no request is sent.
                if (TextUtils.isEmpty(prescriptionId)) {
                    ToastUtils.show("处方id为空");
                } else {
                    buyPrescription(prescriptionId);
                }
                break;
            default:
                break;
        }
    }

    private void buyPrescription(String id) {
        ApiClient request = ApiManager.createParams();
        request.put("prescription_id", id);
        // This is the same add-to-cart request as the list screen's. A success arrives in
        // onJsonLoaded, which opens the cart and posts the refresh event.
        ApiManager.request(ApiPaths.PRESCRIPTION_TO_CART, request, createCallback(ApiPaths.PRESCRIPTION_TO_CART, false, true));
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws a NullPointerException when it is
     * unboxed.
     */
    public void setBuyButtonVisible(Boolean flag) {
        if (flag) {
            buyButton.setVisibility(View.VISIBLE);
        } else {
            buyButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        // This runs before super.onResume and resets the flag, so the banner is hidden once per
        // return from a chat.
        if (needRefresh) {
            messageView.setVisibility(View.GONE);
            needRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void onUnReadMsg(String appKey, String uId, String kfId, String msgUid, int unReadCount) {
        // The banner shows on every unread notice, and the count and ids are not used. Tapping it
        // hides the banner, logs a statistics event and reopens the chat through the same
        // permission check.
        messageView.setVisibility(View.VISIBLE);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageView.setVisibility(View.GONE);
                needRefresh = true;
                StatisticsManager.getInstance().onEvent("药师咨询", AppContext.chatSettingId);
                openChat();
            }
        });
    }
}
