/*
 * Fills AreaSelectFloat with two areas and shows it. After waiting for both rows to bind, the test
 * taps the second one and checks that the callback got that area's JSON and that the panel closed.
 */
package com.zalvora.store.brand;

import static com.zalvora.store.MainLooper.idleUntil;
import static com.zalvora.store.MainLooper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Picking an area: the tapped one reaches the callback and the panel closes. */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectFloatTest {

    @Test
    public void theTappedAreaIsChosen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> areas = new ArrayList<>();
        areas.add(new JSONObject("{\"area_id\":\"1\",\"area_name\":\"北京\"}"));
        areas.add(new JSONObject("{\"area_id\":\"2\",\"area_name\":\"上海\"}"));
        // This is a one-element array so the lambda can store the chosen area.
        final JSONObject[] chosen = new JSONObject[1];
        AreaSelectFloat areaFloat = new AreaSelectFloat(activity);
        areaFloat.setAreaSelectCallback(area -> chosen[0] = area);
        areaFloat.init(areas);
        areaFloat.showPopupWindow();
        RecyclerView list = areaFloat.getContentView().findViewById(R.id.area);
        // The popup's list binds its rows only when the looper runs.
        idleUntil(() -> list.getChildCount() == 2);
        text(list, "上海").performClick();
        assertEquals("2", chosen[0].getString("area_id"));
        assertFalse(areaFloat.isShowing());
    }
}
