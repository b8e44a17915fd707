/*
 * Shows the signed-in member's receiving accounts in a vertical list loaded from the server, and
 * lets the user add, open or pick one. onCreate binds the views, builds the adapter with an
 * empty-state view, then calls loadData. The empty view starts the edit screen for a new account,
 * and a successful return from it reloads the list. When the launching intent carries an "inuse"
 * value, each row shows a use button that submits that account for the settlement and closes with
 * result code 100. Each load also sets the application-wide hasAccount flag.
 */
package com.zalvora.store.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//收款账户
public class AccountActivity extends BaseActivity {
    @BindView(R.id.accountView)
    RecyclerView accountView;
    /**
     * Created in init and refilled by each loadData; rows read inuse whenever they are bound.
     */
    AccountAdapter accountAdapter;
    /**
     * Request code that onActivityResult matches to decide whether to reload.
     */
    final int ACCOUNT_ADD = 10;
    /**
     * Settlement id from the launching intent; getStringExtra returns null when the extra is
     * absent, which replaces this empty default. A non-empty value turns on the use button in
     * every row.
     */
    String inuse = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        setCommonHeader("收款账户");
        fullScreen(this);
        init();
        loadData();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        accountView.setLayoutManager(manager);
        accountAdapter = new AccountAdapter(new ArrayList<>());
        accountView.setAdapter(accountAdapter);
        accountAdapter.bindToRecyclerView(accountView);
        // Shown in place of rows while the list is empty; its click starts the edit screen with
        // ACCOUNT_ADD so the result comes back to onActivityResult.
        accountAdapter.setEmptyView(ShopHelper.emptyAccountView(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountActivity.this, AccountEditActivity.class);
                AccountActivity.this.startActivityForResult(intent, ACCOUNT_ADD);
            }
        }));
        inuse = getIntent().getStringExtra("inuse");
    }

    private void loadData() {
        // Only a 200 response is handled: the body is parsed as a JSON array of account objects
        // that replaces the adapter's data. Other codes leave the list as it was, and parse errors
        // are only printed.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=member_index&op=get_receive_account&key=" + MainApplication.getInstance().getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        JSONArray array = new JSONArray(json);
                        accountAdapter.setNewData(ShopHelper.jsonArray2List(array));
                        accountAdapter.notifyDataSetChanged();
                        // The flag follows whether the array is empty, so other screens can tell
                        // if the member has any account.
                        if (array.length() == 0) {
                            MainApplication.getInstance().setHasAccount(false);
                        } else {
                            MainApplication.getInstance().setHasAccount(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class AccountAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public AccountAdapter(List<JSONObject> data) {
            super(R.layout.view_account_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final JSONObject item) {
            helper.setText(R.id.name, item.optString("name"));
            helper.setText(R.id.identityCard, item.optString("id_number"));
            String accountNum = item.optString("account_num");
            // Masks to the first and last four digits, e.g. "1234567890123456" shows "收款账户：1234
            // **** **** **** 3456". For numbers of eight digits or fewer, this row's account text
            // is not set here.
            if (accountNum.length() > 8) {
                helper.setText(R.id.account, "收款账户：" + accountNum.substring(0, 4) + " **** **** **** " + accountNum.substring(accountNum.length() - 4));
            }
            // setGone with true makes the view visible and with false hides it as GONE, so the use
            // button appears only when picking an account for a settlement.
            if (!ShopHelper.isEmpty(inuse)) {
                helper.setGone(R.id.use, true);
            } else {
                helper.setGone(R.id.use, false);
            }
            helper.getView(R.id.use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Links this row's account id to the settlement in inuse; on 200 the caller
                    // receives result code 100 and this screen closes, otherwise the server's
                    // error body is shown.
                    RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mapi/Settlement/useReceiveAccount?key=" + MainApplication.getInstance().getLoginKey() + "&settlement_id=" + inuse + "&receive_account_id=" + item.optString("id"), new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            if (data.getCode() == 200) {
                                setResult(100);
                                finish();
                            } else {
                                ShopHelper.showApiError(getApplicationContext(), data.getJson());
                            }
                        }
                    });
                }
            });
            helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's JSON so the edit screen opens prefilled; it is started
                    // without a request code, so onActivityResult here is not called when it
                    // returns.
                    Intent intent = new Intent(getApplicationContext(), AccountEditActivity.class);
                    intent.putExtra("data", item.toString());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after the add screen reports RESULT_OK; a cancelled add leaves the list
        // untouched.
        if (requestCode == ACCOUNT_ADD && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}
