/*
 * Loads the signed-in user's list of fightbean records from the server once and shows them in a
 * list that has an empty-state view. onCreate sets the layout and header, then initView wires the
 * adapter and empty view, then LoadDate shows a loading dialog and posts an async request keyed by
 * the login key. The callback parses the response's "data" object into a FightList, appends its
 * entries to fightbeans, hands that list to the adapter and dismisses the dialog. initView must
 * run before LoadDate, because the callback uses the adapter.
 */
package com.zalvora.store.ui.fightgroups;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.adapter.fenxiao.FightGroupListViewAdapter;
import com.zalvora.store.bean.FightList;
import com.zalvora.store.bean.fightbean;
import com.zalvora.store.common.JsonUtil;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.XListView;
import com.zalvora.store.custom.dialog.MyDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FightGroupsActivity extends BaseActivity {
    /**
     * Pull-to-refresh and pull-to-load are both turned off in initView, so LoadDate's single
     * request is the only way rows arrive.
     */
    private XListView listViewID;
    /**
     * Rows are appended here and never cleared in this class; the adapter gets this same list.
     */
    private ArrayList<fightbean> fightbeans = new ArrayList<>();
    private FightGroupListViewAdapter adapter;
    /**
     * Created in LoadDate and dismissed at the end of the callback, whichever branch the response
     * takes.
     */
    private   MyDialog dialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fightgroups);
        setCommonHeader("我的拼团");
        initView();
        LoadDate();
    }

    private void initView() {
        listViewID=(XListView) findViewById(R.id.listViewID);
        listViewID.setPullLoadEnable(false);
        listViewID.setPullRefreshEnable(false);
        adapter = new FightGroupListViewAdapter(FightGroupsActivity.this);
        listViewID.setAdapter(adapter);
        TextView tvNoResult=  (TextView)findViewById(R.id.tvNoResult);
        tvNoResult.setText("您还没有参加拼团，快去参加拼团吧");
        // While the adapter has no rows, the empty layout with the message above is shown instead.
        listViewID.setEmptyView(findViewById(R.id.rlListEmpty));
    }
    private void LoadDate() {
        dialog = MyDialog.showDialog(FightGroupsActivity.this, 2);
        dialog.show();
        HashMap<String, String> request_data = new HashMap<String, String>();
        request_data.put("key", MainApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncLoginPostDataString("https://www.store.example/app/v1.6/index.php?act=pintuan&op=order_list", request_data,
                MainApplication.getInstance(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // 请求结束，关闭动画，显示内容
                        String json = data.getJson();
                        Logger.d(data.getJson());
                        // Only code 200 is parsed; any other code passes the raw json to
                        // ShopHelper.showApiError.
                        if (data.getCode() == 200) {
                            try {
                                JSONObject obj = new JSONObject(json);
                                String bean = obj.getString("data");
                                // the "list" field must be present in the data object
                                obj = new JSONObject(bean);
                                // The returned value is discarded; the call only throws
                                // JSONException when "list" is absent, which skips straight to the
                                // catch so nothing is added.
                                obj.getString("list");
                                FightList bean2 = (FightList) JsonUtil
                                        .getBean(bean, FightList.class);

                                // A null or empty list leaves the adapter untouched, so the empty
                                // view stays visible.
                                if (bean2.getList() != null) {
                                    if (bean2.getList().size() > 0) {

                                        fightbeans.addAll(bean2.getList());

                                        adapter.setVoucherLists(fightbeans);

                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            } catch (JSONException e) {
                                // After a parse failure the code falls through to dismiss the
                                // dialog, and the list stays as it was.
                                e.printStackTrace();
                            }

                        } else {
                            // API错误，看错误信息，做相应处理。
                            ShopHelper.showApiError(getApplicationContext(), json);
                        }
                        dialog.dismiss();
                    }
                });
    }
}
