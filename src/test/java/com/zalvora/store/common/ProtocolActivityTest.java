package com.zalvora.store.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.Shop;
import com.zalvora.store.ui.type.BankCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy policy, the user agreement and the quick-payment agreement. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    @Before
    public void start() {
        Shop.start();
    }

    private ProtocolActivity open(Intent intent) {
        ProtocolActivity screen = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        Shop.settle();
        return screen;
    }

    @Test
    public void theAgreementsShowTheirTitleAndText() {
        ProtocolActivity privacy = open(new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class).putExtra("type", 1));
        assertEquals("隐私政策", privacy.getTvCommonTitle().getText().toString());
        assertTrue(((TextView) privacy.findViewById(R.id.content)).getText().toString().contains("我们重视您的隐私"));

        Shop.login("1");
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class, new Intent().putExtra("pay_sn", "1")).setup().get();
        card.findViewById(R.id.tip).performClick();
        ProtocolActivity pay = open(shadowOf(card).getNextStartedActivity());
        assertEquals("银行卡快捷支付服务协议", pay.getTvCommonTitle().getText().toString());
    }
}
