/*
 * Popup with six digit boxes and an on-screen keypad for entering a six-digit payment password.
 * Key taps push or pop digits on a PwdStack, whose change listener redraws the boxes. Once six
 * digits are in, it acts by type: type 0 takes the password twice and posts both entries to the
 * set-password endpoint, and type 1 posts it to the password check. On success the registered
 * Callback gets the digits and the popup closes. Call init after setTipInfo and before showing the
 * popup, because init wires every view.
 */
package com.zalvora.store.ui.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;

import java.util.HashMap;

public class PayPwdInputFloat extends BaseFullScreenFloat {

    /**
     * Read only once, in init, so setting it afterwards does not change the shown text.
     */
    String tipInfo;
    int type;
    Callback callback;
    private View.OnClickListener tipListener;
    /**
     * True until the first six-digit entry of a type 0 session has been stored in pwd.
     */
    boolean first = true;
    PwdStack pwdStack = new PwdStack();
    /**
     * First entry of a type 0 session, sent as password beside the confirming entry.
     */
    String pwd = "";

    public PayPwdInputFloat(Context context,int type1) {
        super(context);
        type = type1;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_pay_password_input_float);
    }


    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    public void setTipListener(View.OnClickListener tipListener) {
        this.tipListener = tipListener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Posts both entries with the login key and passes the raw response to the given callback, if
     * any; success handling is left to the caller.
     */
    private void setPayPwd(String pwd,String pwd1,final RemoteDataHandler.Callback callback){
        String url = "https://www.shop.example/app/v1.6/index.php?act=member_account&op=modify_paypwd_step5";
        HashMap<String,String> map = new HashMap<>();
        map.put("key", MainApplication.getInstance().getLoginKey());
        map.put("password",pwd);
        map.put("password1",pwd1);
        RemoteDataHandler.asyncPostDataString(url,map,new RemoteDataHandler.Callback(){

            @Override
            public void dataLoaded(ResponseData data) {
                if(callback != null){
                    callback.dataLoaded(data);
                }
            }
        });
    }


    /**
     * Joins the stacked digits in the stack's iteration order into one string.
     */
    public String getPWdString(){
        if(pwdStack != null){
            StringBuffer sb = new StringBuffer();
            for(String s : (Iterable<String>) pwdStack){
                sb.append(s);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Posts a single entry with the login key for server-side checking and forwards the response
     * unchanged.
     */
    private void checkPwd(String pwd,final RemoteDataHandler.Callback callback){
        String url = "https://www.shop.example/app/v1.6/index.php?act=member_buy&op=check_password";
        HashMap<String,String> map = new HashMap<>();
        map.put("key", MainApplication.getInstance().getLoginKey());
        map.put("password",pwd);
        RemoteDataHandler.asyncPostDataString(url,map,new RemoteDataHandler.Callback(){

            @Override
            public void dataLoaded(ResponseData data) {
                if(callback != null){
                    callback.dataLoaded(data);
                }
            }
        });
    }


    public void init(){
        View view = getContentView();
        final TextView tip = view.findViewById(R.id.tip);
        // Filled further down in init; the stack listener reads it only on key taps, which cannot
        // happen before init returns.
        final TextView[] textCodes = new TextView[6];
        ImageView close = view.findViewById(R.id.close);
        TextView tipInfoTv = view.findViewById(R.id.tipInfo);
        if(!ShopHelper.isEmpty(tipInfo)){
            tipInfoTv.setText(tipInfo);
        }
        tipInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at tap time, so setTipListener works whether it is called before or
                // after init.
                if(tipListener != null){
                    tipListener.onClick(v);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        pwdStack.setStackChangedListener(new PwdStack.StackChangedListener() {
            @Override
            public void onChange(final int size, Object obj, boolean isPush){
                if(isPush){
                    textCodes[size-1].setText("*");
                }else{
                    textCodes[size].setText("");
                }
                // Size can reach six only through a push, because the keypad refuses pushes once
                // six digits are held.
                if(size == 6){
                    // type 0: set a new password (entered twice); type 1: verify the current one
                    if(type == 0){
                        // First full entry: keep it, ask again, and empty the boxes and stack so
                        // the second entry starts at box one.
                        if(first){
                            pwd = getPWdString();
                            tip.setText("请再次输入支付密码");
                            first = false;
                            textCodes[0].setText("");
                            textCodes[1].setText("");
                            textCodes[2].setText("");
                            textCodes[3].setText("");
                            textCodes[4].setText("");
                            textCodes[5].setText("");
                            pwdStack.clear();
                        }else{
                            final String pwd1 = getPWdString();
                            // The first entry goes as password and this one as password1; on an
                            // error response the boxes stay filled.
                            setPayPwd(pwd, pwd1, new RemoteDataHandler.Callback() {
                                @Override
                                public void dataLoaded(ResponseData data) {
                                    if(data.getCode() == 200){
                                        ShopHelper.showMessage(getContext(),"设置支付密码成功");
                                        if(callback != null){
                                            // Passes the digits now on the stack, which are the
                                            // second entry.
                                            callback.done(getPWdString());
                                        }
                                        dismiss();
                                    }else{
                                        ShopHelper.showApiError(getContext(),data.getJson());
                                    }
                                }
                            });
                        }
                    }else if(type == 1){
                        checkPwd(getPWdString(), new RemoteDataHandler.Callback() {
                            @Override
                            public void dataLoaded(ResponseData data) {
                                if(data.getCode() == 200){
                                    if(callback != null){
                                        callback.done(getPWdString());
                                    }
                                    dismiss();
                                }else{
                                    // A failed check clears every box and the stack so the
                                    // password can be entered anew.
                                    ShopHelper.showApiError(getContext(),data.getJson());
                                    textCodes[0].setText("");
                                    textCodes[1].setText("");
                                    textCodes[2].setText("");
                                    textCodes[3].setText("");
                                    textCodes[4].setText("");
                                    textCodes[5].setText("");
                                    pwdStack.clear();
                                }
                            }
                        });
                    }
                }
            }
        });

        View.OnClickListener key = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key view carries its digit as its tag; a view tagged "delete" removes the
                // last digit, and an empty tag is ignored.
                String text = (String) v.getTag();
                if("delete".equals(text)){
                    pwdStack.pop();
                }else if(pwdStack.size()<6 && !ShopHelper.isEmpty(text)){
                    pwdStack.push(text);
                }
            }
        };

        TextView code1 = view.findViewById(R.id.code1);
        TextView code2 = view.findViewById(R.id.code2);
        TextView code3 = view.findViewById(R.id.code3);
        TextView code4 = view.findViewById(R.id.code4);
        TextView code5 = view.findViewById(R.id.code5);
        TextView code6 = view.findViewById(R.id.code6);
        textCodes[0] = code1;
        textCodes[1] = code2;
        textCodes[2] = code3;
        textCodes[3] = code4;
        textCodes[4] = code5;
        textCodes[5] = code6;


        TextView char1 = view.findViewById(R.id.char1);
        TextView char2 = view.findViewById(R.id.char2);
        TextView char3 = view.findViewById(R.id.char3);
        TextView char4 = view.findViewById(R.id.char4);
        TextView char5 = view.findViewById(R.id.char5);
        TextView char6 = view.findViewById(R.id.char6);
        TextView char7 = view.findViewById(R.id.char7);
        TextView char8 = view.findViewById(R.id.char8);
        TextView char9 = view.findViewById(R.id.char9);
        TextView char0 = view.findViewById(R.id.char0);
        ImageView charDelete = view.findViewById(R.id.charDelete);
        char1.setOnClickListener(key);
        char2.setOnClickListener(key);
        char3.setOnClickListener(key);
        char4.setOnClickListener(key);
        char5.setOnClickListener(key);
        char6.setOnClickListener(key);
        char7.setOnClickListener(key);
        char8.setOnClickListener(key);
        char9.setOnClickListener(key);
        char0.setOnClickListener(key);
        charDelete.setOnClickListener(key);
    }

    /**
     * Receives the entered digits once the server has accepted them.
     */
    public interface Callback{
        void done(String pwd);
    }

}
