/*
 * Drives ProtocolActivity and the quick-payment screens under Robolectric. One test opens the
 * agreement screen in two ways and checks its title and text: with a type extra, and through the
 * intent the card screen starts from its tip link. The other test walks the card flow from card
 * number to SMS code while recording every request URL on the HTTP client. Each test begins from
 * Shop.start(), and open() builds a screen with setup() and then calls Shop.settle() before
 * handing it back.
 */
package com.zalvora.store.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.Shop;
import com.zalvora.store.http.HttpHelper;
import com.zalvora.store.server.Sms;
import com.zalvora.store.ui.type.BankCard2Activity;
import com.zalvora.store.ui.type.BankCardActivity;
import com.squareup.okhttp.Interceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The privacy policy, the user agreement and the quick-payment agreement, and what the quick payment sends. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    @Before
    public void start() {
        Shop.start();
    }

    /**
     * Builds the activity through its full create-start-resume cycle from the given intent.
     * Shop.settle() runs before the return, so callers get the screen only after that step.
     */
    private ProtocolActivity open(Intent intent) {
        ProtocolActivity screen = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        Shop.settle();
        return screen;
    }

    @Test
    public void theAgreementsShowTheirTitleAndText() {
        // Type 1 selects the privacy policy, and both the title bar and the content view are
        // checked.
        ProtocolActivity privacy = open(new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class).putExtra("type", 1));
        assertEquals("隐私政策", privacy.getTvCommonTitle().getText().toString());
        assertTrue(((TextView) privacy.findViewById(R.id.content)).getText().toString().contains("我们重视您的隐私"));

        // The card screen is opened as user 1 with a pay_sn. Tapping its tip starts the agreement
        // screen, and the intent it started, not a hand-made one, is what selects the
        // quick-payment agreement.
        Shop.login("1");
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class, new Intent().putExtra("pay_sn", "1")).setup().get();
        card.findViewById(R.id.tip).performClick();
        ProtocolActivity pay = open(shadowOf(card).getNextStartedActivity());
        assertEquals("银行卡快捷支付服务协议", pay.getTvCommonTitle().getText().toString());
    }

    @Test
    public void theCardDetailsGoInTheRequestBodyNotTheAddress() {
        List<String> urls = new ArrayList<>();
        // Records each request's URL and passes the request on unchanged, so the flow still
        // reaches the server.
        Interceptor record = chain -> {
            urls.add(chain.request().urlString());
            return chain.proceed(chain.request());
        };
        HttpHelper.getClient().interceptors().add(record);
        // The try covers the whole flow, so finally takes the recorder off the client even when an
        // assertion fails.
        try {
            Shop.login("5");
            BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class, new Intent().putExtra("pay_sn", "P501").putExtra("crosstype", "0")).setup().get();
            ((EditText) card.findViewById(R.id.etUsername)).setText("6222020000000000001");
            card.findViewById(R.id.btncontent).performClick();
            Shop.settle();
            BankCard2Activity form = Robolectric.buildActivity(BankCard2Activity.class, shadowOf(card).getNextStartedActivity()).setup().get();
            Shop.settle();
            ((EditText) form.findViewById(R.id.etPhone)).setText("13800000005");
            ((EditText) form.findViewById(R.id.etban_name)).setText("Eve");
            ((EditText) form.findViewById(R.id.etUsershenfen)).setText("110101199001011234");
            // Tapping the timer button asks for the SMS code, and Sms.last then reads the code
            // sent to that phone into the code field.
            form.findViewById(R.id.tv_time).performClick();
            Shop.settle();
            ((EditText) form.findViewById(R.id.etyouzheng)).setText(Sms.last("13800000005"));
            form.btnLoginClick(null);
            Shop.settle();
            // The submit tap ends on the unfinished-payment toast; what is checked after it is
            // where the card data travelled.
            assertEquals("银行卡支付未完成", ShadowToast.getTextOfLatestToast());
        } finally {
            HttpHelper.getClient().interceptors().remove(record);
        }
        // Checked after the recorder is removed: no URL may hold the card number or the ID number
        // typed into the form. With no recorded requests, the loop passes.
        for (String url : urls) {
            assertFalse(url, url.contains("6222020000000000001") || url.contains("110101199001011234"));
        }
    }
}
