/*
 * Lets the user pick invoice details for an order and returns them to the calling screen through
 * setResult with code 4 and the extras inv_id, invoice_type and inv_context. onCreate reads the
 * price and invoice type from the intent, binds views, builds the list adapter with a footer, and
 * then fetches the saved invoice entries. The fetch result decides whether the saved list or the
 * new-entry form is shown. The confirm button returns the no-invoice values, submits a new entry
 * while the form is open, or returns the first saved entry, and tapping a list item returns that
 * entry. The fields invoice_type, inv_title_select, inv_id and inv_context carry the current
 * choice between click handlers and network callbacks.
 */
package com.zalvora.store.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.adapter.InvoiceAdapter;
import com.zalvora.store.bean.InvoiceList;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.NCInvoicePopupWindow;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListActivity extends BaseActivity implements View.OnClickListener {
    private InvoiceList carlist;
    private MainApplication myApplication;
    /**
     * Starts at "-1", the value returned for the no-invoice choice; it is overwritten with the id
     * from a successful save.
     */
    private String inv_id = "-1";
    /**
     * Set only by bukaifapiao(), which is also the only handler that activates that option, so the
     * no-invoice return always carries a value.
     */
    private String inv_context;

    @BindView(R.id.optionLayout) ViewGroup optionLayout;
    @BindView(R.id.bukaifapiao) View bukaifapiao;
    @BindView(R.id.dianzifapiao) View dianzifapiao;
    /**
     * Chooses no invoice: it sets the returned values to "-1", the fixed context text and type
     * "0", and hides the form, header and list. The activated state set here is what the confirm
     * button checks.
     */
    @OnClick(R.id.bukaifapiao) public void bukaifapiao() {
        rl_list_person.setVisibility(View.GONE);
        rl_list_company.setVisibility(View.GONE);
        inv_id = "-1";
        inv_context = "不需要发票";
        invoice_type = "0";
        dianzifapiao.setActivated(false);
        bukaifapiao.setActivated(true);
        fp_type.setVisibility(View.GONE);
        fpType.setVisibility(View.GONE);
        optionLayout.setVisibility(View.VISIBLE);
        invoiceList.setVisibility(View.GONE);
    }
    /**
     * This does not touch inv_id. It resets the choice to person, re-opens the person form and
     * shows the list when it has entries.
     */
    @OnClick(R.id.dianzifapiao) public void dianzifapiao() {
        invoice_type = "1";
        inv_title_select = "person";
        // If company was checked, this fires the RadioGroup listener, which sets the same type and
        // title values; the visibility calls below apply the person form either way.
        fp_type.check(R.id.fp_person);
        dianzifapiao.setActivated(true);
        bukaifapiao.setActivated(false);
        fp_type.setVisibility(View.VISIBLE);
        fpType.setVisibility(View.VISIBLE);
        optionLayout.setVisibility(View.VISIBLE);
        // The saved list is shown only when it has entries, so an empty list takes no space above
        // the form.
        if (mAdapter.getData().isEmpty()) {
            invoiceList.setVisibility(View.GONE);
        } else {
            invoiceList.setVisibility(View.VISIBLE);
        }
        rl_list_person.setVisibility(View.VISIBLE);
        rl_list_company.setVisibility(View.GONE);
    }
    @BindView(R.id.ll_price) LinearLayout ll_price;
    @BindView(R.id.invoice_price) TextView invoice_price;
    @BindView(R.id.fapiaotitle) TextView fapiaoTitle;
    @BindView(R.id.fp_type) RadioGroup fp_type;
    @BindView(R.id.fpType) TextView fpType;
    @BindView(R.id.rl_list_person) LinearLayout rl_list_person;
    @BindView(R.id.personName) TextView personName;
    @BindView(R.id.rl_list_company) LinearLayout rl_list_company;
    @BindView(R.id.invoiceList) RecyclerView invoiceList;
    @BindView(R.id.ll_spnner) LinearLayout ll_spnner;
    @BindView(R.id.ll_danweicentent) LinearLayout ll_danweicentent;
    /**
     * These two company fields are found by id in initViewID rather than bound, so they are null
     * until that method runs.
     */
    private EditText add_invoice_edit_danwei_name;
    private EditText add_invoice_edit_danwei_code;
    @BindView(R.id.linvoice_price) TextView linvoice_price;
    private TextView tv_button;

    Handler handler = new Handler();
    /**
     * The price extra, shown in both price labels.
     */
    String valueOfPrice;
    /**
     * "0" means no invoice, "1" person and "2" company, as set by the handlers. It starts from the
     * intent extra, which is null when the caller did not supply it.
     */
    private String invoice_type;
    private String can_pd_pay;
    InvoiceAdapter mAdapter;
    /**
     * Decides which fields loadingSaveInvoiceData validates and sends; it is either "person" or
     * "company".
     */
    private String inv_title_select = "person";
    /**
     * Sent as inv_content and used as the prefix of the returned context. It is not reassigned in
     * this class.
     */
    private String spnnerstring = "明细";
    @OnClick(R.id.fapiaotongyi) public void onTightClicked() {
        new NCInvoicePopupWindow(this).showPopupWindow();
    }

    /**
     * ButterKnife.bind must come before initViewID, which uses the bound views. initInvoiceData
     * must come before loadingInvoiceListData because the load callback uses mAdapter and
     * footerView.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_list_view);
        ButterKnife.bind(this);
        MyExceptionHandler.getInstance().setContext(this);
        setCommonHeader("发票信息");
        can_pd_pay = getIntent().getStringExtra("can_pd_pay");
        invoice_type = getIntent().getStringExtra("invoice_type");
        myApplication = (MainApplication) this.getApplicationContext();
        valueOfPrice = getIntent().getStringExtra("price");
        linvoice_price.setText(valueOfPrice);
        invoice_price.setText(valueOfPrice);
        initViewID();
        fullScreen(this);
        initInvoiceData();
        loadingInvoiceListData();
    }

    /**
     * Creates the adapter on an empty list, which the load callback replaces later. Tapping a
     * saved entry returns it straight to the caller.
     */
    private void initInvoiceData() {
        List<InvoiceList> list = new ArrayList<>();
        mAdapter = new InvoiceAdapter(list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        invoiceList.setLayoutManager(manager);
        invoiceList.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(invoiceList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InvoiceList homeCat = mAdapter.getItem(position);
                // getItem gives null when the position has no entry; then the new-entry form is
                // opened instead of returning.
                if (homeCat == null) {
                    fp_type.setVisibility(View.VISIBLE);
                    fpType.setVisibility(View.VISIBLE);
                    invoiceList.setVisibility(View.GONE);
                    rl_list_person.setVisibility(View.VISIBLE);
                    rl_list_company.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(InvoiceListActivity.this, BuyStep1Activity.class);
                    intent.putExtra("inv_id", homeCat.getInv_id());
                    intent.putExtra("invoice_type", invoice_type);
                    // The context is content and title joined by a dash; for example, content "明细"
                    // with title "X" gives "明细-X".
                    intent.putExtra("inv_context", homeCat.getInv_content() + "-" + homeCat.getInv_title());
                    // Result code 4 is used on every return path of this screen, so the caller can
                    // rely on it for all three extras.
                    setResult(4, intent);
                    finish();
                }
            }
        });
        // The footer is stored in the field before it is attached, because its own click handler
        // and the load callback both reach it through footerView.
        footerView = getFooterView();
        mAdapter.setFooterView(footerView);
        mAdapter.setFooterViewAsFlow(true);
    }

    View footerView;

    /**
     * Tapping the footer opens the person form under the list, keeps the list visible when it has
     * entries, and hides the footer. The next list load shows the footer again.
     */
    View getFooterView() {

        View view = View.inflate(this, R.layout.view_invoice_footer_view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                fp_type.setVisibility(View.VISIBLE);
                fpType.setVisibility(View.VISIBLE);
                if (mAdapter.getData().isEmpty()) {
                    invoiceList.setVisibility(View.GONE);
                } else {
                    invoiceList.setVisibility(View.VISIBLE);
                }
                rl_list_person.setVisibility(View.VISIBLE);
                rl_list_company.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
            }

        });
        return view;
    }

    /**
     * Sets the default choice to an invoice, with the header, radio group and both forms hidden
     * until the list load decides what to show.
     */
    public void initViewID() {
        ll_spnner = (LinearLayout) findViewById(R.id.ll_spnner);
        add_invoice_edit_danwei_name = (EditText) findViewById(R.id.add_invoice_edit_danwei_name);
        add_invoice_edit_danwei_code = (EditText) findViewById(R.id.add_invoice_edit_danwei_code);

        dianzifapiao.setActivated(true);
        bukaifapiao.setActivated(false);
        // Keeps invoice_type and inv_title_select matched to the visible form: "1" and person, or
        // "2" and company.
        fp_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.fp_person:
                        rl_list_company.setVisibility(View.GONE);
                        rl_list_person.setVisibility(View.VISIBLE);

                        invoice_type = "1";
                        inv_title_select = "person";
                        break;
                    case R.id.fp_company:
                        rl_list_company.setVisibility(View.VISIBLE);
                        rl_list_person.setVisibility(View.GONE);
                        invoice_type = "2";
                        inv_title_select = "company";
                        break;
                }
            }
        });
        tv_button = (TextView) findViewById(R.id.tv_button);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The checks run in a fixed order: no invoice first, then an open form, then the
                // first saved entry. With an empty list and no open form the tap does nothing.
                if (bukaifapiao.isActivated()) {//不开发票
                    Intent intent = new Intent(InvoiceListActivity.this, BuyStep1Activity.class);
                    intent.putExtra("inv_id", inv_id); // 不开inv_id="-1"
                    intent.putExtra("invoice_type", invoice_type);
                    intent.putExtra("inv_context", inv_context); // 不开inv_context="不需要发票"
                    setResult(4, intent);
                    finish();
                    return;
                }
                // The header's visibility serves as the form-open flag. dianzifapiao, the footer,
                // an empty load and a null item tap set it; the save call returns and finishes
                // only inside its own callback.
                if(fpType.getVisibility()==View.VISIBLE){
                    loadingSaveInvoiceData();
                    return;
                }
                if (mAdapter.getData().isEmpty()) {
                    return;
                }
                // With the form closed, confirm returns entry 0 of the list, not the item the user
                // last looked at.
                InvoiceList invoiceList = mAdapter.getData().get(0);
                Intent intent = new Intent(InvoiceListActivity.this, BuyStep1Activity.class);
                intent.putExtra("inv_id", invoiceList.getInv_id());
                intent.putExtra("invoice_type", invoice_type);
                intent.putExtra("inv_context", invoiceList.getInv_content() + "-" + invoiceList.getInv_title());
                setResult(4, intent);
                finish();
            }
        });

        // The whole form starts hidden; loadingInvoiceListData shows either the form or the list
        // once the response arrives.
        fp_type.setVisibility(View.GONE);
        fpType.setVisibility(View.GONE);
        rl_list_person.setVisibility(View.GONE);
        rl_list_company.setVisibility(View.GONE);

    }

    public void initSpinnerAdapter() {
    }

    /**
     * 加载发票信息
     */

    public void loadingInvoiceListData() {

        // The login key identifies the member. A 200 response carries a JSON object whose
        // invoice_list array is parsed into InvoiceList beans.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApplication.getLoginKey());
        String url = "https://www.shop-api.example/app/v1.6/index.php?act=member_invoice&op=invoice_list";
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            JSONObject jsons = null;
                            try {
                                jsons = new JSONObject(json);
                                String invoiceListJson = jsons.optString("invoice_list");
                                List<InvoiceList> list = JSON.parseArray(invoiceListJson, InvoiceList.class);
                                // setNewData replaces the adapter's list, so entries from an
                                // earlier load or a deletion reload do not pile up.
                                mAdapter.setNewData(list);
                                mAdapter.notifyDataSetChanged();

                                // With no saved entries the form opens at once under a starred
                                // header with no icon. Otherwise the list is shown with a 10 dp
                                // top margin, converted by dp2px, and the form stays closed behind
                                // the footer.
                                if (mAdapter.getData().isEmpty()) {
                                    fpType.setText("*发票抬头");
                                    fp_type.setVisibility(View.VISIBLE);
                                    fpType.setVisibility(View.VISIBLE);
                                    fpType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    optionLayout.setVisibility(View.VISIBLE);
                                    invoiceList.setVisibility(View.GONE);
                                    rl_list_person.setVisibility(View.VISIBLE);
                                    rl_list_company.setVisibility(View.GONE);
                                } else {
                                    invoiceList.setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) invoiceList.getLayoutParams();
                                    layoutParams.topMargin = ShopHelper.dp2px(10.0F);
                                    invoiceList.setLayoutParams(layoutParams);
                                    fpType.setText("新增开票信息");
                                    fpType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nc_check_on, 0, 0, 0);
                                    fp_type.setVisibility(View.GONE);
                                    fpType.setVisibility(View.GONE);
                                    optionLayout.setVisibility(View.VISIBLE);
                                    rl_list_person.setVisibility(View.GONE);
                                    rl_list_company.setVisibility(View.GONE);
                                }
                                // The footer hides itself when tapped, so each load makes it
                                // visible again.
                                if (footerView != null) {
                                    footerView.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any non-200 code shows only the generic load-error toast, with no
                            // retry.
                            Toast.makeText(InvoiceListActivity.this,R.string.load_error,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 发票删除
     */
    public void invoiceDelete(String inv_id) {
        // The list reloads only when a 200 response has the body "1"; other 200 bodies do nothing,
        // and non-200 codes go to ShopHelper.showApiError.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApplication.getLoginKey());
        params.put("inv_id", inv_id);
        String url = "https://www.shop-api.example/app/v1.6/index.php?act=member_invoice&op=invoice_del";
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    if (json.equals("1")) {
                        Toast.makeText(InvoiceListActivity.this, "删除成功", Toast.LENGTH_SHORT)
                                .show();
                        loadingInvoiceListData();
                    }
                } else {
                    ShopHelper.showApiError(context, data.getJson());
                }
            }
        });

    }

    /**
     * 新增发票
     */

    public void loadingSaveInvoiceData() {
        // Declared final because the success callback reads the person title back from it.
        final HashMap<String, String> params = new HashMap<>();
        params.put("key", myApplication.getLoginKey());
        // Company needs both name and tax code, and person needs a name. The first empty field
        // shows a message and returns before any request is sent.
        if (inv_title_select.equals("company")) {
            String company = add_invoice_edit_danwei_name.getText().toString();
            String code = add_invoice_edit_danwei_code.getText().toString();
            if (ShopHelper.isEmpty(company)) {
                ShopHelper.showMessage(this, "单位名称不能为空");
                return;
            }
            if (ShopHelper.isEmpty(code)) {
                ShopHelper.showMessage(this, "纳税人识别号不能为空");
                return;
            }
            params.put("inv_title", company);
            params.put("company_code", code);
        } else {
            if (ShopHelper.isEmpty(personName.getText().toString())) {
                ShopHelper.showMessage(this, "个人名称不能为空");
                return;
            }
            params.put("inv_title", personName.getText().toString());
        }
        params.put("inv_content", spnnerstring);
        String url = "https://www.shop-api.example/app/v1.6/index.php?act=member_invoice&op=invoice_add";
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        if (data.getCode() == 200) {
                            JSONObject jsons = null;
                            try {
                                jsons = new JSONObject(json);
                                // getString throws when inv_id is missing; the catch below then
                                // only logs, and the screen stays open.
                                inv_id = jsons.getString("inv_id");
                                Intent intent = new Intent(InvoiceListActivity.this,
                                        BuyStep1Activity.class);
                                intent.putExtra("inv_id", inv_id);
                                intent.putExtra("invoice_type", invoice_type);
                                // For a person the title is taken from the sent params. For a
                                // company the name field is read again when the response arrives.
                                if (inv_title_select.equals("person")) {
                                    intent.putExtra("inv_context", spnnerstring + "-" + params.get("inv_title"));
                                }else {
                                    intent.putExtra("inv_context", spnnerstring + "-" + add_invoice_edit_danwei_name.getText().toString());
                                }
                                setResult(4, intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On failure the body's "error" text is shown as a toast; if the body
                            // is not JSON or has no "error" key, it is only logged.
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String error = jsonObject.getString("error");
                                if (error != null) {
                                    Toast.makeText(InvoiceListActivity.this, error, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
