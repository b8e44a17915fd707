/*
 * Builds the earnings-guide screen on top of BaseListActivity. This class supplies the request
 * URL, result type and adapter, and adds a header that switches between a ranking panel and an
 * application-status panel, plus a footer. A single load of the POPULARIZE response drives the
 * screen: it toggles the header title, divider and footer on whether the activity list is empty.
 * It also chooses the header state from the user's CPS status and hands the whole response, and
 * its activity list, to the adapter. One onClick handles the help link, the income and rank panels
 * and the apply button, passing the stored ranking or channel id on to the next screen.
 */
package com.zalvora.store.ui.activity.user.cps;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiUrls;
import com.zalvora.store.api.RequestHelper;
import com.zalvora.store.share.ShareHelper;
import com.zalvora.store.model.Popularize;
import com.zalvora.store.ui.adapter.PopularizeAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;

import java.lang.reflect.Type;

/** 
 *  类名  PopularizeActivity 
 *  功能描述： 帮助中心/赚钱攻略/
 */
public class PopularizeActivity extends BaseListActivity {

    private  RelativeLayout popularizedLayout;
    private  RelativeLayout incomeLayout;
    private  RelativeLayout rankLayout;
    private  RelativeLayout noPopularizeLayout;

    private TextView myRankText;
    private TextView submitTipText;
    private TextView submitContentText;
    private Button submitButton;
    private ImageView statusImage;

    private View headerView;
    private View footerView;

    /**
     * Set only when the status is 1, so the income and rank screens receive a null ranking in
     * every other state.
     */
    private String userRanking;
    /**
     * Keeps the int default of 0 until a response with a non-empty activity list is parsed, and
     * that is the value the apply button forwards until then.
     */
    private int channelId;

    @Override
    protected ApiClient prepareRequest(ApiClient request) {
        return RequestHelper.prepare(request);
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.POPULARIZE;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<Popularize>>(){}.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        return new PopularizeAdapter(this);
    }

    /**
     * This single listener serves the top bar's right text, the income and rank panels, and the
     * apply button; other view ids do nothing.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()){
            case R.id.txt_right:        //跳转到网页
                bundle = new Bundle();
                IntentUtils.startActivity(PopularizeActivity.this, WebmanualActivity.class,bundle);
                break;

            case R.id.relative_left:        //跳转到收益
                bundle = new Bundle();
                bundle.putString("cpsRanking",this.userRanking);
                IntentUtils.startActivity(PopularizeActivity.this, IncomeActivity.class,bundle);
                break;

            case R.id.relative_right:        //跳转到排名
                bundle = new Bundle();
                bundle.putString("cpsRanking", userRanking);
                IntentUtils.startActivity(PopularizeActivity.this, MyRankAct.class, bundle);
                break;

            // The apply screen gets the channel id of the first activity in the last loaded
            // response.
            case R.id.btn_bucome:        //推广员申请
                bundle = new Bundle();
                bundle.putInt("channel_id",channelId);
                IntentUtils.startActivity(this, ApplyActivity.class, bundle);
                break;


        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.popularize;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The header has to be inflated here, because initExtra and onDataLoaded use the panel,
        // text and button fields that addHeaderView assigns.
        addHeaderView();
        addFooterView();
    }

    //添加尾布局
    private void addFooterView() {

        // Inflated without a parent, then attached as a list footer. Its visibility is later
        // switched on whether the activity list is empty.
        footerView = getLayoutInflater().inflate(R.layout.popularize_foot,null);
        listView.addFooterView(footerView);
    }


    //添加头布局
    private void addHeaderView() {

         headerView = getLayoutInflater().inflate(R.layout.popularize_head,null);

        popularizedLayout = (RelativeLayout) headerView.findViewById(R.id.relative_ispop);
        noPopularizeLayout = (RelativeLayout) headerView.findViewById(R.id.relative_nopop);
        incomeLayout = (RelativeLayout) headerView.findViewById(R.id.relative_left);
        rankLayout = (RelativeLayout) headerView.findViewById(R.id.relative_right);
        myRankText = (TextView) headerView.findViewById(R.id.text_wodepaiming);

        statusImage = (ImageView) headerView.findViewById(R.id.img_smiling);
        submitTipText = (TextView) headerView.findViewById(R.id.txt_submit_tip);
        submitContentText = (TextView) headerView.findViewById(R.id.txt_submit_content);
        submitButton = (Button) headerView.findViewById(R.id.btn_bucome);
        submitButton.setOnClickListener(this);

        listView.addHeaderView(headerView);

    }

    /**
     * This uses incomeLayout and rankLayout, so it relies on addHeaderView having already run in
     * initViews.
     */
    @Override
    protected void initExtra() {
        topBarView.setTitle("赚钱攻略");
        topBarView.setRightText( "帮助中心", this);

        incomeLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);

