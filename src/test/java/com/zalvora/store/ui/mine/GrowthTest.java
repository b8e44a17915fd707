/*
 * Robolectric tests of the member upgrade centre against an in-process ShopServer, which start()
 * starts fresh before logging in member "1". The single test waits for the centre's asynchronous
 * load, presses task buttons found through option, and waits for the toast that confirms each one.
 * It then follows the progress row into the score screen and checks the growth total, the pending
 * value and the number of growth records.
 */
package com.zalvora.store.ui.mine;

import com.zalvora.store.ui.activity.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.mine.upgrade.ScoreActivity;
import com.zalvora.store.ui.mine.upgrade.UpgradeCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The member centre: grade and progress, growth tasks, and the growth value records. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    @Before
    public void start() {
        ShopServer.start();
        Screens.loginMember("1");
    }

    /**
     * A RecyclerView creates no child rows until it is measured and laid out, so the list is
     * forced into a 1080-wide layout up to 4000 tall first. position is a child index among the
     * rows that were laid out, so it matches the adapter position only while every row fits in
     * that height.
     */
    static View option(RecyclerView tasks, int position) {
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1080, tasks.getMeasuredHeight());
        return tasks.getChildAt(position).findViewById(R.id.option);
    }

    @Test
    public void gradeProgressAndACheckIn() {
        UpgradeCenterActivity centre = Robolectric.buildActivity(UpgradeCenterActivity.class).setup().get();
        // The nickname "Ann" appearing is the sign that member info has loaded, so the grade and
        // progress texts read next are filled in.
        Screens.await(() -> "Ann".equals(((TextView) centre.findViewById(R.id.name)).getText().toString()));
        assertEquals("V2白银会员", ((TextView) centre.findViewById(R.id.role)).getText().toString());
        assertEquals("成长值 140/300 >", ((TextView) centre.findViewById(R.id.progressText)).getText().toString());
        RecyclerView tasks = (RecyclerView) centre.findViewById(R.id.dataView);
        // The task list loads separately from the member info, so the test waits until all six
        // task rows are in the adapter.
        Screens.await(() -> tasks.getAdapter().getItemCount() == 6);

        View checkIn = option(tasks, 0);
        assertTrue(checkIn.isEnabled());
        checkIn.performClick();
        Screens.await(() -> "每日签到完成，成长值+5".equals(ShadowToast.getTextOfLatestToast()));
        // After the check-in reply the row is rebound, so option lays the list out again before
        // the button's enabled state is read.
        Screens.settle();
        assertFalse(option(tasks, 0).isEnabled());
        // the new member's task waits for a first order and an evaluation: Ann has both, so it can be taken
        View newcomer = option(tasks, 5);
        assertTrue(newcomer.isEnabled());
        newcomer.performClick();
        Screens.await(() -> "新人任务完成，成长值+50".equals(ShadowToast.getTextOfLatestToast()));

        Screens.click(centre.findViewById(R.id.progressTextLayout));
        // Robolectric only records the intent of a started activity, so the score screen is built
        // by hand from the recorded intent.
        Intent detail = shadowOf(centre).getNextStartedActivity();
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, detail).setup().get();
        Screens.await(() -> ((TextView) score.findViewById(R.id.yimeiValue)).length() > 0);
        // 100 + 30 - 10 counted, 10 (shopping) and 10 (evaluation) given once done, 5 (check-in) and 50 (newcomer)
        assertEquals("成长值 195", ((TextView) score.findViewById(R.id.yimeiValue)).getText().toString());
        assertEquals("* 待生效成长值 15", ((TextView) score.findViewById(R.id.tip2)).getText().toString());
        // The growth records live in the score screen's first fragment, not in the activity's own
        // layout.
        RecyclerView records = (RecyclerView) score.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        Screens.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size() > 0);
        // Nine records are expected. This count includes the entries added by the check-in and the
        // new-member task earlier in this test.
        assertEquals(9, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size());
    }
}
