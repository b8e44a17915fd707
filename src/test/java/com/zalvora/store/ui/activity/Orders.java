package com.zalvora.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.view.GridEditText;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the check-out and order tests share: dialogs, list rows, results handed back, the server's rows. */
public final class Orders {
    private Orders() {
    }

    /** Types the six digits into the pay password prompt; the page answers 200 ms later. */
    public static void typePayPassword(String digits) {
        GridEditText field = (GridEditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_psw);
        for (char c : digits.toCharArray()) {
            field.getText().append(c);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A row of the list as the adapter draws it, with its own listeners. */
    public static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of the list (header rows count). */
    public static void tapRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        list.performItemClick(row(activity, position), position, position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static int rows(Activity activity) {
        return ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    public static void handBack(Activity from, Intent started, Activity finished) {
        assertEquals(true, finished.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public static JsonObject row(String table, String id) {
        return Json.find(ShopServer.get().state.table(table), "id", id);
    }
}
