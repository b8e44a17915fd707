/*
 * Shows the member's ID authentication, fetched again on every resume, and opens
 * AuthenticationAddActivity to add or change it. onCreate only binds the views and the edit
 * button; onResume requests the record with the login key and, on success, stores it in the field
 * and in the application, then fills the status, name, masked number and button text. The edit
 * button passes the last loaded record as the "data" extra, or no extra when nothing was loaded.
 */
package com.zalvora.store.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.Authentication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

/**
 * The member's real-name authentication: the name and number on record, and the way to add or change them.
 */
public class AuthenticationActivity extends BaseActivity {
    private TextView name, number, state, edit;
    /**
     * Last record loaded in onResume; null before the first successful reply or when the reply is
     * not a JSON object.
     */
    private Authentication authentication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        setCommonHeader(getString(R.string.authenticationTitle));
        name = (TextView) findViewById(R.id.name);
        number = (TextView) findViewById(R.id.number);
        state = (TextView) findViewById(R.id.state);
        edit = (TextView) findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthenticationActivity.this, AuthenticationAddActivity.class);
                if (authentication != null) {
                    intent.putExtra("data", authentication);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every return to the screen, so changes made in the add screen show up when it
     * closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=member_address&op=avatar_card_info&key=" + application.getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any code other than 200 shows the server error and leaves the views and the
                // stored record as they were.
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(AuthenticationActivity.this, data.getJson());
                    return;
                }
                // Only a reply starting with "{" is parsed; anything else counts as not
                // authenticated.
                authentication = data.getJson().startsWith("{") ? gson.fromJson(data.getJson(), Authentication.class) : null;
                // Stored on the application even when null, so the application copy is cleared
                // when there is no record.
                application.setAuthentication(authentication);
                boolean done = authentication != null;
                state.setText(done ? R.string.alreadyAuthen : R.string.notAuthen);
                name.setText(done ? authentication.getId_name() : "");
                String id = done ? authentication.getId_number() : "";
                // An ID longer than 8 characters keeps its first and last four with ten asterisks
                // between, e.g. ABCDEFGHIJKLMNOPQR shows as ABCD**********OPQR; shorter IDs, and
                // the empty string when not authenticated, show as they are.
                number.setText(id.length() > 8 ? id.substring(0, 4) + "**********" + id.substring(id.length() - 4) : id);
                edit.setText(done ? "修改认证信息" : "立即认证");
            }
        });
    }
}
