/*
 * Lists the deal goods of one session and counts down to the session boundary at START_HOUR. The
 * "type" argument picks the data: "0" shows recommend_goods with time until the current session
 * ends, anything else shows tomorrow_recommend_goods with time until the next one starts.
 * onCreateView binds views and builds an empty adapter, onViewCreated requests the list, and the
 * response fills the adapter, sets timeCount and starts a Handler loop that redraws hours, minutes
 * and seconds once a second until onDestroyView stops it.
 */
package com.zalvora.store.ui.Timelimit;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvora.store.R;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.TypefaceTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeLimitFragment extends BaseFragment {

    @BindView(R.id.time)
    TypefaceTextView tvTime;
    @BindView(R.id.hour)
    TypefaceTextView hour;
    @BindView(R.id.minute)
    TypefaceTextView minute;
    @BindView(R.id.second)
    TypefaceTextView second;
    @BindView(R.id.timeLayout)
    LinearLayout timeLayout;
    @BindView(R.id.content)
    RecyclerView content;
    Unbinder unbinder;


    /**
     * Read in setArguments; both the response callback and the adapter's convert compare it with
     * "0", so it must be set before either runs.
     */
    String type;
    /**
     * Created with no Looper argument, so it posts to the thread that built the fragment.
     */
    Handler handler = new Handler();
    /**
     * Each run shows timeCount split into hours, minutes and seconds, takes one second off and
     * reposts itself a second later, so the count moves in fixed 1000 ms steps rather than being
     * re-read from the clock.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (timeCount > 0) {
                // Example: 3,725,400 ms gives 3725 s, so h = 1, m = 125 / 60 = 2, s = 5, drawn as
                // 01, 02, 05; hours are not wrapped at 24.
                long currentSec = timeCount / 1000;
                long h = currentSec / 60 / 60;
                long m = currentSec % 3600 / 60;
                long s = currentSec % 60;
                hour.setText(String.format("%02d", h));
                minute.setText(String.format("%02d", m));
                second.setText(String.format("%02d", s));
                timeCount -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                // At zero or below the loop ends, the digits stay as last drawn, and any pending
                // post of this runnable is dropped.
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Milliseconds left to the session boundary; written by loadData's callback, then read and
     * decremented by runnable.
     */
    long timeCount = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeliemnt_frament, container, false);
        // Binding comes before initAdapter, which needs the content RecyclerView.
        unbinder = ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts once the view exists, since its callback writes to the bound views.
        loadData();
    }

    public void initAdapter() {
        // Starts empty; the response replaces the list through setNewData, and while the list
        // stays empty the empty view set below is shown.
        timeLimitAdapter = new TimeLimitAdapter(new ArrayList<JSONObject>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        content.setLayoutManager(linearLayoutManager);
        content.setAdapter(timeLimitAdapter);
        timeLimitAdapter.setEmptyView(ShopHelper.emptyListView(getContext(), "暂无参加活动的商品"));
    }

    TimeLimitAdapter timeLimitAdapter;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Captures type as soon as arguments are set; args must not be null, or the getString call
        // throws.
        type = args.getString("type");
    }

    private void loadData() {
        // Same request as the host activity; both pages fetch the full response and each keeps
        // only the array for its type.
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=spike&op=spike_list_3&key=" + MainApplication.getInstance().getLoginKey(), null, MainApplication.getInstance(),
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        try {
                            JSONObject json = new JSONObject(data.getJson());
                            // optJSONArray gives null when the key is missing or not an array,
                            // which the checks below treat the same as an empty list.
                            JSONArray goods = json.optJSONArray("recommend_goods");
                            JSONArray tomorrowGoods = json.optJSONArray("tomorrow_recommend_goods");
                            if (type.equals("0")) {
                                // With no goods the countdown row is hidden and the adapter keeps
                                // its previous list, which at first is the empty one.
                                if (goods != null && goods.length() != 0) {
                                    timeLayout.setVisibility(View.VISIBLE);
                                    timeLimitAdapter.setNewData(ShopHelper.jsonArray2List(goods));
                                    timeLimitAdapter.notifyDataSetChanged();
                                } else {
                                    timeLayout.setVisibility(View.GONE);
                                }
                                long nowTime = System.currentTimeMillis();
                                Calendar c = Calendar.getInstance();
                                int hour = c.get(Calendar.HOUR_OF_DAY);
                                tvTime.setText("距离本场结束：");
                                // Target is the next START_HOUR:00:00 in local time: today if the
                                // hour is still before it, otherwise tomorrow. Example: at
                                // 08:30:00 it is 1.5 h, 5,400,000 ms, away; at 15:00:00 it is 19
                                // h, 68,400,000 ms.
                                if (hour < START_HOUR) {
                                    c.set(Calendar.HOUR_OF_DAY, START_HOUR);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    timeCount = c.getTimeInMillis() - nowTime;
                                } else {
                                    c.set(Calendar.HOUR_OF_DAY, START_HOUR);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    // Calendar.add carries over month and year ends, so the last
                                    // day of a month still yields the correct next day.
                                    c.add(Calendar.DAY_OF_YEAR, 1);
                                    timeCount = c.getTimeInMillis() - nowTime;
                                }
                            } else {
                                if (tomorrowGoods != null && tomorrowGoods.length() != 0) {
                                    timeLayout.setVisibility(View.VISIBLE);
                                    timeLimitAdapter.setNewData(ShopHelper.jsonArray2List(tomorrowGoods));
                                    timeLimitAdapter.notifyDataSetChanged();
                                } else {
                                    timeLayout.setVisibility(View.GONE);
                                }

                                // This branch computes the same target as the one above; only the
                                // label and the list differ.
                                tvTime.setText("距离本场开始：");
                                long nowTime = System.currentTimeMillis();
                                Calendar c = Calendar.getInstance();
                                int hour = c.get(Calendar.HOUR_OF_DAY);
                                if (hour < START_HOUR) {
                                    c.set(Calendar.HOUR_OF_DAY, START_HOUR);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    timeCount = c.getTimeInMillis() - nowTime;
                                } else {
                                    c.set(Calendar.HOUR_OF_DAY, START_HOUR);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    c.add(Calendar.DAY_OF_YEAR, 1);
                                    timeCount = c.getTimeInMillis() - nowTime;
                                }
                            }
                            // Removing before posting keeps a single loop running when data loads
                            // again; two loops would take two seconds off per second.
                            handler.removeCallbacks(runnable);
                            handler.post(runnable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hour of day, 0 to 23, where one session ends and the next begins.
     */
    final int START_HOUR = 10;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loop is stopped before unbinding so it never writes to the cleared hour, minute and
        // second fields.
        handler.removeCallbacks(runnable);
        unbinder.unbind();
    }

    /**
     * One row per JSONObject, inflated from time_limit_item; convert runs each time a row is
     * bound, including recycled rows, so every state is set in both directions.
     */
    class TimeLimitAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public TimeLimitAdapter(@Nullable List<JSONObject> data) {
            super(R.layout.time_limit_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final JSONObject item) {
            if (type.equals("0")) {
                // Sold out when goods_stock is at most sold_number; missing fields read as 0, so a
                // row with neither counts as sold out. Example: stock 50 and sold 50 disable
                // option and switch zhezhao through setGone.
                if (item.optInt("goods_stock") <= item.optInt("sold_number")) {
                    helper.getView(R.id.option).setEnabled(false);
                    helper.setGone(R.id.zhezhao, true);
                } else {
                    helper.getView(R.id.option).setEnabled(true);
                    helper.setGone(R.id.zhezhao, false);
                }
            } else {
                if (item.optInt("goods_stock") <= item.optInt("sold_number")) {
                    helper.setGone(R.id.zhezhao, true);
                } else {
                    helper.setGone(R.id.zhezhao, false);
                }
                // Rows of the next session always have option disabled, whatever the stock.
                helper.getView(R.id.option).setEnabled(false);
            }
            helper.setText(R.id.option, item.optString("title_short"));
            ShopHelper.loadImage(getContext(), (ImageView) helper.getView(R.id.image), item.optString("goods_image_url"));
            helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("platform_spike_price"));
            TextView mackPrice = helper.getView(R.id.macketPrice);
            mackPrice.setText(ShopHelper.getSymbol() + item.optString("goods_price"));
            mackPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            String specialTitle = item.optString("spike_goods_title");

            // Falls back to goods_name when ShopHelper.isEmpty is true for spike_goods_title.
            helper.setText(R.id.goodsName, ShopHelper.isEmpty(specialTitle) ? item.optString("goods_name") : specialTitle);
            // The drop is shown to two decimals: goods_price 199.00 and platform_spike_price
            // 149.50 give 49.50; a missing price reads as NaN.
            helper.setText(R.id.zhijiang, "直降\n" + ShopHelper.getSymbol() + String.format("%.2f", (item.optDouble("goods_price") - item.optDouble("platform_spike_price"))));

            // Name, option button and image all open the same goods detail; listeners are set on
            // every bind so a recycled row points at its current item.
            helper.getView(R.id.goodsName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopHelper.showGoods(getContext(), item.optString("goods_id"));
                }
            });
            helper.getView(R.id.option).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopHelper.showGoods(getContext(), item.optString("goods_id"));
                }
            });
            helper.getView(R.id.image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopHelper.showGoods(getContext(), item.optString("goods_id"));
                }
            });


        }
    }
}
