/*
 * Lets the member tick gift cards from the available-card list and works out what they pay against
 * the amount passed to init. Taps toggle card ids in the chosen set. The adapter reads that set to
 * draw check marks, and shares() walks it in list order to split the amount. The sum line and the
 * confirm callback both come from that split. init must run before reset can redraw or any tap can
 * happen, because init creates the adapter and finds the sum view. The card list arrives
 * asynchronously, so the sum starts at 0.00.
 */
package com.zalvora.store.gift;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * 选择礼品卡: the member's usable gift cards; the chosen ones pay up to the amount given to init.
 * Confirming hands the deduction, the cards as "cardId|amount,cardId|amount" and their count to the
 * callback.
 */
public class GiftSelectFloat extends BaseFullScreenFloat {

    /**
     * Receives the total the cards pay, the per-card string built by params(), and how many cards
     * actually pay something.
     */
    public interface Callback {
        void deduction(double deduction, String params, int count);
    }

    Callback callback;
    double amount;
    GiftAdapter mAdapter;
    TextView sumView;
    /**
     * Holds card ids rather than positions, so a choice follows its card when the list is
     * replaced. A chosen id that is no longer in the list is never matched in shares().
     */
    final Set<String> chosen = new HashSet<>();

    public GiftSelectFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_gift_select_float);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Loads the usable cards; amount is what the cards may pay at most. */
    public void init(double amount) {
        this.amount = amount;
        View view = getContentView();
        sumView = view.findViewById(R.id.giftSum);
        RecyclerView recyclerView = view.findViewById(R.id.giftList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GiftAdapter(new ArrayList<JSONObject>());
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(ShopHelper.emptyListView(getContext(), getContext().getString(R.string.gift_list_empty)));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String id = mAdapter.getItem(position).optString("card_id");
                // remove returns false when the id was not chosen, so one tap adds a card and the
                // next tap removes it.
                if (!chosen.remove(id)) {
                    chosen.add(id);
                }
                // Redraws every check mark from chosen; showSum then recomputes the split, since
                // picking one card can leave a later card with nothing to pay.
                mAdapter.notifyDataSetChanged();
                showSum();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The count is the number of cards that pay, so a chosen card reached after
                    // the amount is covered is left out of the params and the count alike.
                    callback.deduction(deduction(), params(), shares().size());
                }
                dismiss();
            }
        });
        String url = "https://www.shop.example/app/v1.6/index.php?act=member_index&op=promotion_card_list&key="
                + MainApplication.getInstance().getLoginKey() + "&curpage=1&state_type=available&from_client=app";
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only a 200 reply replaces the list. A parse failure is logged and leaves the
                // current list, which is empty on first load, in place.
                if (data.getCode() == 200) {
                    try {
                        mAdapter.setNewData(ShopHelper.jsonArray2List(new JSONObject(data.getJson()).optJSONArray("card_list")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(getContext(), data.getJson());
                }
            }
        });
        // The adapter was just created empty, so this first sum shows 0.00 until the list arrives.
        showSum();
    }

    /** Clears the choice (the amount to pay changed). */
    public void reset() {
        chosen.clear();
        // mAdapter is set only in init, which also finds sumView, so a reset before init only
        // clears the set.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            showSum();
        }
    }

    /** What each chosen card pays, in list order, until the amount is covered. */
    private List<double[]> shares() {
        List<double[]> shares = new ArrayList<>();
        // left starts at the amount and shrinks with each chosen card. With amount 100 and chosen
        // cards of 60 and 70 in that order, the first pays 60 and the second pays min(70, 40) =
        // 40. A third chosen card would be skipped because left is then 0.
        double left = amount;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            JSONObject card = mAdapter.getData().get(i);
            if (chosen.contains(card.optString("card_id")) && left > 0) {
                double pay = Math.min(card.optDouble("card_price", 0), left);
                left -= pay;
                // The list index is stored as a double next to the share so params() can find the
                // card again; it is cast back to int there.
                shares.add(new double[] {i, pay});
            }
        }
        return shares;
    }

    /**
     * Recomputes the split on every call, so it matches the current choice and the current list.
     */
    double deduction() {
        double sum = 0;
        for (double[] share : shares()) {
            sum += share[1];
        }
        return sum;
    }

    String params() {
        StringBuilder params = new StringBuilder();
        for (double[] share : shares()) {
            // Locale.US keeps the decimal point a dot in every device language. The example above
            // gives a|60.00,b|40.00 for cards a and b.
            params.append(params.length() > 0 ? "," : "").append(mAdapter.getData().get((int) share[0]).optString("card_id"))
                    .append("|").append(String.format(Locale.US, "%.2f", share[1]));
        }
        return params.toString();
    }

    private void showSum() {
        // Reads the same split as confirm, so the shown deduction matches what the callback
        // receives.
        sumView.setText("抵扣" + ShopHelper.getSymbol() + String.format("%.2f", deduction()));
    }

    class GiftAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        GiftAdapter(List<JSONObject> data) {
            super(R.layout.view_gift_select_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.giftName, item.optString("card_title"));
            helper.setText(R.id.giftPrice, "余额：" + ShopHelper.getSymbol() + item.optString("card_price"));
            helper.setText(R.id.giftDate, item.optString("card_end_date"));
            // The check mark state is read from chosen on every bind, so recycled rows never carry
            // an old mark.
            helper.getView(R.id.giftChecked).setSelected(chosen.contains(item.optString("card_id")));
        }
    }
}
