/*
 * Shows a full-screen popup that lists cart entries from a JSONArray and keeps exactly one row
 * selected. The OK button opens BuyStep1Activity for the selected entry. init must run after the
 * content view exists, and it builds the adapter whose selection state the OK button reads.
 */
package com.zalvora.store.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.type.BuyStep1Activity;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckFloat extends BaseFullScreenFloat {

    public CheckFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_checkcart_float);
    }

    /**
     * This stays null until init runs, which is why the OK handler checks it.
     */
    CheckAdapter mAdapter;

    public void init( JSONArray datas) {
        View view = getContentView();


        RecyclerView recyclerView = view.findViewById(R.id.cartData);
        TextView btn0 = view.findViewById(R.id.cancel);
        TextView btn1 = view.findViewById(R.id.ok);

        mAdapter = new CheckAdapter(ShopHelper.jsonArray2List(datas));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Binding lets getRecyclerView return this list, which the row click handler needs to find
        // the previously selected button.
        mAdapter.bindToRecyclerView(recyclerView);
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter == null)
                    return;
                JSONObject data = mAdapter.getCurrent();
                // data stays null until the selected row has been bound, so an empty array makes
                // OK do nothing.
                if (data == null)
                    return;
                Intent intent = new Intent(getContext(), BuyStep1Activity.class);
                // ifcart=1 marks the purchase as coming from the cart; the other extras are read
                // from the selected entry as strings.
                intent.putExtra("ifcart", 1);
                intent.putExtra("g_crosstype", data.optString("g_crosstype"));
                intent.putExtra("is_huangdao", data.optString("is_huangdao"));
                intent.putExtra("cart_id", data.optString("cart_id"));
                getContext().startActivity(intent);

            }
        });
    }
    class CheckAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public CheckAdapter(List<JSONObject> data) {
            super(R.layout.view_checkcart_item, data);
        }
        /**
         * pos starts at 0, so the first row is selected by default and sets data when it is bound.
         */
        int pos = 0;
        JSONObject data;
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {

            // The count gets a "件" suffix, so a count of 3 shows "3件".
            helper.setText(R.id.num, item.optInt("count") + "件");
            int type = item.optInt("g_crosstype");
            TextView textView = helper.getView(R.id.title);
            textView.setText(item.optString("full_name"));
            // The drawable is cleared for other types because a recycled holder would otherwise
            // keep the icon from an earlier row.
            if (type == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_quan, 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            final int position = helper.getAdapterPosition();
            ImageButton ib = helper.getView(R.id.image);
            // The tag lets the click handler find a row's button by position; row 2 is tagged
            // "image2".
            ib.setTag("image" + position);
            // Selection is worked out again on each bind, so recycled views follow pos rather than
            // old state.
            ib.setSelected(position == pos);
            if (ib.isSelected()) {
                data = item;
            }
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the previous row is off screen, its button is not found and is left
                    // alone; it shows as unselected when it is bound again, because pos has moved.
                    if (position != pos) {
                        // deselect the previously chosen row, then select this one
                        ImageButton previous = getRecyclerView().findViewWithTag("image" + pos);
                        if (previous != null)
                            previous.setSelected(false);
                        ib.setSelected(true);
                        pos = position;
                        data = item;
                    }
                }
            });
        }

        /**
         * This returns the entry of the selected row, or null if that row has never been bound.
         */
        public JSONObject getCurrent() {
            return data;
        }
    }
}
