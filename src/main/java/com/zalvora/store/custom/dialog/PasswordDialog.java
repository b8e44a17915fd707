/*
 * Full-screen popup that collects a six-character payment password and hands it to the caller's
 * Handler. Confirm checks the length, then sends what 1 with the password String as obj and
 * dismisses; a wrong length shows a toast and leaves the popup open. btnCancel instead asks the
 * server for the member's mobile number using the stored login key, and on success opens
 * PayPwdSmsFloat with that number and dismisses. The back area and the return icon only dismiss
 * and send nothing to the handler.
 */
package com.zalvora.store.custom.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ncinterface.INCOnDialogConfirm;
import com.zalvora.store.ui.mine.PayPwdSmsFloat;
import com.zalvora.store.widght.PwdEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordDialog {
    Context context;
    PopupWindow mPopupWindow;
    View popupView;
    ImageView iv_return;
    TextView  btnCancel, btnConfirm;
    PwdEditText pet_pwd;
    INCOnDialogConfirm incOnDialogConfirm;
    RelativeLayout rl_type2;
    private String mobile;
    private MainApplication myApplication;

    public PasswordDialog(final Context context, final Handler handler) {
        this.context = context;

        // The cast requires the app's Application to be MainApplication, which supplies the login
        // key for loadMobile.
        myApplication = (MainApplication)context.getApplicationContext();

        popupView =  LayoutInflater.from(context).inflate(R.layout.password_dialog, null);
        mPopupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        FrameLayout flBack = (FrameLayout) popupView.findViewById(R.id.flBack);
        // The listeners use these locals; the fields iv_return and pet_pwd with the same names
        // stay unassigned. pet_pwd is final so the confirm listener can capture it.
        ImageView iv_return = (ImageView) popupView.findViewById(R.id.iv_return);
        final PwdEditText pet_pwd = (PwdEditText) popupView.findViewById(R.id.pet_pwd);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        rl_type2 = (RelativeLayout) popupView.findViewById(R.id.rl_type2);
        btnCancel = (TextView) popupView.findViewById(R.id.btnCancel);
        // Despite its name, this button does not cancel: it starts the mobile lookup and leaves
        // the popup open until that lookup succeeds.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMobile();
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        btnConfirm = (TextView) popupView.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the character count is checked: "12345" (5 characters) shows the toast,
                // while any 6 characters pass on.
                if (pet_pwd.getText().toString().length() !=6){
                    Toast.makeText(context,"请正确输入支付密码",Toast.LENGTH_SHORT).show();
                }
                else {
                    Message message = Message.obtain();
                    message.what=1;
                    // The handler receives the raw password text as a String in obj.
                    message.obj=pet_pwd.getText().toString();
                    handler.sendMessage(message);
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow .setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Message message = Message.obtain();
                message.what=3;
            }
        });
    }




    /**
     * The request runs asynchronously; the callback first checks the HTTP code, then the JSON
     * "state" flag.
     */
    private void loadMobile() {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("key", myApplication.getLoginKey());

        RemoteDataHandler.asyncLoginPostDataString("https://shop.example/app/v1.6/index.php?act=member_account&op=get_mobile_info", postParams, myApplication,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {

                        String josn = data.getJson();
                        // On any other code, the raw response body goes to ShopHelper.showApiError
                        // and the popup stays open.
                        if (data.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(josn);
                                // optBoolean returns false when "state" is missing or not a
                                // boolean. In that case nothing happens and the popup stays open.
                                boolean state = jsonObject.optBoolean("state");
                                if (state) {
                                     // optString returns an empty string when "mobile" is absent.
                                     // The value is kept in the field and passed on as the
                                     // "mobile" extra.
                                     mobile = jsonObject.optString("mobile");
                                    Intent intent = new Intent(context,PayPwdSmsFloat.class);
                                    intent.putExtra("mobile",mobile);
                                    context.startActivity(intent);
                                    mPopupWindow.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else{
                            ShopHelper.showApiError(context, josn);
                        }
                    }

                });
    }

    public void setOnDialogConfirm(INCOnDialogConfirm incOnDialogConfirm) {
        this.incOnDialogConfirm = incOnDialogConfirm;
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

}
