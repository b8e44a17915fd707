/*
 * Shows the group-buy list for one channel. A caller first passes the channel bean to
 * setOrderType; then onCreateView inflates the layout, and initViewID finds the RecyclerView and
 * starts the load. loadUIspecialData posts the channel's gc_id, parses the "data" field of the
 * reply into a PintuanList and, when it holds a list, showFindList puts it into the RecyclerView
 * through a PintuanListRecyclerAdapter. If setOrderType has not run before the view is created,
 * nothing is requested and the list stays empty.
 */
package com.zalvora.store.ui.fightgroups;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.adapter.PintuanListRecyclerAdapter;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.bean.FightChannelBeanList;
import com.zalvora.store.bean.FindListBean;
import com.zalvora.store.bean.PintuanList;
import com.zalvora.store.common.JsonUtil;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.custom.dialog.MyDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class fightGroupsChannelFragment extends BaseFragment {
    private static final String TAG = "";
    private ArrayList<FindListBean> findListBeansLists = new ArrayList<>();
    private MyDialog dialog;
    private RecyclerView recylerview;
    /**
     * Channel whose gc_id is sent with the list request; it is set only through setOrderType.
     */
    private FightChannelBeanList findClassBean;
    private static final int REFRESH = 100;// 刷新
    private static final int LOAD_MORE = 101;// 加载更多
    private int mode = REFRESH;
    private int isposoin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fight_frament, container, false);
        // Points the shared exception handler at the hosting activity each time the view is
        // created.
        MyExceptionHandler.getInstance().setContext(getActivity());
        initViewID(root);

        return root;
    }

    public void initViewID(View view) {
        recylerview = view.findViewById(R.id.recylerview);
        loadUIspecialData();
    }

    private void loadUIspecialData() {
        // Without a channel there is no gc_id to send, so the load is skipped and no loading
        // dialog is shown.
        if (findClassBean == null) {
            return;
        }
        dialog = MyDialog.showDialog(getActivity(), 2);
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gc_id", findClassBean.getGc_id());
        RemoteDataHandler.asyncLoginPostDataString("https://www.store.example/app/v1.6/index.php?act=pintuan&op=list", params,
                MainApplication.getInstance(), new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Only a 200 code is parsed; any other code shows the load error toast
                        // instead.
                        if (data.getCode() == 200) {
                            dialog.dismiss();
                            try {
                                String json = data.getJson();
                                JSONObject jsonObject = new JSONObject(json);
                                PintuanList pintuanList = (PintuanList) JsonUtil.getBean(jsonObject.getString("data"), PintuanList.class);
                                // A reply whose list is null leaves the RecyclerView without an
                                // adapter, so nothing is shown.
                                if (pintuanList.getList() != null) {
                                    showFindList(pintuanList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(),
                                    R.string.load_error, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Dismissing here closes the dialog on both the success path and the error
                        // path.
                        dialog.dismiss();
                    }
                });


    }

    //    赋值外加辨别是哪个frag
    public void setOrderType(FightChannelBeanList findClassBeans, String orderType, Context context) {
        // Only the bean is kept, and it has to be set before onCreateView for the load to run.
        this.findClassBean = findClassBeans;
    }

    private void showFindList(PintuanList findClassBeans) {
        // A new layout manager and adapter are attached on every call, replacing whatever the
        // RecyclerView showed.
        recylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        PintuanListRecyclerAdapter adapter = new PintuanListRecyclerAdapter(context, findClassBeans.getList());
        recylerview.setAdapter(adapter);
    }

}
