/*
 * Types seven characters into the pay-password grid. Only the six digits are kept as real text
 * while the field shows six masks, and completion is reported once. Deleting and retyping the last
 * digit reports completion a second time.
 */
package com.zalvora.store.ui.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The pay-password grid: digits are kept, the field shows masks, and completion is reported once. */
@RunWith(RobolectricTestRunner.class)
public class GridEditTextTest {

    @Test
    public void keepsDigitsMasksThemAndReportsCompletionOnce() {
        GridEditText field = new GridEditText(RuntimeEnvironment.getApplication());
        // Index 0 counts completions and index 1 incompletions; an array lets the anonymous
        // callback change them.
        int[] calls = new int[2];
        field.setInputCompletedCallback(new GridEditText.InputCompletedCallback() {
            @Override public void onInputComplete() { calls[0]++; }
            @Override public void onInputIncomplete() { calls[1]++; }
        });
        // The '*' among the seven characters is not kept, leaving six digits.
        for (char c : "12*3456".toCharArray()) {
            field.getText().append(c);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("123456", field.getRealText());
        assertEquals("******", field.getText().toString());
        assertEquals(1, calls[0]);

        // delete(5, 6) removes the sixth digit, leaving five.
        field.getText().delete(5, 6);
        assertEquals("12345", field.getRealText());
        field.getText().append('7');
        ShadowLooper.idleMainLooper();
        assertEquals("123457", field.getRealText());
        // The second count comes from refilling the sixth place.
        assertEquals(2, calls[0]);
    }
}
