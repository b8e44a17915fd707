/*
 * Collects the cardholder's name, ID number and phone, plus expiry and CVV2 for credit cards, then
 * runs a three-step server payment for the order in pay_sn. onCreate reads the card details passed
 * in by the card-number screen, builds the views, normalises the card type and sends step one.
 * Step one stores either payment_id (crosstype "1") or trade_no, which the later steps send back.
 * Tapping tv_time validates the inputs, starts a countdown and posts step two so an SMS code is
 * sent; btnLoginClick posts step three with that code. On success the activity returns result code
 * 300 and finishes, and back navigation asks for confirmation first.
 */
package com.zalvora.store.ui.type;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.payment.PaymentCancellationTipsDialog;
import com.zalvora.store.utils.TimeCount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class BankCard2Activity extends BaseActivity implements View.OnClickListener {

    private Button btncontent;
    private EditText etban_name;
    private EditText etUsershenfen;
    private ImageButton btnSelectStore;
    private ImageView iv_image_1;
    private ImageView iv_image_2;
    private LinearLayout ll_yes;

    /**
     * Countdown length handed to TimeCount through Long.parseLong each time the code button
     * accepts a tap.
     */
    private String smsTime = "120000";
    private TimeCount timeCount;
    private EditText etPhone;
    private TextView tv_time;

    private RelativeLayout rl_ccv2;
    private RelativeLayout rl_youxiao;

    private TextView et_banktype;
    private EditText etccv2;
    private EditText etyouxiao;
    /**
     * pay_sn, crosstype and name_zh are all copied from the launching Intent in onCreate;
     * crosstype "1" selects the inter_ endpoints and the payment_id and true_name path throughout
     * the class.
     */
    private String pay_sn;
    private String crosstype;
    private String name_zh;

    private String code;
    private String typestype;
    /**
     * trade_no is filled by step one only when crosstype is not "1", and id_card_code only when it
     * is "1"; bankcard is the space-free card number from the previous screen.
     */
    private String trade_no;
    private String id_card_code;
    private String bankcard;
    private EditText etyouzheng;
    private MainApplication myApplication;
    private TextView tv_url;
    /**
     * Payer name from the order in step one's reply (crosstype "1" only); btnLoginClick compares
     * it with the typed holder name.
     */
    private String true_name;
    private String totalAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard2);
        myApplication = (MainApplication) getApplicationContext();
        // crosstype and typestype must be present, because getbanktype, intentView and getcodeId
        // call equals on them directly.
        pay_sn = this.getIntent().getStringExtra("pay_sn");
        crosstype = this.getIntent().getStringExtra("crosstype");
        name_zh = this.getIntent().getStringExtra("name_zh");
        code = this.getIntent().getStringExtra("code");
        typestype = this.getIntent().getStringExtra("typestype");
        bankcard = this.getIntent().getStringExtra("bankcard");

        // Order matters: intentView labels the card by the underscored CREDIT_CARD or DEBIT_CARD
        // value before getbanktype rewrites it, and getcodeId runs last so step one carries the
        // rewritten type. For crosstype "1" no rewrite happens and the underscored value is sent.
        intentView();
        getbanktype();
        getcodeId();

    }



    /**
     * Rewrites the card type into the form the non-"1" endpoints take, e.g. CREDIT_CARD becomes
     * CREDITCARD. For crosstype "1", or any other type value, typestype is left as it is. The
     * result is sent as cardtype in all three steps.
     */
    public void getbanktype() {
//        DEBITCARD 储蓄卡
//        CREDITCARD 信用卡
        if (!crosstype.equals("1")) {
            if (typestype.equals("CREDIT_CARD")) {
                typestype = "CREDITCARD";
            } else if (typestype.equals("DEBIT_CARD")) {
                typestype = "DEBITCARD";
            }
        }
    }

    private void intentView() {
        et_banktype = (TextView) findViewById(R.id.et_banktype);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        tv_time.setTextColor(context.getResources().getColor(R.color.style_bg));
        tv_time.setBackgroundResource(R.drawable.btn_sure);
        tv_time.setText("获取验证码");

        tv_time.setClickable(true);
        etban_name = (EditText) findViewById(R.id.etban_name);
        // The same filter is set on the ID field below, so single typed spaces or newlines are
        // kept out of both holder fields.
        etban_name.setFilters(new InputFilter[]{filter});
        tv_url = (TextView) findViewById(R.id.tv_url);
        tv_url.setOnClickListener(this);
        etUsershenfen = (EditText) findViewById(R.id.etUsershenfen);
        etUsershenfen.setFilters(new InputFilter[]{filter});
        btnSelectStore = (ImageButton) findViewById(R.id.btnSelectStore);
        btnSelectStore.setOnClickListener(this);
        btncontent = (Button) findViewById(R.id.btncontent);
        btncontent.setActivated(false);
        etccv2 = (EditText)findViewById(R.id.etccv2);
        etyouxiao = (EditText) findViewById(R.id.etyouxiao);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etyouzheng = (EditText) findViewById(R.id.etyouzheng);
        rl_ccv2 = (RelativeLayout) findViewById(R.id.rl_ccv2);
        rl_youxiao = (RelativeLayout) findViewById(R.id.rl_youxiao);
        ll_yes = (LinearLayout) findViewById(R.id.ll_yes);

        iv_image_1 = (ImageView) findViewById(R.id.iv_image_1);
        iv_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BankypeDialog(BankCard2Activity.this, 2).showPopupWindow();
            }
        });
        iv_image_2 = (ImageView) findViewById(R.id.iv_image_2);
        iv_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BankypeDialog(BankCard2Activity.this, 1).showPopupWindow();
            }
        });

        // Credit cards show the expiry and CVV2 rows, while debit cards hide them; their empty
        // text is still sent as valid_date and cvv2. Any other type leaves the label and rows as
        // the layout defines them.
        if (typestype.equals("CREDIT_CARD")) {
            et_banktype.setText(name_zh + "  信用卡");
            rl_youxiao.setVisibility(View.VISIBLE);
            rl_ccv2.setVisibility(View.VISIBLE);
        } else if (typestype.equals("DEBIT_CARD")) {
            et_banktype.setText(name_zh + "  借记卡");
            rl_youxiao.setVisibility(View.GONE);
            rl_ccv2.setVisibility(View.GONE);
        }
    }

    /**
     * 获取付款人真实姓名
     */
    private void loadingAuthen(){
        String apiKey= MainApplication.getInstance().getLoginKey();
        String api="https://www.shop.example/mobile/index.php?act=member_order&op=get_gio_info&pay_sn="+pay_sn+"&key="+apiKey;
        RemoteDataHandler.asyncDataStringGet(api,  new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                try {
                    if(data.getCode()==200){
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length()>0){
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            String s = jsonObject.optString("true_name");
                            trueName = s;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    String trueName;
    /**
     * Step one: a GET to the inter_ or domestic endpoint chosen by crosstype, carrying the card
     * type, gate code and order number. The reply yields the identifiers that steps two and three
     * must send back, so those steps depend on this reply having arrived.
     */
    private void getcodeId() {
        String apiUrl = "";

        if (crosstype.equals("1")) {
            apiUrl = "https://www.shop.example/app/v1.6/index.php?act=member_payment&op=ajax_umfintech_inter_go_to_pay_step1&cardtype=" + typestype + "&gate_id=" + code + "&payordersn=" + pay_sn + "&ordertype=real_order&appflag=1&key=" + myApplication.getLoginKey();
        } else {
            apiUrl = "https://www.shop.example/app/v1.6/index.php?act=member_payment&op=ajax_umfintech_go_to_pay_step1&cardtype=" + typestype + "&gate_id=" + code + "&payordersn=" + pay_sn + "&ordertype=real_order&appflag=1&key=" + myApplication.getLoginKey();
        }
        RemoteDataHandler.asyncDataStringGet(apiUrl, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();

                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String string = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(string);
                        // For crosstype "1", payment_id comes from data.payment.id. id_card_code
                        // and true_name come from the first entry of orderinfo.data.order_list,
                        // which sits at the top level of the reply, not inside data.
                        if (crosstype.equals("1")) {
                            String payment = jsonObject1.getString("payment");
                            JSONObject jsonObject2 = new JSONObject(payment);
                            payment_id = jsonObject2.getString("id");

                            String orderinfo = jsonObject.getString("orderinfo");
                            JSONObject jsonObject3 = new JSONObject(orderinfo);
                            String orderData = jsonObject3.getString("data");
                            JSONObject jsonObject4 = new JSONObject(orderData);

                            JSONArray order_list = jsonObject4.getJSONArray("order_list");
                            // Only the first order is read; an empty list makes get(0) throw
                            // JSONException, which leads to the failure message below.
                            JSONObject jsonObject5 = new JSONObject(order_list.get(0).toString());
                            id_card_code = jsonObject5.optString("id_card_code");
                            true_name = jsonObject5.optString("true_name");
                        } else {
                            trade_no = jsonObject1.getString("trade_no");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShopHelper.showMessage(BankCard2Activity.this, "获取支付信息失败");
                    }
                } else {
                    ShopHelper.showApiError(BankCard2Activity.this,json);
                }
            }
        });
    }

    /**
     * Asks for confirmation through PaymentCancellationTipsDialog and finishes only when that
     * dialog's listener fires.
     */
    public  void btnBackClick( View  view) {
        PaymentCancellationTipsDialog paymentCancellationTipsDialog =new PaymentCancellationTipsDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paymentCancellationTipsDialog.show();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through the dialog's
        // listener; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PaymentCancellationTipsDialog paymentCancellationTipsDialog =new PaymentCancellationTipsDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            paymentCancellationTipsDialog.show();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    private String payment_id;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_url:
                Uri uri = Uri.parse("https://m.shop.example//tmpl/member/paydocument.html");
                Intent its = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(its);
                break;
            case R.id.btnSelectStore:
                // Keeps btncontent's activated state equal to this button's selected state; both
                // start false as set in intentView.
                if (btnSelectStore.isSelected()) {
                    btnSelectStore.setSelected(false);
                    btncontent.setActivated(false);
                } else {
                    btnSelectStore.setSelected(true);
                    btncontent.setActivated(true);
                }
                break;
            case R.id.tv_time:
                String username = etPhone.getText().toString().trim();
                // Accepts only an 11-character entry starting with 1, e.g. "13800000000".
                // "23800000000", or a 10-character entry, shows the phone toast instead.
                if (!ShopHelper.isEmpty(username) && username.startsWith("1") && username.length() == 11) {
                    if (ShopHelper.isEmpty(etban_name.getText().toString().trim())) {
                        Toast.makeText(BankCard2Activity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
                    } else if (ShopHelper.isEmpty(etUsershenfen.getText().toString().trim())) {
                        Toast.makeText(BankCard2Activity.this, "请输入持卡人身份证", Toast.LENGTH_SHORT).show();

                    } else {
                        // A new TimeCount is created and started on each accepted tap before the
                        // request is sent, so the countdown runs even if sending the code fails.
                        timeCount = new TimeCount(this, Long.parseLong(smsTime), tv_time);
                        timeCount.start();
                        getphoneVerification();
                    }
                } else {
                    Toast.makeText(BankCard2Activity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Submits step three once a verification code has been typed. For crosstype "1" the trimmed
     * holder name must equal true_name exactly; otherwise an alert is shown instead. The alert
     * also appears when step one has not filled true_name.
     */
    public void btnLoginClick(View view) {

           if (!ShopHelper.isEmpty(etyouzheng.getText().toString().trim())) {

               if(crosstype!=null && "1".equals(crosstype)){
                   if(true_name!=null && true_name.equals(etban_name.getText().toString().trim())){
                       // The progress dialog opened here is closed by dissMissDialog at the start
                       // of step three's callback.
                       showDialog(context,"");
                       getphoneVerification2();
                   }else{
                       AlertDialog alertDialog=  new AlertDialog.Builder(this)
                               .setTitle("操作提示")
                               .setMessage("认证信息与付款人信息不一致")
                               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialogInterface, int i) {

                                   }
                               })
                               .create();
                       alertDialog.show();
                   }
               }else{
                   showDialog(context,"");
                   getphoneVerification2();
               }

           } else {
               Toast.makeText(this, "请输验证码!", Toast.LENGTH_SHORT).show();
           }


    }



    /**
     * Step three posts the same card and holder fields as step two, plus verify_code, to the
     * endpoint that crosstype selects. Status "1" returns result 300, which BankCardActivity
     * passes on to its own caller. Any other status shows the server's message and keeps the
     * screen open.
     */
    public void getphoneVerification2(){
        String mobile = etPhone.getText().toString();
        String url = "";
        HashMap<String, String> params = new HashMap<>();
        // payment_id and trade_no both come from step one, and only the one matching crosstype is
        // sent.
        if (crosstype.equals("1")) {
            url = "https://www.shop.example/app/v1.6/index.php?act=member_payment&op=ajax_umfintech_inter_go_to_pay_step3";
            params.put("payment_id", payment_id);
        } else {
            url = "https://www.shop.example/app/v1.6/index.php?act=member_payment&op=ajax_umfintech_go_to_pay_step3";
            params.put("trade_no", trade_no);
        }
        params.put("cardtype", typestype);
        params.put("gate_id", code);
        params.put("payordersn", pay_sn);
        params.put("card_id", bankcard);
        params.put("media_id", etPhone.getText().toString());
        params.put("valid_date", etyouxiao.getText().toString());
        params.put("cvv2", etccv2.getText().toString());
        params.put("verify_code", etyouzheng.getText().toString());
        params.put("identity_code", etUsershenfen.getText().toString());
        params.put("card_holder", etban_name.getText().toString());
        params.put("key", myApplication.getLoginKey());

        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {


            @Override
            public void dataLoaded(ResponseData data) {
                dissMissDialog();
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws if status is absent, which shows the failure message;
                        // message may be empty because optString is used.
                        String status = jsonObject.getString("status");
                        String message=jsonObject.optString("message");
                        if(status.equals("1")){
                            Intent intent = new Intent();
                            BankCard2Activity.this.setResult(300, intent);
                            BankCard2Activity.this.finish();
                        }else{
                            ShopHelper.showMessage(BankCard2Activity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShopHelper.showMessage(BankCard2Activity.this, "支付结果获取失败");
                    }
                } else {
                    ShopHelper.showApiError(BankCard2Activity.this, json);
                }

            }
        });

    }

    /**
     * Step two posts the card, phone and holder details so the server sends an SMS code. Only the
     * HTTP code is checked: a 200 reply shows the success message without its body being read.
     */
    public void getphoneVerification() {
        String mobile = etPhone.getText().toString();
        String url = "";
        HashMap<String, String> params = new HashMap<>();
        if (crosstype.equals("1")) {
            url = "https://www.shop.example/app/v1.6/index.php?act=member_payment&op=ajax_umfintech_inter_go_to_pay_step2";
            params.put("payment_id", payment_id);
        } else {
            url = "https://www.shop.example/app/v1.6/index.php?act=member_payment&op=ajax_umfintech_go_to_pay_step2";
            params.put("trade_no", trade_no);
        }
        params.put("cardtype", typestype);
        params.put("gate_id", code);
        params.put("payordersn", pay_sn);
        params.put("card_id", bankcard);
        params.put("media_id", etPhone.getText().toString());
        params.put("valid_date", etyouxiao.getText().toString());
        params.put("cvv2", etccv2.getText().toString());
        params.put("identity_code", etUsershenfen.getText().toString());
        params.put("card_holder", etban_name.getText().toString());
        params.put("key", myApplication.getLoginKey());

        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {


            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    ShopHelper.showMessage(BankCard2Activity.this, "获取验证码成功!");
                } else {
                    ShopHelper.showApiError(BankCard2Activity.this, json);
                }

            }
        });

    }


    /**
     * Returning an empty string drops the inserted text, and returning null keeps it as typed. The
     * newline check compares content, so it matches whatever CharSequence type the source is. The
     * space check uses equals, so it matches only a source equal to a single space; a pasted "a b"
     * passes unchanged.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };


    @Override
    protected void onDestroy() {
        // Cancels the countdown, if one was started, so it stops when the screen closes.
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }

    }
}
