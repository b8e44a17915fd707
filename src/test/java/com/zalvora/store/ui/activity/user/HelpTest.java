/*
 * Tests the customer-service form, the about page and the server environment switch, each after
 * logging in member 1. The service screen dials a number and opens a form whose content ends up in
 * the server's feedback table. The about page opens a local HTML page and the feedback form. The
 * switch test stores the choice, rewrites the static API base URL, and restarts through a launcher
 * intent. Because that URL is static, the tearDown puts the environment back after every test.
 */
package com.zalvora.store.ui.activity.user;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.launch;
import static com.zalvora.store.ui.activity.Screens.login;
import static com.zalvora.store.ui.activity.Screens.open;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.common.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customer service and about pages, and the switch of the server environment. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @After
    public void tearDown() {
        // Switches back to environment 3, so the URL changed in the last test does not carry over
        // to later tests in the same JVM.
        ApiPaths.setEnvironment(3);
    }

    @Test
    public void contactRequestFromCustomerServiceIsKept() {
        Screens.start();
        login("1");
        Bundle extras = new Bundle();
        extras.putString("title", "联系客服");
        ConsultMainActivity service = launch(ConsultMainActivity.class, extras);
        service.findViewById(R.id.btn_call).performClick();
        // The call button starts an intent whose data is the tel: URI of the service number.
        assertEquals("tel:4000000000", shadowOf(service).getNextStartedActivity().getData().toString());
        service.findViewById(R.id.btn_cosnsultation).performClick();
        ConsultContentActivity form = open(service, ConsultContentActivity.class);
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.edt_content)).setText("什么时候发货？");
        form.findViewById(R.id.btn_submit).performClick();
        await(form::isFinishing);
        // The submitted form is the first row of the feedback table, with the kind "contact".
        JsonObject kept = ShopServer.get().state.table("feedback").get(0).getAsJsonObject();
        assertEquals("contact", Json.str(kept, "kind"));
        assertEquals("什么时候发货？", Json.str(kept, "content"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        Screens.start();
        login("1");
        AboutActivity about = launch(AboutActivity.class, null);
        assertEquals("1.0", text(about, R.id.txt_version));
        about.findViewById(R.id.txt_copyright).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/htmlForAboutUs/about/copyright.html", page.getStringExtra("url"));
        about.findViewById(R.id.txt_feedback).performClick();
        // The feedback link opens the same form used by customer service, titled "反馈".
        assertEquals("反馈", open(about, ConsultContentActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void environmentSwitchIsStoredAndTheAppRestartsOnTheNewHost() {
        Screens.start();
        login("1");
        ReplaceEnvironmentActivity choose = launch(ReplaceEnvironmentActivity.class, null);
        // The test button selects environment 1: the choice is stored under "CHANG_ENVIRONMENT"
        // and BASE_URL is rewritten.
        choose.findViewById(R.id.test_btn).performClick();
        assertEquals(Integer.valueOf(1), AppContext.getInstance().get("CHANG_ENVIRONMENT"));
        assertEquals("https://www.shop-api.example", ApiPaths.BASE_URL);
        Intent restart = shadowOf(choose).getNextStartedActivity();
        // The restart intent carries the launcher category.
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        MyWalletActivity wallet = launch(MyWalletActivity.class, null);
        // The wallet still loads its balance after the switch.
        await(() -> text(wallet, R.id.walletyue_num).equals("¥500.00"));
    }
}
