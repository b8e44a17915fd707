/*
 * Shows the state of a pull-to-refresh frame as a title line and a last-update line, driven by the
 * PtrUIHandler callbacks the frame makes. The texts array is read by index: 0 on reset, on prepare
 * and while pulled short of the refresh offset; 1 once pulled past it; 2 when the refresh begins;
 * 3 when it completes. The last-update time is kept in its own SharedPreferences file under a key
 * set by setLastUpdateTimeRelateObject. It is read when a pull is prepared and written when a
 * refresh completes, so it outlives the screen.
 */
package com.zalvora.store.widght;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The header of a pull-to-refresh list: what the pull will do, and when the list was last updated
 * (kept per relate object, across screens).
 */
public class PtrHeaderView extends LinearLayout implements PtrUIHandler {

    private static final String PREFS = "ptr_last_update";

    private final TextView title;
    private final TextView time;
    private final String[] texts;
    /**
     * Stays null until setLastUpdateTimeRelateObject is called; while it is null, no time is read
     * or written.
     */
    private String key;

    public PtrHeaderView(Context context) {
        this(context, context.getResources().getStringArray(R.array.ptr_header_text));
    }

    PtrHeaderView(Context context, String[] texts) {
        super(context);
        this.texts = texts;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 12 dp converted to pixels by hand, truncated rather than rounded.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        title = new TextView(context);
        time = new TextView(context);
        time.setTextSize(11);
        addView(title);
        addView(time);
        // The texts array must hold at least four entries, since the callbacks read indexes up to
        // 3.
        title.setText(texts[0]);
    }

    /** The list whose last update time this view shows. */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is built from class names, not from the object itself, so two instances of one
        // class share a stored time. A PtrFooterView gets a key different from a header's because
        // of its own class name. A null object throws NullPointerException.
        key = getClass().getName() + ":" + object.getClass().getName();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        title.setText(texts[0]);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        title.setText(texts[0]);
        // A stored value of 0, or no key, means never refreshed and leaves the time line empty.
        long last = key == null ? 0 : prefs().getLong(key, 0);
        // Formats as month-day hour:minute in the default time zone, with a new formatter on each
        // prepare.
        time.setText(last == 0 ? "" : getContext().getString(R.string.ptr_last_update, new SimpleDateFormat("MM-dd HH:mm").format(new Date(last))));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        title.setText(texts[2]);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        title.setText(texts[3]);
        if (key != null) {
            // The write is asynchronous with apply, and the new time appears on the next prepare.
            prefs().edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Only while the finger is down and the frame is preparing. Below the refresh offset
            // it shows texts[0]; at or past it, texts[1]. With an offset of 120, y 90 picks 0 and
            // y 130 picks 1.
            title.setText(texts[indicator.getCurrentPosY() < indicator.getOffsetToRefresh() ? 0 : 1]);
        }
    }
}
