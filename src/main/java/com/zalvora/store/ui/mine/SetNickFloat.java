/*
 * Full-screen popup for changing the user's nickname. init wires the content view's input, back
 * and save views: save is activated and enabled only while the input holds text, back dismisses,
 * and save passes the text to modifyNickname. That method checks the length and posts the new name
 * along with the stored login key. A 200 reply shows the reply body and dismisses the popup; any
 * other code shows an API error and leaves it open.
 */
package com.zalvora.store.ui.mine;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;

import java.util.HashMap;

public class SetNickFloat extends BaseFullScreenFloat {
    public SetNickFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        // Inflates the layout whose input, save and back views init looks up.
        return createPopupById(R.layout.view_set_nick_float);
    }

    /**
     * Must run after the content view exists. Each call adds another text watcher and resets the
     * click listeners.
     */
    public void init(){
        final View popup = getContentView();
        final EditText input = (EditText) popup.findViewById(R.id.input);
        final TextView save = (TextView) popup.findViewById(R.id.save);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty input both disables and deactivates save, so no empty name is sent from
                // this view.
                if (ShopHelper.isEmpty(s.toString())) {
                    save.setActivated(false);
                    save.setEnabled(false);
                }else {
                    save.setActivated(true);
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ((ImageView) popup.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyNickname(input.getText().toString());
            }
        });
    }


    void modifyNickname(String v){
        // The length counts Java chars: a 16-char name passes, while 17 is rejected before any
        // request is made.
        if (v.length() > 16) {
            ShopHelper.showMessage(getContext(), "昵称不能超过16字符");
            return;
        }
        // The login key rides in the URL query, and the nickname goes in the POST body under
        // nick_name.
        String url = "https://www.shop.example/app/v1.6/index.php?act=member_index&op=updateMemberNickName&key=" + MainApplication.getInstance().getLoginKey();
        HashMap<String,String> m = new HashMap<String, String>();
        m.put("nick_name",v);
        RemoteDataHandler.asyncPostDataString(url, m, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    // On success the message shown is the raw reply body.
                    ShopHelper.showMessage(getContext(), data.getJson());
                    dismiss();
                } else {
                    ShopHelper.showApiError(getContext(), data.getJson());
                }
            }
        });
    }
}
