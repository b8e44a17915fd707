/*
 * Runs the VIP centre screen: a card code field, an add button and a list of advertisements loaded
 * from the server. initData sends the advertisement request and onClick sends the card-add
 * request. Both replies come back through onDataLoaded and handleResult, told apart by the
 * ApiPaths tag given to createCallback. A card-add reply replaces this screen with
 * AddSucceedActivity. Tapping an advertisement opens its location through JumpProtocol, and the
 * top bar's right text opens the help page in WebViewActivity.
 */
package com.zalvora.store.ui.activity.user.vip;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.jumpprotocol.JumpProtocol;
import com.zalvora.store.model.VipCentreAddInfo;
import com.zalvora.store.model.VipCentreAdvertisementInfo;
import com.zalvora.store.ui.adapter.VipCentreAdapter;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.view.EditTextWithDel;
import com.bridevex.app.baseblock.common.AppInfoUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.ListViewUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.util.List;

public class VipCentreActivity extends AppBaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
    private EditTextWithDel edtPassword;
    private TextView addButton;
    private VipCentreAdapter adapter;
    private ListView listView;
    private LinearLayout llTitle;
    private List<VipCentreAdvertisementInfo.AdvertisementListEntity> advertisementList;
    // The help page's host is a setting (system property "shop.vip.help.host"), so runs point it at this machine.
    private String helpUrl = "http://" + System.getProperty("shop.vip.help.host", "203.0.113.10:8076") + "/ios/app/vipcenter/vip-help.html";
    @Override
    protected void initViews() {
        edtPassword = (EditTextWithDel) findViewById(R.id.edt_password);
        addButton = (TextView) findViewById(R.id.add);
        listView = (ListView) findViewById(R.id.list_view);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.vipcentre_activity;
    }

    @Override
    protected void initData() {

        topBarView.setTitle("VIP中心");
        // Passing this as the listener means the tap is expected in onClick under R.id.txt_right.
        topBarView.setRightText("使用帮助", this);
        addButton.setOnClickListener(this);

        edtPassword.addTextChangedListener(this);
        adapter = new VipCentreAdapter(this, R.layout.vipcentre_list_item);
        listView.setAdapter(adapter);

        // Loading and error toast are off for the advertisement request; for this tag handleResult
        // only hides the title row.
        RequestConfig callback=createCallback(ApiPaths.VIP_CENTRE_ADVERTISEMENT,false);
        callback.showLoading=false;
        callback.showErrorToast=false;
        ApiCalls.getVipCentreAdvertisement(callback);

        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDataLoaded(Object info, String tag) {
        // The recharge amount is forwarded only when non-empty, matching the check
        // AddSucceedActivity makes before showing it, and this screen is finished on the way out.
        if (tag.equals(ApiPaths.VIP_CARD_ADD)) {
            VipCentreAddInfo viCentreAddInfo = (VipCentreAddInfo) info;
            Bundle bundle = new Bundle();
            if (!StringUtils.isEmpty(viCentreAddInfo.getRecharge_amount())) {
                bundle.putString("recharge_amount", viCentreAddInfo.getRecharge_amount());
            }
            IntentUtils.startActivityAndFinish(this, AddSucceedActivity.class, bundle);
        }
        if (tag.equals(ApiPaths.VIP_CENTRE_ADVERTISEMENT)) {
            // The title row is shown only once advertisements arrive; handleResult hides it again
            // for the same tag.
            llTitle.setVisibility(View.VISIBLE);
            VipCentreAdvertisementInfo vipAdvertisementInfo = (VipCentreAdvertisementInfo) info;
            advertisementList = vipAdvertisementInfo.getAdvertisement_list();
            adapter.setData(advertisementList);

            // Runs after setData, so it works on the new items.
            ListViewUtils.adjustHeight(listView);
        }
    }

    @Override
    protected void showError() {

        super.showError();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // The code is trimmed before sending, while afterTextChanged enables the button on
                // the untrimmed length.
                String password = edtPassword.getText().toString().trim();

                // Network is checked first: offline shows a toast; online with an empty code sends
                // nothing and shows nothing.
                if (AppInfoUtils.isNetworkAvailable(this)) {
                    if (!StringUtils.isEmpty(password)) {
                        RequestConfig callback = createCallback(ApiPaths.VIP_CARD_ADD, false);
                        callback.showLoading = false;
                        callback.showErrorToast = false;
                        ApiCalls.addVipCard(password, callback);
                    }
                } else

                    ToastUtils.show("啊哦，网络不给力哦！");
                break;
            case R.id.txt_right:
                Bundle bundle = new Bundle();
                bundle.putString("url", helpUrl);
                IntentUtils.startActivity(this, WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void handleResult(Result info, boolean isError, String tag) {
        Logger.info("info=" + info.toString() + "   tag=" + tag);
        // isError is not read here; the tag alone picks the reaction: card-add shows the server's
        // message, and advertisements hide the title row.
        if (tag.equals(ApiPaths.VIP_CARD_ADD)) {
            ToastUtils.show(info.message);
        } else if (tag.equals(ApiPaths.VIP_CENTRE_ADVERTISEMENT)) {
            llTitle.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes advertisementList directly, so it must hold the adapter's items
        // in the same order. The list is null until the first advertisement reply, and items with
        // an empty location are ignored.
        if (advertisementList != null) {
            if (!StringUtils.isEmpty(advertisementList.get(position).getLocation())) {
                JumpProtocol.open(this, advertisementList.get(position).getLocation());
            }
        }
    }


    /**
     * beforeTextChanged and onTextChanged stay empty; only afterTextChanged is used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Enables the add button only at exactly 12 characters of untrimmed text; for example, 11
        // or 13 characters grey it out and make it unclickable.
        if (editable.length() == 12) {
            addButton.setBackgroundResource(R.drawable.rect_ff4f86_4);
            addButton.setClickable(true);
        } else {
            addButton.setBackgroundResource(R.drawable.rect_a9a9a9_4);
            addButton.setClickable(false);
        }
    }
}
