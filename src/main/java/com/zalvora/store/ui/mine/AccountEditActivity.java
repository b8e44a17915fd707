/*
 * Form for adding a receiving account or updating an existing one, including a bank card photo.
 * init chooses the mode: when the intent carries a "data" JSON string, the fields are filled from
 * it, name and ID number are locked, and the account number is shown masked. Picking a photo goes
 * through PhotoPickerActivity and onActivityResult, which uploads the image and keeps the returned
 * file name. commit checks the five text fields in order, posts them with that file name, and on a
 * "1" response returns RESULT_OK to the caller.
 */
package com.zalvora.store.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lling.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//收款账户添加编辑
public class AccountEditActivity extends BaseActivity {
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.identity)
    EditText identity;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.bank)
    EditText bank;
    @BindView(R.id.bankb)
    EditText bankb;
    @BindView(R.id.cardUploadLable)
    TextView cardUploadLable;
    @BindView(R.id.identityImage)
    SimpleDraweeView identityImage;
    @BindView(R.id.add)
    TextView add;
    @BindView(R.id.commit)
    TextView commit;
    /**
     * Server-side name of the uploaded card image, set only after a successful upload and sent as
     * bank_img; it stays null when no photo was uploaded on this screen.
     */
    String file_name;
    @BindView(R.id.frame)
    FrameLayout frame;
    /**
     * Request code that onActivityResult matches to recognise the photo picker's result.
     */
    final int ADD_IMAGE = 101;

    @OnClick(R.id.add)
    public void addImage() {
        // Asks the picker for at most one image with a camera option; the chosen path comes back
        // under "picker_result".
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        startActivityForResult(intent, ADD_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_edit);
        ButterKnife.bind(this);
        setCommonHeader("收款账户");
        fullScreen(this);
        init();
    }

    @OnClick(R.id.commit)
    public void commit() {
        // Checks run in field order and stop at the first empty field with its own prompt, so one
        // tap shows at most one message.
        if (ShopHelper.isEmpty(name.getText().toString())) {
            ShopHelper.showMessage(this, "请输入真实姓名");
            return;
        }
        if (ShopHelper.isEmpty(identity.getText().toString())) {
            ShopHelper.showMessage(this, "请输入身份证号码");
            return;
        }
        if (ShopHelper.isEmpty(account.getText().toString())) {
            ShopHelper.showMessage(this, "请输入银行账号");
            return;
        }
        String bankString = bank.getText().toString();
        if (ShopHelper.isEmpty(bankString)) {
            ShopHelper.showMessage(this, "请输入开户银行");
            return;
        }
        String bankbString = bankb.getText().toString();
        if (ShopHelper.isEmpty(bankbString)) {
            ShopHelper.showMessage(this, "请输入开户银行支行");
            return;
        }
        String url = "https://www.shop.example/app/v1.6/index.php?act=member_index&op=add_receive_account&key=" + MainApplication.getInstance().getLoginKey();
        HashMap<String, String> params = new HashMap<>();
        // In edit mode the record is identified by id alone and the locked name and ID number are
        // not sent; in add mode they are sent with no id.
        if (data != null) {
            params.put("id", data.optString("id"));
        } else {
            params.put("name", name.getText().toString());
            params.put("id_number", identity.getText().toString());
        }
        // The mask survives only if the field was never pressed, since a press clears it, so the
        // full number kept from the loaded data is sent instead of the masked text.
        if (account.getText().toString().contains("********")) {
            params.put("account_num", numberString);
        } else {
            params.put("account_num", account.getText().toString());
        }
        params.put("deposit_bank", bankString);
        params.put("deposit_other_bank", bankbString);
        params.put("bank_img", file_name);
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    String json = data.getJson();
                    if (data.getCode() == 200) {
                        // A 200 response whose body is not exactly "1" leaves the screen open with
                        // no message.
                        if (json != null && json.equals("1")) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } else {
                        ShopHelper.showApiError(AccountEditActivity.this, json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Switches the upload button between its reupload look (white text, no icon, dark overlay on
     * the frame) and its initial add look (grey text with the add icon above, transparent frame).
     */
    private void switchAdd(boolean isImage) {
        if (isImage) {
            add.setText("重新上传");
            add.setTextColor(ContextCompat.getColor(this, R.color.app_white));
            add.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // ARGB 0x80000000 is black at about half opacity, darkening the photo behind the
            // button text.
            frame.setBackgroundColor(0x80000000);
        } else {
            add.setText("添加");
            add.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
            add.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.add_img, 0, 0);
            frame.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Account being edited; null means add mode, which commit checks to choose which fields to
     * send.
     */
    JSONObject data = null;
    /**
     * Full account number from the loaded data, kept because the field only shows a masked copy.
     */
    String numberString;

    private void init() {
        setSpan();
        String dataString = getIntent().getStringExtra("data");
        if (!ShopHelper.isEmpty(dataString)) {
            try {
                data = new JSONObject(dataString);
                name.setText(data.optString("name"));
                name.setEnabled(false);
                // ARGB 0x99999999 is a translucent grey, marking the locked fields as read-only.
                name.setTextColor(0x99999999);
                name.clearFocus();
                name.setFocusable(false);
                identity.setText(data.optString("id_number"));
                identity.setEnabled(false);
                identity.setTextColor(0x99999999);
                identity.clearFocus();
                identity.setFocusable(false);
                numberString = data.optString("account_num");
                // Keeps the first and last four digits around eight asterisks, e.g.
                // "1234567890123456" becomes "1234********3456"; commit and the touch listener
                // look for this exact asterisk run.
                account.setText(numberString.substring(0, 4) + "********" + numberString.substring(numberString.length() - 4));
                account.clearFocus();
                bank.setText(data.optString("deposit_bank"));
                bank.setFocusable(false);
                bank.setFocusableInTouchMode(true);
                bankb.setText(data.optString("deposit_other_bank"));
                bankb.setFocusable(false);
                bankb.setFocusableInTouchMode(true);
                switchAdd(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On the first press, clears a still-masked number so the user types a full new one;
        // returning false lets the EditText handle the touch as usual, placing the cursor and
        // opening the keyboard.
        account.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (account.getText().toString().contains("********")) {
                        account.setText("");
                    }
                }
                return false;
            }
        });
    }

    private void setSpan() {
        String text = "上传银行卡照片（请保证图片中银行账号清晰可见）";
        SpannableString spannableString = new SpannableString(text);
        // The label is 23 characters long, so indexes 7 to 23 cover the bracketed hint through the
        // end, which is drawn at 12dp while the leading words keep the view's size.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cardUploadLable.setText(spannableString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only for a successful ADD_IMAGE result with a non-empty path list, and only the
        // first path is used.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_IMAGE) {
                if (data != null) {
                    // 获取返回的图片列表
                    ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
                    if (paths != null && paths.size() > 0) {
                        String img = paths.get(0);
                        // The preview and button change only after the server accepts the upload,
                        // and its file_name is kept for commit; on failure the server's error body
                        // is shown and the old state stays.
                        uploadImg(img, new RemoteDataHandler.Callback() {
                            @Override
                            public void dataLoaded(ResponseData data) {
                                try {
                                    String json = data.getJson();
                                    if (data.getCode() == 200) {
                                        JSONObject object = new JSONObject(json);
                                        file_name = object.optString("file_name");
                                        // Previews the local picked file rather than a server
                                        // address.
                                        identityImage.setImageURI(Uri.fromFile(new File(img)));
                                        switchAdd(true);
                                    } else {
                                        ShopHelper.showApiError(AccountEditActivity.this, json);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
