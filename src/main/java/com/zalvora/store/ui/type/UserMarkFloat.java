/*
 * Shows a full-screen popup where the user edits a remark name for one fan and saves it to the
 * server. The caller passes a Done holding the fan id and current name to setDone, then calls
 * init; init reads done without a null check, so that order is required. init prefills the field
 * and wires close, save and a length counter, and save sends non-empty text through setMark. On a
 * 200 response the Done callback receives the new text and the popup closes; otherwise it stays
 * open and shows the server error.
 */
package com.zalvora.store.ui.type;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;

import java.util.HashMap;

public class UserMarkFloat extends BaseFullScreenFloat {
    /**
     * Supplies fans_id and fans_name and receives the saved remark; both init and setMark read it.
     */
    Done done;

    public void setDone(Done done) {
        this.done = done;
    }

    public UserMarkFloat(Context context) {
        super(context);
    }

    /**
     * 创建要展示的contentView，必须实现
     *
     * @return contentView
     */
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_usermark_float);
    }

    /**
     * 初始化contentView的相关配置
     */
    public void init() {
        View inflate = getContentView();
        final EditText userMark = inflate.findViewById(R.id.userMark);
        final TextView number = inflate.findViewById(R.id.number);
        TextView save = inflate.findViewById(R.id.save);
        // Without a stored name the field keeps whatever the layout gives it.
        if (!ShopHelper.isEmpty(done.fans_name)) {
            userMark.setText(done.fans_name);
        }
        inflate.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while the field is empty; the user gets a message and the popup
                // stays open.
                if (ShopHelper.isEmpty(userMark.getText().toString())) {
                    ShopHelper.showMessage(getContext(), "备注名称不能为空");
                    return;
                }
                setMark(userMark.getText().toString());

            }
        });
        userMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 16, for example "5/16" after five characters; this
                // listener only displays the count and does not trim the text.
                number.setText(s.length() + "/16");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setMark(final String mark) {
        HashMap<String, String> param = new HashMap<>();
        param.put("key", MainApplication.getInstance().getLoginKey());
        param.put("fans_id", done.fans_id);
        param.put("remark_name", mark);
        String url = "https://www.shop.example/app/v1.6/index.php?act=member_index&op=edit_fans_remark_name";
        RemoteDataHandler.asyncPostDataString(url, param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only code 200 counts as success: the caller gets exactly the submitted text,
                // then the popup closes; any other code keeps it open so the user can retry.
                if (data.getCode() == 200) {
                    if (done != null) {
                        done.done(mark);
                    }
                    dismiss();
                } else {
                    ShopHelper.showApiError(getContext(), data.getJson());
                }
            }
        });
    }


    /**
     * Holds the fan being edited plus the callback run after a successful save.
     */
    public static abstract class Done {
        String fans_id;
        String fans_name;

        public Done(String fans_id, String fans_name) {
            this.fans_id = fans_id;
            this.fans_name = fans_name;
        }

        protected abstract void done(String mark);
    }

    /**
     * Returns the same field init fills, looked up again in the content view on every call.
     */
    public EditText getEdit() {
        return getContentView().findViewById(R.id.userMark);
    }
}
