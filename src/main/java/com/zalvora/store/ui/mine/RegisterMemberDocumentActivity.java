/*
 * Fetches a membership agreement from the document endpoint and shows its HTML in a WebView. The
 * "level" extra picks the document code. On success, the header's placeholder title is replaced by
 * the document's own title.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.webkit.WebView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

import java.util.HashMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONObject;

/**
 * The membership agreement of a grade (extra "level": 1 VIP, other VP), shown as the shop writes it.
 */
public class RegisterMemberDocumentActivity extends BaseActivity {
    @BindView(R.id.wvContent)
    WebView wvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_member_document);
        ButterKnife.bind(this);
        setCommonHeader("会员协议");
        HashMap<String, String> params = new HashMap<>();
        // If level is absent it defaults to 1, so the VIP agreement loads; any other value, for
        // example 2, loads the other one.
        params.put("doc_code", getIntent().getIntExtra("level", 1) == 1 ? "mengtuo_vip" : "mengtuo_vp");
        RemoteDataHandler.asyncPostDataString("https://www.store.example/mobile/index.php?act=document&op=getAgreementCurrency", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On failure the placeholder title and the blank page remain.
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(RegisterMemberDocumentActivity.this, data.getJson());
                    return;
                }
                try {
                    JSONObject doc = new JSONObject(data.getJson());
                    getTvCommonTitle().setText(doc.optString("doc_title"));
                    // With a null base URL, relative links in the content have nothing to resolve
                    // against, so only absolute resources can load.
                    wvContent.loadDataWithBaseURL(null, doc.optString("doc_content"), "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
