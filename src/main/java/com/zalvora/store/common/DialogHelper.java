/*
 * Builds the search drop-down for goods screens as a single tappable text inside a PopupWindow. It
 * returns the window without showing it, so the caller chooses where to display it.
 */
package com.zalvora.store.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ui.home.SearchActivity;

/**
 * Popups the screens share.
 */
public class DialogHelper {

    /** The drop-down menu of a goods screen: its entry opens the search; a tap outside closes it. */
    public static PopupWindow initPopupWindow(final Activity activity) {
        TextView search = new TextView(activity);
        search.setText(R.string.search);
        search.setTextColor(Color.WHITE);
        search.setGravity(Gravity.CENTER);
        search.setPadding(ShopHelper.dp2px(20), ShopHelper.dp2px(12), ShopHelper.dp2px(20), ShopHelper.dp2px(12));
        // The final true makes the popup focusable, so it takes key input such as Back while it is
        // open.
        final PopupWindow popupWindow = new PopupWindow(search, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set alongside outside-touchable, which some Android releases
        // need before a touch outside will close the popup. The colour is black at about 80%
        // opacity.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popupWindow.setOutsideTouchable(true);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so it is not left floating over the screen that
                // the search opens on top of.
                popupWindow.dismiss();
                activity.startActivity(new Intent(activity, SearchActivity.class));
            }
        });
        return popupWindow;
    }
}
