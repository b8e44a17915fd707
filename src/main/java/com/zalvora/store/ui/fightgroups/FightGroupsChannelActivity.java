/*
 * Builds a scrollable tab bar of categories fetched from the server, with one
 * fightGroupsChannelFragment page per category. onCreate registers the activity with
 * MyExceptionHandler, finds the TabLayout and ViewPager, then LoadDate issues an async GET. On
 * code 200, the callback parses "data" into a FightListBean and prepends a fixed entry with gc_id
 * "0". showframent then builds the pager adapter from that list and links the tabs to the pager.
 */
package com.zalvora.store.ui.fightgroups;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.TabLayoutFragmentPageAdapter;
import com.zalvora.store.bean.FightChannelBeanList;
import com.zalvora.store.bean.FightListBean;
import com.zalvora.store.common.JsonUtil;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.dialog.MyDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FightGroupsChannelActivity extends BaseActivity {
    private TabLayout tl_home;
    private ViewPager rv_logestic;
    /**
     * Recreated on each showframent call; it holds one fragment per category, in list order.
     */
    private TabLayoutFragmentPageAdapter<fightGroupsChannelFragment> mAdapetr;

    private MyDialog dialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fightchannel);
        MyExceptionHandler.getInstance().setContext(FightGroupsChannelActivity.this);
        setCommonHeader("拼团频道");
        initView();
        LoadDate();
    }
    private void initView() {
        tl_home=(TabLayout)findViewById(R.id.tl_home);
        rv_logestic=(ViewPager)findViewById(R.id.rv_logestic);
    }
    private void LoadDate() {
        // A plain GET with no parameters, so the categories do not depend on a login key.
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=pintuan&op=pintuanclass",
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        Logger.d(data.getJson());
                        // For a non-200 code the error is shown and no tabs or pages are created.
                        if (data.getCode() == 200) {
                            try {
                                JSONObject obj = new JSONObject(json);
                                String bean = obj.getString("data");
                                ArrayList<FightChannelBeanList> mVoucherLists = new ArrayList<>();
                                FightListBean fightListBean = (FightListBean) JsonUtil.getBean(bean, FightListBean.class);
                                // A null bean or list still reaches showframent with just the
                                // prepended entry, giving one tab; for example, three categories
                                // from the server give four tabs.
                                if (fightListBean != null && fightListBean.getList() != null) {
                                    if (fightListBean.getList().size() > 0) {
                                        mVoucherLists.addAll(fightListBean.getList());

                                    }

                                }
                                FightChannelBeanList fightChannelBeanList = new FightChannelBeanList();
                                fightChannelBeanList.setGc_id("0");
                                fightChannelBeanList.setGc_name("推荐");
                                // Inserting at index 0 makes this entry the first tab, which the
                                // ViewPager shows first.
                                mVoucherLists.add(0, fightChannelBeanList);
                                // Reached only when "data" parsed; a JSONException leaves the
                                // pager without an adapter.
                                showframent(mVoucherLists);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // API错误，看错误信息，做相应处理。
                            ShopHelper.showApiError(getApplicationContext(), json);
                        }
                    }
                });
    }

    private void showframent(ArrayList<FightChannelBeanList> fightChannelBeans) {

        mAdapetr = new TabLayoutFragmentPageAdapter<fightGroupsChannelFragment>(getSupportFragmentManager());
        for (int i = 0; i < fightChannelBeans.size(); i++) {
            fightGroupsChannelFragment tabLayoutFragmentA = new fightGroupsChannelFragment();
            // Each fragment receives its category bean before it is added, so it is configured
            // before the pager can display it.
            tabLayoutFragmentA.setOrderType(fightChannelBeans.get(i),"",context);
            // The category's gc_name is supplied as the tab title.
            mAdapetr.addFragment(fightChannelBeans.get(i).getGc_name(),
                    tabLayoutFragmentA);
        }
        rv_logestic.setAdapter(mAdapetr);
        // Tabs are built from the adapter that was just set, so setAdapter must come first.
        tl_home.setupWithViewPager(rv_logestic);
        // Scrollable mode keeps every tab reachable, since the number of categories comes from the
        // server and can vary.
        tl_home.setTabMode(TabLayout.MODE_SCROLLABLE);

    }
}
