package com.zalvora.store.common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvora.store.adapter.CircleImageViewAdapter;
import com.zalvora.store.home.AnchorAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * Builds the sections of a special page: those of the category pages, plus the round navigation icons
 * and the anchors that jump to a section of the page.
 */
public class SpecialViewGeneralHelper extends ViewGeneralHelper {

    /** navigation: round icons, five a row; a tap goes to ShopHelper.globalClick. */
    public static View generalIcon(Context context, JSONObject data) {
        List<JSONObject> items = items(data);
        if (items.isEmpty()) {
            return null;
        }
        return list(context, data, new GridLayoutManager(context, 5), new CircleImageViewAdapter(items));
    }

    /** anchor: a row of anchors; a tap hands the item's data (the tag of a section) to the listener. */
    public static View generalAnchor(Context context, JSONObject data, AnchorAdapter.AnchorListener listener) {
        List<JSONObject> items = items(data);
        if (items.isEmpty()) {
            return null;
        }
        AnchorAdapter adapter = new AnchorAdapter(items);
        adapter.setAnchorListener(listener);
        return list(context, data, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), adapter);
    }
}
