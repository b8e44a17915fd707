/*
 * Builds the tabbed article area. loadUIData fetches the article categories, puts a recommended
 * entry in front of them and hands the list to showHome1. showHome1 creates one FindFragment per
 * category, gives each its category through setOrderType, collects them in a
 * TabLayoutFragmentPageAdapter on the ViewPager and links the TabLayout to it. The request starts
 * as soon as initViewID has found both views.
 */
package com.zalvora.store.ui.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.R;
import com.zalvora.store.TabLayoutFragmentPageAdapter;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.bean.FindClassBean;
import com.zalvora.store.bean.Navbean;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class FindFirstFragment extends BaseFragment {
    private static final String TAG = "";
    private TabLayout tl_home;
    private ViewPager rv_logestic;
    private TabLayoutFragmentPageAdapter<FindFragment> mAdapetr;
    private ArrayList<Navbean> beanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_first_find_view, container, false);
        MyExceptionHandler.getInstance().setContext(getActivity());
        initViewID(root);
        return root;
    }

    public void initViewID(View view) {
        tl_home = view.findViewById(R.id.tl_home);
        rv_logestic = view.findViewById(R.id.rv_logestic);
        beanList = new ArrayList<>();
        loadUIData();
    }

    public void loadUIData() {
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=cms_article&op=class",
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {

                        if (data.getCode() == 200) {
                            ArrayList<FindClassBean> findListBeans = FindClassBean.newInstanceList((data.getJson()));
                            // The inserted entry has empty id fields and becomes the first tab, so
                            // the fetched categories start at index 1.
                            findListBeans.add(0, new FindClassBean("", "推荐", ""));

                            // Pages are built only on a 200 response; any other code shows the
                            // load error toast and leaves the pager empty.
                            showHome1(findListBeans);

                        } else {
                            Toast.makeText(getActivity(),
                                    R.string.load_error, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });


    }

    private void showHome1(ArrayList<FindClassBean> findListBeans) {
        // 每个分类一个标签页和对应的页面
        mAdapetr = new TabLayoutFragmentPageAdapter<>(getChildFragmentManager());
        for (int i = 0; i < findListBeans.size(); i++) {
            FindFragment tab = new FindFragment();
            // Each page receives its category before it is added to the adapter.
            tab.setOrderType(findListBeans.get(i), "", context);
            mAdapetr.addFragment(findListBeans.get(i).getClass_name(), tab);
        }
        rv_logestic.setAdapter(mAdapetr);
        // setupWithViewPager builds the tabs from the adapter, so the adapter is set first;
        // scrollable mode lets the tab strip scroll when the categories don't fit.
        tl_home.setupWithViewPager(rv_logestic);
        tl_home.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
}
