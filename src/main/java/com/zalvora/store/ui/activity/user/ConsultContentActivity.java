/*
 * One form serves customer-service contact, feedback and the 药师咨询 consult, and the title extra
 * picks which. initData hides fields and sets hints for the contact and feedback modes; in
 * feedback mode the submit button starts gray and is restyled once text is typed. submit checks
 * the inputs according to the same title and sends them through ConsultApi or CouponApi.
 * onDataLoaded reacts to the matching API name by confirming and closing the screen.
 */
package com.zalvora.store.ui.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.ConsultApi;
import com.zalvora.store.api.CouponApi;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

/**
 * 咨询\意见反馈界面
 */
public class ConsultContentActivity extends AppBaseActivity {

    private EditText truenameEdit;
    private EditText phoneEdit;
    private EditText contentEdit;
    private Button submitButton;

    @Override
    protected void initViews() {
        truenameEdit = (EditText) findViewById(R.id.edt_truename);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {
        super.initData();
        // The title extra sets the mode for the whole screen; every later branch in initData and
        // submit compares against it.
        shareTitle = extras.getString("title");
        topBarView.setTitle(shareTitle);
        submitButton.setOnClickListener(this);

        if (shareTitle.equals("联系客服")) {
            truenameEdit.setVisibility(View.GONE);
            phoneEdit.setHint("请留下您的电话号码");
            contentEdit.setHint("请您输入想要咨询客服的内容，我们会在第一时间联系并解决您的问题");
        }

        if (shareTitle.equals("反馈")) {
            topBarView.setTitle("意见反馈");
            truenameEdit.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            contentEdit.setHint("您留下的每一个意见和想法，示例商店将视为重要的参考");
            submitButton.setBackgroundResource(R.drawable.rect_gray_color_6);
            contentEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count is the number of characters just inserted, so typing one character
                    // (count 1) enables and restyles the button, while a pure deletion (count 0)
                    // leaves the button unchanged.
                    if (count > 0) {
                        submitButton.setClickable(true);
                        submitButton.setBackgroundResource(R.drawable.sel_ff4f86_ffb5cd_40);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click on a registered view submits; only the submit button is registered here.
        submit();
    }

    private void submit() {
        // validate
        String truename = truenameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();

        // Feedback skips these checks. Every other title needs a valid mobile number and non-empty
        // content, and 药师咨询 also needs a name.
        if (shareTitle.equals("反馈")) {
        } else {// 如果是咨询客服，则需要如下的校验
            if (shareTitle.equals("药师咨询")) {
                if (StringUtils.isEmpty(truename)) {
                    ToastUtils.show("请填写您的名字");
                    return;
                }
            }
            if (StringUtils.isEmpty(phone) || !StringUtils.isMobile(phone)) {
                ToastUtils.show("手机号码输入错误");
                return;
            }
            if (StringUtils.isEmpty(content)) {
                ToastUtils.show("请填写所咨询的问题");
                return;
            }
        }
        // Feedback only needs non-empty trimmed content.
        if (shareTitle.equals("反馈")) {
            if (StringUtils.isEmpty(content)) {
                ToastUtils.show("请填写反馈的意见或者想法");
                return;
            }
        }

        if (shareTitle.equals("药师咨询")) {
            // Each send is tagged with its own API name so that onDataLoaded can tell the
            // responses apart.
            ConsultApi.submitConsult(truename, phone, content, null, null, createCallback(ApiPaths.CONSULT, false));
        } else if (shareTitle.equals("反馈")) {
            CouponApi.submitFeedback(content, createCallback(ApiPaths.FEEDBACK, false));
        } else if (shareTitle.equals("联系客服")) {
            CouponApi.submitContactRequest(phone, content, createCallback(ApiPaths.CONTACT_REQUEST, false));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.consult_content;
    }

    @Override
    protected void onDataLoaded(Object result, String apiName) {
        if (apiName.equals(ApiPaths.CONSULT)) {
            // A consult success waits for the dialog button before finishing, while contact and
            // feedback finish right after a toast.
            new AlertView("提交成功", "我们的药师会电话联系您,请耐心等待!", null, new String[]{"确定"}
                    , null,
                    this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    finish();
                }
            }).show();
        } else if (apiName.equals(ApiPaths.CONTACT_REQUEST) ||
                apiName.equals(ApiPaths.FEEDBACK)) {
            ToastUtils.showInfo("提交成功");
            finish();
        }
    }
}
