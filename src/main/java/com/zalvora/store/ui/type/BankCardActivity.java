/*
 * Takes the card number for an order's payment, asks the server which bank and card type it
 * belongs to, and opens BankCard2Activity with those details. pay_sn and crosstype come from the
 * launching Intent and are passed on unchanged. When BankCard2Activity ends with result 300, this
 * screen also returns 300 and finishes, so its caller sees a single outcome. Back navigation asks
 * for confirmation first.
 */
package com.zalvora.store.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ProtocolActivity;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.T;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.payment.PaymentCancellationTipsDialog;
import com.zalvora.store.utils.BankCardTextWatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class BankCardActivity extends BaseActivity {
    private EditText etUsername;
    private Button btncontent;
    View tip;
    private String pay_sn;
    private String crosstype;
    private MainApplication myApplication;
    private String totalAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        myApplication = (MainApplication) getApplicationContext();
        totalAll = this.getIntent().getStringExtra("totalAll");
        pay_sn = this.getIntent().getStringExtra("pay_sn");
        crosstype = this.getIntent().getStringExtra("crosstype");
        intentView();
    }

    private void intentView() {

        etUsername = (EditText) findViewById(R.id.etUsername);
        BankCardTextWatcher.bind(etUsername);

        btncontent = (Button) findViewById(R.id.btncontent);
        btncontent.setActivated(true);
        btncontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number's format is left to the server
                // lookup.
                if (!ShopHelper.isEmpty(etUsername.getText().toString())) {
                    getQQUnionId();
                } else {
                    Toast.makeText(BankCardActivity.this, "请填写正确的银行卡号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tip = findViewById(R.id.tip);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProtocolActivity.class);
                intent.putExtra("type",3);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the card number with spaces removed, e.g. "6222 0212 3456" is sent as "622202123456",
     * and the same stripped value is passed on as bankcard. Status "0" shows the server message
     * and stays on this screen. Any other status, including a missing one (optString gives ""),
     * goes on to read the card details.
     */
    private void getQQUnionId() {
        final String bankcard = etUsername.getText().toString().replace(" ", "");
        String api = "https://www.shop.example/app/v1.6/index.php?act=member_payment&op=ajax_umfintech_getbaninfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("cardid", bankcard);
        params.put("key", myApplication.getLoginKey());
        RemoteDataHandler.asyncPostDataString(api, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();

                if (data.getCode() == 200) {
                    try {
                        JSONObject resultJson = new JSONObject(json);
                        if (TextUtils.equals("0",resultJson.optString("status"))){
                            T.showShort(context,resultJson.optString("message"));
                        }else {
                            // Card details are read from data, or from datas when data is absent
                            // or prints as empty. getJSONObject throws if datas is missing too,
                            // which ends in the failure toast.
                            JSONObject jsonObject = resultJson.optJSONObject("data");
                            if (jsonObject==null || ShopHelper.isEmpty(jsonObject.toString())){
                                jsonObject = resultJson.getJSONObject("datas");
                            }

                            String name_zh = jsonObject.getString("name_zh");
                            String types = jsonObject.getString("types");
                            String code = jsonObject.getString("code");

                            // Drops two characters from each end when types has four or more, e.g.
                            // ["CREDIT_CARD"] becomes CREDIT_CARD, the form BankCard2Activity
                            // compares against. Shorter values pass unchanged.
                            String substring = types.length() >= 4 ? types.substring(2, types.length() - 2) : types;

                            Intent intent3 = new Intent(BankCardActivity.this, BankCard2Activity.class);
                            intent3.putExtra("pay_sn", pay_sn);
                            intent3.putExtra("crosstype", crosstype);
                            intent3.putExtra("name_zh", name_zh);
                            intent3.putExtra("code", code);
                            intent3.putExtra("typestype", substring);
                            intent3.putExtra("bankcard", bankcard);
                            // Request code 200 is matched in onActivityResult to pick out this
                            // launch's result.
                            startActivityForResult(intent3, 200);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        T.showShort(context, "银行卡信息获取失败，请稍后重试");
                    }
                } else {
                    ShopHelper.showApiError(BankCardActivity.this,json);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the success result from BankCard2Activity is passed on; any other result leaves
        // this screen open.
        if (requestCode == 200 && resultCode == 300) {
            Intent intent3 = new Intent();
            BankCardActivity.this.setResult(300, intent3);
            BankCardActivity.this.finish();
        }

    }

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
        // Returning true consumes the back key, so the screen closes only through the confirmation
        // dialog's listener.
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
}
