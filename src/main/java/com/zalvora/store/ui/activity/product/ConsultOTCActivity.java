/*
 * Shows a product's name and image from the launch extras, collects a real name, phone number and
 * question, and sends them through ConsultApi.consultOTC. The base class calls getLayoutResId,
 * initViews and initData. A click that reaches onClick runs submitConsult, which checks the fields
 * before making the request. A reply tagged CONSULT_OTC arrives in onDataLoaded and opens a
 * confirmation dialog, and its button closes the screen.
 */
package com.zalvora.store.ui.activity.product;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.ConsultApi;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

/*咨询处方药*/
public class ConsultOTCActivity extends AppBaseActivity {

    private SimpleDraweeView productImage;
    private TextView productName;//商品名称
    private EditText trueNameEdit;//真实姓名
    private EditText phoneEdit;//手机号码
    private EditText contentEdit;//需要咨询的内容
    private Button submitButton;//提交

    @Override
    protected int getLayoutResId() {
        return R.layout.consult_otc;
    }

    @Override
    protected void initViews() {

        productName = (TextView) findViewById(R.id.txt_product_name);
        trueNameEdit = (EditText) findViewById(R.id.edt_truename);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        productImage = (SimpleDraweeView) findViewById(R.id.image);
        submitButton = (Button) findViewById(R.id.btn_submit);//提交

    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("处方药咨询");

        String name = null;
        String url = null;
        // Extras may be absent; then name and url stay null and go to the image loader and setText
        // as null.
        if (extras != null) {
            name = extras.getString("product_name");
            url = extras.getString("url");
        }

        appContext.imageLoader.displayImage(url, productImage);
        productName.setText(name);
        // Only the submit button is registered here, and onClick submits for any view routed to
        // it.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        submitConsult();
    }

    // 校验输入后提交咨询
    private void submitConsult() {
        String trueName = trueNameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        String productId = extras.getString("product_id");
        String product_name = extras.getString("product_name");
        // The checks run in order and the first failure shows its toast and returns, so the user
        // sees one message per tap.
        if (StringUtils.isEmpty(trueName)) {
            ToastUtils.show("请填写您的名字");
            return;
        }
        // The phone must be non-empty and also pass StringUtils.isPhoneNumber; either failure
        // gives the same message.
        if (StringUtils.isEmpty(phone) || !StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show("手机号码输入错误");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请填写所咨询的问题");
            return;
        }

        // The callback is tagged CONSULT_OTC, and onDataLoaded matches that tag to recognise this
        // reply.
        ConsultApi.consultOTC(trueName, phone, content, productId, product_name, createCallback(ApiPaths.CONSULT_OTC, false));
    }

    @Override
    protected void onDataLoaded(Object data, String tag) {
        if (tag.equals(ApiPaths.CONSULT_OTC)) {
            // The dialog has a single "确定" item, and its listener finishes the activity whatever
            // position is clicked.
            AlertView alert = new AlertView("信息已提交!", "我们的药师会电话联系您,请耐心等待!", null, new String[]{"确定"}, null, ConsultOTCActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    ConsultOTCActivity.this.finish();
                }
            });
            alert.show();
        }
    }
}
