/*
 * Shows the privacy consent popup over a bare activity and records its callbacks in answers. The
 * test checks the clickable spans in the link text: span k-1 must start ProtocolActivity with type
 * k. It then checks that the sure button reports accept and closes the popup, and that cancel on a
 * second popup reports refuse.
 */
package com.zalvora.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zalvora.store.common.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The privacy consent: agreeing or refusing reaches the caller and closes it; its links open the two agreements. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFloatTest {
    /**
     * One list for every popup the test shows, so the last assertion checks the order of the calls
     * as well as the calls themselves.
     */
    private final List<String> answers = new ArrayList<>();

    private PrivacyPolicyFloat show(Activity activity) {
        // Each callback only appends its name, so the test can tell accept from refuse.
        PrivacyPolicyFloat consent = new PrivacyPolicyFloat(activity, new PrivacyPolicyFloat.Callback() {
            @Override
            public void accept() {
                answers.add("accept");
            }

            @Override
            public void refuse() {
                answers.add("refuse");
            }
        });
        // Each popup is built with init and then shown, the same order for the first popup and the
        // second.
        consent.init();
        consent.showPopupWindow();
        return consent;
    }

    @Test
    public void agreeingOrRefusingIsReportedAndTheAgreementsOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyFloat consent = show(activity);
        TextView link = consent.getContentView().findViewById(R.id.link);
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        // The first span must cover exactly the bracketed title asserted here.
        assertEquals("《隐私政策》", link.getText().subSequence(((Spanned) link.getText()).getSpanStart(spans[0]), ((Spanned) link.getText()).getSpanEnd(spans[0])).toString());
        for (int type = 1; type <= 2; type++) {
            spans[type - 1].onClick(link);
            Intent agreement = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProtocolActivity.class.getName(), agreement.getComponent().getClassName());
            // getIntExtra falls back to 0, so an intent without the type extra fails as a wrong
            // type.
            assertEquals(type, agreement.getIntExtra("type", 0));
        }
        consent.getContentView().findViewById(R.id.sure).performClick();
        assertFalse(consent.isShowing());
        // A fresh popup, whose cancel adds "refuse" after the first popup's "accept".
        show(activity).getContentView().findViewById(R.id.cancel).performClick();
        assertEquals("[accept, refuse]", answers.toString());
    }
}
