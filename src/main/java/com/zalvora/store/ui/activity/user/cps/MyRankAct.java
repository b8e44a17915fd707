/*
 * Shows the signed-in user's ranking for the current month and for last month on two swipeable
 * pages, each holding a list of the top entries, plus one shared header with income, rank, tip and
 * channel title. initData requests the current month and wires the pager and the two tabs.
 * onDataLoaded tells the two results apart by their request key. It stores each result, gives that
 * month's list a new TopRankAdapter, and refreshes the header only for the page on screen. Last
 * month is fetched only when its page is first selected. After that, both cached results are
 * reused when the user switches pages.
 */
package com.zalvora.store.ui.activity.user.cps;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.model.UserRank;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.TopBarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.IntentUtils;

import java.util.ArrayList;

/**
 * ******************************************************************
 * 文件作用：排名信息
 * <p/>
 * *******************************************************************
 */
public class MyRankAct extends AppBaseActivity{

    /**
     * Shared between both months: the rank of the page on screen fills this bar title
     * and the income, rank and tip texts below.
     */
    private TopBarView topBarView2;
    /**
     * Page 0 holds the current month and page 1 holds last month; onDataLoaded and onPageSelected
     * both test getCurrentItem against these two indices.
     */
    private ViewPager contentPager;
    private TextView lastMonthTab;
    private TextView currentMonthTab;
    /**
     * Both month lists are built in code rather than found in the layout, and they become the
     * pager's pages through pageViews.
     */
    private RecyclerView currentMonthList;
    private RecyclerView lastMonthList;

    /**
     * The order items are added in fixes the page index, so currentMonthList must stay first and
     * lastMonthList second.
     */
    private ArrayList<RecyclerView> pageViews;
    private TextView estimateIncomeText;
    private TextView rankText;
    private TextView tipText;

    /**
     * Both ranks stay null until their response arrives, and onPageSelected treats null as the cue
     * to send the request.
     */
    private UserRank currentMonthRank;
    private UserRank lastMonthRank;

    /**
     * Each key is passed both to requestRank and to createCallback, and comes back as the key
     * argument of onDataLoaded.
     */
    private static final String CURRENT_MONTH_KEY = "curr_month";
    private static final String LAST_MONTH_KEY = "last_month";

    @Override
    protected void onDataLoaded(Object result, String key) {
        // The key tells the two month requests apart. Each result fills only its own list, and
        // showRank rewrites the shared header only while that month's page is on screen.
        if (CURRENT_MONTH_KEY.equals(key)) {
            // The cast assumes the callback delivers a UserRank for this key.
            currentMonthRank = (UserRank) result;
            // A fresh adapter is built for each result, so a repeated response replaces the list
            // rather than adding to it.
            TopRankAdapter adapter = new TopRankAdapter(currentMonthRank.getTop_list());
            currentMonthList.setAdapter(adapter);

            if (contentPager.getCurrentItem() == 0) {
                showRank(currentMonthRank);
            }
        } else if (LAST_MONTH_KEY.equals(key)) {
            lastMonthRank = (UserRank) result;
            TopRankAdapter adapter = new TopRankAdapter(lastMonthRank.getTop_list());
            lastMonthList.setAdapter(adapter);

            if (contentPager.getCurrentItem() == 1) {
                showRank(lastMonthRank);
            }
        }
    }

