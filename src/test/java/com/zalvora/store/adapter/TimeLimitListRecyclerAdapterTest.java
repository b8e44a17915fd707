/*
 * Starts the in-process shop server and logs in member 1, then shows one spike goods of a session
 * that has not started yet through TimeLimitListRecyclerAdapter. It taps the start reminder and
 * first types a ten-digit number, which is refused at once with a toast. An eleven-digit number is
 * then sent and accepted, and the dialog closes. Because the server keeps the first reminder, a
 * second reminder for the same number must come after it and is refused while its dialog stays
 * open.
 */
package com.zalvora.store.adapter;

import static com.zalvora.store.MainLooper.idleUntil;
import static com.zalvora.store.MainLooper.login;
import static com.zalvora.store.MainLooper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvora.store.bean.TimeLimitbean;
import com.zalvora.store.bean.TimeLimitbottomBean;
import com.zalvora.store.custom.dialog.timiDialog;
import com.zalvora.store.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A spike goods that has not gone on sale yet: its start reminder takes a right phone number, once. */
@RunWith(RobolectricTestRunner.class)
public class TimeLimitListRecyclerAdapterTest {

    @Test
    public void theReminderTakesARightPhoneNumberOnce() {
        ShopServer.start();
        login("1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeLimitbean session = new Gson().fromJson("{\"title_short\":\"即将开抢\",\"START\":\"10\",\"start_time\":\"1893456000\"}", TimeLimitbean.class);
        ArrayList<TimeLimitbottomBean> goods = new Gson().fromJson("[{\"platform_spike_id\":\"2\",\"platform_spike_goods_id\":\"21\",\"goods_id\":\"301\","
                + "\"goods_name\":\"元气复合维生素 60片\",\"goods_price\":\"79.00\",\"platform_spike_price\":\"49.00\",\"goods_stock\":\"30\",\"sold_number\":\"0\"}]",
                new TypeToken<ArrayList<TimeLimitbottomBean>>() { }.getType());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new TimeLimitListRecyclerAdapter(activity, goods, session));
        activity.setContentView(list);
        idleUntil(() -> list.getChildCount() == 1);
        // The goods' stock of 30 is shown as the limited-quantity label.
        text(list, "限量30件");
        text(list, "开抢提醒").performClick();
        // getLatestDialog returns the dialog the reminder button just opened.
        timiDialog dialog = (timiDialog) ShadowDialog.getLatestDialog();
        dialog.ev3.setText("1380000000");
        dialog.btu_off.performClick();
        // The toast is read without idling the looper, so the ten-digit number is rejected on the
        // click itself.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        dialog.ev3.setText("13800000001");
        dialog.btu_off.performClick();
        // The valid number goes to the server, so the test idles until the success toast arrives
        // and then checks that the dialog has been dismissed.
        idleUntil(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isShowing());

        text(list, "开抢提醒").performClick();
        // Each tap opens a new dialog, and the latest one is the second.
        timiDialog again = (timiDialog) ShadowDialog.getLatestDialog();
        again.ev3.setText("13800000001");
        again.btu_off.performClick();
        idleUntil(() -> "您已设置过提醒".equals(ShadowToast.getTextOfLatestToast()));
        // On the refused repeat the dialog is not dismissed.
        assertTrue(again.isShowing());
    }
}