        //关闭下拉加载
        refreshLayout.setPullDownRefreshEnable(false);

        //关闭上拉加载
        refreshLayout.setIsLoadingMoreEnabled(false);
        ShareHelper.init(this);

    }

    @Override
    protected void onDataLoaded(Object result, boolean fromCache, String key) {
        // The key of this list's request is its URL, so only the POPULARIZE response is handled
        // here.
        if (ApiUrls.POPULARIZE.equals(key)){
            Popularize popularize = (Popularize) result;

            // A non-empty activity list shows the header title, the divider line and the footer;
            // an empty list hides all three.
            if (popularize.getActivity().size() != 0){              //活动

                // Integer.parseInt throws NumberFormatException if the first activity's channel id
                // is not a plain integer.
                channelId = Integer.parseInt(popularize.getActivity().get(0).getChannel_id());
                TextView text_title = (TextView) headerView.findViewById(R.id.txt_title);
                text_title.setVisibility(View.VISIBLE);
                ImageView imageView_line = (ImageView) headerView.findViewById(R.id.img_line);
                imageView_line.setVisibility(View.VISIBLE);

                footerView.setVisibility(View.VISIBLE);

            }else {
                TextView text_title = (TextView) headerView.findViewById(R.id.txt_title);
                text_title.setVisibility(View.GONE);
                ImageView imageView_line = (ImageView) headerView.findViewById(R.id.img_line);
                imageView_line.setVisibility(View.GONE);

                footerView.setVisibility(View.GONE);
            }


            int status = popularize.getCps_user_status(); //cps_user_status;0-待审核;1-审核成功;2-审核失败;3-未申请;4-用户被冻结

            // Status 1 shows the ranking panel and each other handled status shows the application
            // panel with its own image and texts. A status outside 0 to 4 leaves the header as it
            // was.
            if (status == 0){
                popularizedLayout.setVisibility(View.GONE);
                noPopularizeLayout.setVisibility(View.VISIBLE);

                statusImage.setImageResource(R.mipmap.pop_smiling);
                submitTipText.setText("提交成功！");
                submitContentText.setText("我们会在一个工作日内进行审核");
                submitButton.setVisibility(View.GONE);

            }else if(1 == status){
                popularizedLayout.setVisibility(View.VISIBLE);
                noPopularizeLayout.setVisibility(View.GONE);
                userRanking = popularize.getCps_user_ranking();
                myRankText.setText("第"+userRanking+"名");
            }else if (2 == status){
                popularizedLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                noPopularizeLayout.setVisibility(View.VISIBLE);

                statusImage.setImageResource(R.mipmap.pop_cry);
                submitTipText.setText("审核未通过");
                submitContentText.setText("点击右侧按钮重新申请");
                submitButton.setText("重新申请成为推广员");
                submitButton.setVisibility(View.VISIBLE);
            }else if (3 == status){
                submitButton.setVisibility(View.VISIBLE);
                popularizedLayout.setVisibility(View.GONE);
                noPopularizeLayout.setVisibility(View.VISIBLE);

                statusImage.setImageResource(R.mipmap.pop_rmb);
                submitTipText.setText("成为示例网店推广员");
                submitContentText.setText("立即赚钱！");
                submitButton.setText("申请成为推广员");
                submitButton.setVisibility(View.VISIBLE);

            }else if (4 == status){
                submitButton.setVisibility(View.GONE);
                popularizedLayout.setVisibility(View.GONE);
                noPopularizeLayout.setVisibility(View.VISIBLE);

                statusImage.setImageResource(R.mipmap.pop_cry);
                submitTipText.setText("用户被冻结！");
                submitContentText.setText("请联系客服人员");
            }

            // The cast holds because createAdapter always builds a PopularizeAdapter. The response
            // is given to it before setItems supplies the activity rows.
            PopularizeAdapter mAdapter = (PopularizeAdapter) adapter;
            mAdapter.setPopularize(popularize);
            adapter.setItems(popularize.getActivity());

        }
    }
}
