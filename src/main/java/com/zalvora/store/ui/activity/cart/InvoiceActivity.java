/*
 * Edits invoice settings: a title and one category picked from a radio group, where the "no
 * invoice" choice hides the title row. initData fills the form from the extras invoiceName and
 * invoiceId. An id of 0 checks "no invoice"; any other id checks the button whose tag equals it.
 * confirm returns the title, the checked button's text and its tag as an int, using result code
 * 100. Every category button's tag has to be a numeric string.
 */
package com.zalvora.store.ui.activity.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

public class InvoiceActivity extends AppBaseActivity implements RadioButton.OnCheckedChangeListener{
    private EditText nameEdit;
    private RadioButton yaopinRadio;
    private RadioButton shenghuoRadio;
    private RadioButton yiliaoRadio;
    private RadioButton jishengRadio;
    private RadioButton shipinRadio;
    private RadioButton noInvoiceRadio;
    private RadioGroup radioGroup;
    private Button confirmButton;
    private LinearLayout headerLayout;


    @Override
    protected void initViews() {
        headerLayout = (LinearLayout) findViewById(R.id.llayout_header);
        nameEdit = (EditText) findViewById(R.id.edt_name);
        yaopinRadio = (RadioButton) findViewById(R.id.rbtn_yaopin);
        shenghuoRadio = (RadioButton) findViewById(R.id.rbtn_shenghuoyongpin);
        yiliaoRadio = (RadioButton) findViewById(R.id.rbtn_yiliaoqixie);
        jishengRadio = (RadioButton) findViewById(R.id.rbtn_jishengyongpin);
        shipinRadio = (RadioButton) findViewById(R.id.rbtn_shipin);
        noInvoiceRadio = (RadioButton) findViewById(R.id.rbtn_buyongfapiao);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Only the "no invoice" button has a listener, which shows or hides the title row.
        noInvoiceRadio.setOnCheckedChangeListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        confirmButton.setOnClickListener(this);
        // Extras are read without a null check, so the caller must always pass them.
        invoiceName = extras.getString("invoiceName");
        invoiceCategory = extras.getString("invoiceCategory");
        invoiceId = extras.getInt("invoiceId",0);
        if(!StringUtils.isEmpty(invoiceName)) {
            nameEdit.setText(invoiceName);
            nameEdit.setSelection(invoiceName.length());
        }
        // Each category is checked only when its tag equals the id as a string. For example,
        // invoiceId 3 checks the button tagged "3".
        if(invoiceId==0){
            // With the listener attached in initViews, checking this button also hides the title
            // row.
            noInvoiceRadio.setChecked(true);
        }else{
            yaopinRadio.setChecked(yaopinRadio.getTag().equals("" + invoiceId));
            shenghuoRadio.setChecked(shenghuoRadio.getTag().equals("" + invoiceId));
            yiliaoRadio.setChecked(yiliaoRadio.getTag().equals("" + invoiceId));
            jishengRadio.setChecked(jishengRadio.getTag().equals("" + invoiceId));
            shipinRadio.setChecked(shipinRadio.getTag().equals("" + invoiceId));
        }
        topBarView.setTitle("发票信息");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_confirm:
                confirm();
                break;
        }
    }

    private void confirm(){
        String name = "";
        // A title is required only when an invoice is wanted. Choosing "no invoice" returns an
        // empty name.
        if(!noInvoiceRadio.isChecked()) {
            name = nameEdit.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showHint("请输入发票抬头");
                return;
            }
        }
        Bundle extras = new Bundle();
        extras.putString("invoiceName", name);
        // Category text and id both come from the checked button. The id is its tag parsed as an
        // int, so that tag must be numeric.
        extras.putString("invoiceCategory", ((RadioButton)findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString());
        extras.putInt("invoiceId", Integer.parseInt(findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString()));
        // The caller receives result code 100 with these three extras.
        setResultWithExtras(100, extras);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.invoice;
    }

    @Override
    protected void onDataLoaded(Object result, String url) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking "no invoice" puts back the title the caller passed in and hides the row.
        // Unchecking it shows the row again and keeps whatever is typed there.
        if(buttonView==noInvoiceRadio){
            if(isChecked){
                nameEdit.setText(invoiceName);
                headerLayout.setVisibility(View.GONE);
            }
            else
                headerLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Values received from the caller in initData. invoiceName is put back into the title field
     * when "no invoice" is checked.
     */
    private String invoiceName;
    private String invoiceCategory;
    private int invoiceId;
}
