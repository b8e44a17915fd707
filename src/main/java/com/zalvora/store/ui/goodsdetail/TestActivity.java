/*
 * Fills a paged recommendation grid with fifteen sample items and links a dot indicator to its
 * pages. onCreate looks up the views, attaches a RecommendFragmentAdapter to the PagingGridView,
 * gives the adapter the item list through onRefresh, and then builds the indicator. The indicator
 * takes its dot count from the adapter's getCount once, after onRefresh has run.
 */
package com.zalvora.store.ui.goodsdetail;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zalvora.store.R;
import com.zalvora.store.bean.goods.commendlist.CommendBean;
import com.zalvora.store.custom.MyGridView;
import com.zalvora.store.widght.PagingGridView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class TestActivity extends FragmentActivity{

    MagicIndicator mi_magicindicator;
    MyGridView gridViewCommend;
    RecommendFragmentAdapter mRecommendFragmentAdapter;
    PagingGridView vpRecommend;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goods_detail_recommend);
        gridViewCommend = findViewById(R.id.gridViewCommend);
        mi_magicindicator = findViewById(R.id.mi_magicindicator);
        vpRecommend = findViewById(R.id.vpRecommend);



        mRecommendFragmentAdapter = new RecommendFragmentAdapter(getSupportFragmentManager());
        vpRecommend.setAdapter(mRecommendFragmentAdapter);

        ArrayList<CommendBean> mCommendBeans= new ArrayList<>();
        CommendBean mObject;
        // Builds fifteen items, indexes 0 to 14, that share one image URL; the index is appended
        // to each name and price text.
        for(int i=0;i<15;i++){
            mObject= new CommendBean();
            mObject.setGoods_name("豆腐:"+i);
            mObject.setGoods_price("价格："+i);
            mObject.setGoods_image_url("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1521548876&di=643e7c19db07d1aeb46843b7f596efd4&src=http://img5.xiazaizhijia.com/walls/20160708/1440x900_2f172c09d079701.jpg");

            mCommendBeans.add(mObject);
        }


        mRecommendFragmentAdapter.onRefresh(mCommendBeans);
        initMagicIndicator1();
    }


    private void initMagicIndicator1()
    {
        // This is the same view already held in mi_magicindicator.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.mi_magicindicator);

        CircleNavigator circleNavigator = new CircleNavigator(this);
        // The count is read only here, so a later onRefresh does not change the number of dots.
        circleNavigator.setCircleCount(mRecommendFragmentAdapter.getCount());
        circleNavigator.setCircleColor(Color.BLUE);// 设置指示器指示的小圆点颜色

        magicIndicator.setNavigator(circleNavigator);
        // Binds to the ViewPager inside the PagingGridView so that swiping between pages moves the
        // highlighted dot.
        ViewPagerHelper.bind(magicIndicator, vpRecommend.getViewPager());
    }


}
