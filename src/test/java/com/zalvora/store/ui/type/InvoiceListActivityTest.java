/*
 * Tests the invoice picker, opened the way the checkout opens it, with user "1" holding one saved
 * title "Ann". Picking a saved title returns result code 4 with the invoice id and a content-title
 * text. Choosing the company type without a name shows a toast and keeps the screen open. Choosing
 * "no invoice" and then "electronic" still returns the saved title, with invoice_type "1".
 */
package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.Shop;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The invoice of an order: a saved title chosen, a company title needing its name, or none. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListActivityTest {

    @Before
    public void start() {
        Shop.start();
        Shop.login("1");
        // A saved title for user 1 with an empty company code; it is the first row in both tests.
        ShopServer.get().state.table("invoices").add(Json.obj("id", "5", "user_id", "1", "title", "Ann", "content", "明细", "company_code", ""));
    }

    @Test
    public void aSavedTitleIsChosenAndACompanyNeedsItsName() {
        InvoiceListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.invoiceList);
        // The list is measured and laid out by hand so that getChildAt returns rows in the test.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The row shows the title and the content separated by two spaces.
        assertEquals("Ann  明细", ((TextView) list.getChildAt(0).findViewById(R.id.textID)).getText().toString());

        ((android.view.ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
        ((RadioGroup) screen.findViewById(R.id.fp_type)).check(R.id.fp_company);
        screen.findViewById(R.id.tv_button).performClick();
        assertEquals("单位名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        list.getChildAt(0).findViewById(R.id.btncentent2).performClick();
        // Picking the saved row sets result code 4, and inv_context joins the content and the
        // title as "明细-Ann".
        assertEquals(4, shadowOf(screen).getResultCode());
        assertEquals("5", shadowOf(screen).getResultIntent().getStringExtra("inv_id"));
        assertEquals("明细-Ann", shadowOf(screen).getResultIntent().getStringExtra("inv_context"));
    }

    @Test
    public void anInvoicePickedAfterNoInvoiceAndBackIsElectronic() {
        InvoiceListActivity screen = open();
        screen.findViewById(R.id.bukaifapiao).performClick();
        // Settling after each click lets its work finish before the next one.
        Shop.settle();
        screen.findViewById(R.id.dianzifapiao).performClick();
        Shop.settle();
        RecyclerView list = screen.findViewById(R.id.invoiceList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.btncentent2).performClick();
        assertEquals(4, shadowOf(screen).getResultCode());
        assertEquals("5", shadowOf(screen).getResultIntent().getStringExtra("inv_id"));
        // The screen was opened with invoice_type "0", so "1" here comes from the electronic
        // choice.
        assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("invoice_type"));
    }

    /** The invoice screen as the checkout opens it, with no invoice chosen yet. */
    private static InvoiceListActivity open() {
        // Extras as the checkout passes them: pre-deposit payment allowed, invoice type 0 and the
        // price text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceListActivity.class)
                .putExtra("can_pd_pay", "true").putExtra("invoice_type", "0").putExtra("price", "¥74.60");
        InvoiceListActivity screen = Robolectric.buildActivity(InvoiceListActivity.class, intent).setup().get();
        Shop.settle();
        return screen;
    }
}