    /**
     * The back amount is turned into a string by concatenation before formatting, so a numeric
     * amount reaches MoneyFormatter as its decimal text.
     */
    private void showRank(UserRank rank) {
        estimateIncomeText.setText(MoneyFormatter.format("" + rank.getBack_amount()));
        rankText.setText(rank.getRanking());
        tipText.setText(rank.getTip());
        topBarView2.setTitle(rank.getChannel_name());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_rank;
    }
    @Override
    protected void initViews() {
        super.initViews();
        topBarView2 = (TopBarView) findViewById(R.id.top_bar_view);
        contentPager = (ViewPager) findViewById(R.id.vp_rank_content);
        lastMonthTab = (TextView) findViewById(R.id.tv_last_month_rank);
        currentMonthTab = (TextView) findViewById(R.id.tv_current_month_rank);
        currentMonthList = new RecyclerView(this);
        currentMonthList.setLayoutManager(new LinearLayoutManager(this));
        // A single LayoutParams instance is shared by both lists: full width, with the height
        // wrapping the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        currentMonthList.setLayoutParams(layoutParams);
        lastMonthList = new RecyclerView(this);
        lastMonthList.setLayoutManager(new LinearLayoutManager(this));
        lastMonthList.setLayoutParams(layoutParams);
        estimateIncomeText = (TextView) findViewById(R.id.tv_estimate_income);
        rankText = (TextView) findViewById(R.id.tv_rank);
        tipText = (TextView) findViewById(R.id.tv_rank_tip);
    }
    @Override
    protected void initData() {
        super.initData();
            // Only the current month is requested up front. ViewPager does not call onPageSelected
            // for the page it opens on, so this request is what fills page 0.
            ApiCalls.requestRank( CURRENT_MONTH_KEY, createCallback(CURRENT_MONTH_KEY, false));
            // The right-hand bar action opens the income screen and passes on the cpsRanking value
            // this activity received in its extras.
            topBarView2.setRightText( "收益",new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cpsRanking", extras.getString("cpsRanking"));
                    IntentUtils.startActivity(MyRankAct.this, IncomeActivity.class, bundle);
                }
            });
        // pageViews must be filled before the pager adapter is set, because getCount and
        // instantiateItem read it.
        pageViews = new ArrayList<>();
        pageViews.add(currentMonthList);
        pageViews.add(lastMonthList);

        contentPager.setAdapter(new RankPagerAdapter());
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page swaps the tab styling: the chosen tab gets ranking_button_bg
                // with white text, and the other gets ranking_button_bg2 with the fixed colour.
                if (position == 0) {
                    currentMonthTab.setBackgroundResource(com.zalvora.store.R.mipmap.ranking_button_bg);
                    currentMonthTab.setTextColor(getResources().getColor(com.zalvora.store.R.color.white));
                    lastMonthTab.setTextColor(Color.parseColor("#ff5489"));
                    lastMonthTab.setBackgroundResource(com.zalvora.store.R.mipmap.ranking_button_bg2);

                    // If no result is cached yet, the month is requested and the header waits for
                    // onDataLoaded. Otherwise the stored result is shown straight away with no new
                    // request.
                    if (currentMonthRank == null) {
                        ApiCalls.requestRank( CURRENT_MONTH_KEY, createCallback(CURRENT_MONTH_KEY, false));
                    } else {
                        showRank(currentMonthRank);
                    }
                } else if (1 == position) {
                    currentMonthTab.setBackgroundResource(com.zalvora.store.R.mipmap.ranking_button_bg2);
                    lastMonthTab.setBackgroundResource(com.zalvora.store.R.mipmap.ranking_button_bg);
                    currentMonthTab.setTextColor(Color.parseColor("#ff5489"));
                    lastMonthTab.setTextColor(getResources().getColor(com.zalvora.store.R.color.white));

                    if (lastMonthRank == null) {
                        ApiCalls.requestRank( LAST_MONTH_KEY, createCallback(LAST_MONTH_KEY, false));
                    } else {
                        showRank(lastMonthRank);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tabs only move the pager; styling and loading happen in onPageSelected, so a tap and
        // a swipe follow the same path.
        currentMonthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(0);
            }
        });

        lastMonthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(1);
            }
        });
    }
    /**
     * Serves the two prebuilt lists in pageViews as pages, adding and removing the same view
     * objects instead of inflating new ones.
     */
    class RankPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in pageViews, so instantiateItem can add the
            // same list, with its adapter, back again.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));

            return pageViews.get(position);
        }
    }
    /**
     * Binds one month's top entries into rows. The first three rows get special badge and cap
     * images, and every row shows its 1-based rank, portrait, name, back amount and two count
     * lines.
     */
    class TopRankAdapter extends RecyclerView.Adapter<TopRankAdapter.RankItemHolder> {

        private ArrayList<UserRank.TopList> items;

        public TopRankAdapter(ArrayList<UserRank.TopList> ranks) {
            this.items = ranks;
        }

        @Override
        public RankItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RankItemHolder(LayoutInflater.from(MyRankAct.this)
                    .inflate(com.zalvora.store.R.layout.rank_content_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RankItemHolder holder, int position) {
            UserRank.TopList rank = items.get(position);
            // Positions 0, 1 and 2 get their own badge background and cap image.
            if (position == 0) {
                holder.rankingText.setBackgroundResource(com.zalvora.store.R.mipmap.ranking_king_brand_icon);
                holder.capImage.setImageResource(com.zalvora.store.R.mipmap.ranking_king_icon);
            } else if (position == 1) {
                holder.rankingText.setBackgroundResource(com.zalvora.store.R.mipmap.ranking_sviler_brand_icon);
                holder.capImage.setImageResource(com.zalvora.store.R.mipmap.ranking_sviler_icon);
            } else if (position == 2) {
                holder.rankingText.setBackgroundResource(com.zalvora.store.R.mipmap.ranking_copper_brand_icon);
                holder.capImage.setImageResource(com.zalvora.store.R.mipmap.ranking_copper_icon);
            } else {
                // Rows below the top three clear both images, because a recycled holder may still
                // carry a top-three icon.
                holder.rankingText.setBackgroundResource(0);
                holder.capImage.setImageDrawable(null);
            }

            // The shown rank is the list position plus one, so position 4 displays "5".
            holder.rankingText.setText("" + (position + 1));
            appContext.imageLoader.loadImage(rank.getPortrait(), holder.portraitView, (Drawable) null);
            holder.nameText.setText(rank.getNick_name());
            holder.backAmountText.setText(MoneyFormatter.format("" + rank.getBack_amount()));
            // The text is cleared before appending, because a recycled holder would otherwise keep
            // the previous row's lines. Each of the two lines fills a format string with a count
            // and renders it as HTML, and a newline joins them.
            holder.orderAmountText.setText("");
            holder.orderAmountText.append(Html.fromHtml(
                    String.format(
                            getResources().getString(com.zalvora.store.R.string.rank_register_content),
                            rank.getRegister_num()
                    )
            ));
            holder.orderAmountText.append("\n");
            holder.orderAmountText.append(Html.fromHtml(
                    String.format(
                            getResources().getString(com.zalvora.store.R.string.rank_order_content),
                            rank.getEffect_order_num()
                    )
            ));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class RankItemHolder extends RecyclerView.ViewHolder {

            private TextView rankingText;
            private TextView nameText;
            private TextView orderAmountText;
            private TextView backAmountText;
            private ImageView capImage;
            private SimpleDraweeView portraitView;

            public RankItemHolder(View itemView) {
                super(itemView);
                rankingText = (TextView) itemView.findViewById(com.zalvora.store.R.id.tv_ranking);
                nameText = (TextView) itemView.findViewById(com.zalvora.store.R.id.tv_name);
                orderAmountText = (TextView) itemView.findViewById(com.zalvora.store.R.id.tv_order_amount);
                backAmountText = (TextView) itemView.findViewById(com.zalvora.store.R.id.tv_back_amount);
                capImage = (ImageView) itemView.findViewById(com.zalvora.store.R.id.iv_cap);
                portraitView = (SimpleDraweeView) itemView.findViewById(com.zalvora.store.R.id.sdv_head_portrait);
            }
        }
    }
}
