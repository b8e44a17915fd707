/*
 * Calls RemoteDataHandler.asyncDataStringGet against the test ShopServer and waits for the
 * callback by idling the main looper. It then checks where the callback ran and how ResponseData
 * splits a reply into code, payload, whole object and raw text. Error replies go to
 * ShopHelper.showApiError, which must pull the message out of either form and show a plain string
 * as it is.
 */
package com.zalvora.store.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.Session;
import com.zalvora.store.server.ShopServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Generation B's requests reach the server off the main thread and come back unpacked on it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataHandlerTest {
    /**
     * The member info request with an empty key; each test appends a valid session key or a bad
     * one.
     */
    private static final String INFO = "https://www.shop.example/app/v1.6/index.php?act=member_index&op=index&key=";

    @Before
    public void start() {
        ShopServer.start();
    }

    /**
     * Holder arrays let the anonymous callback write results the waiting code can read. The loop
     * waits at most 500 rounds of 10 ms, idling the main looper each round so a reply posted there
     * is delivered. On timeout both holders stay null and the thread assertion fails.
     */
    static ResponseData get(String url) throws InterruptedException {
        final ResponseData[] reply = new ResponseData[1];
        final Thread[] thread = new Thread[1];
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                reply[0] = data;
                thread[0] = Thread.currentThread();
            }
        });
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
        return reply[0];
    }

    @Test
    public void unpacksThePayloadOfAReply() throws Exception {
        String key = Session.open(Json.find(ShopServer.get().state.table("users"), "id", "1"));
        ResponseData data = get(INFO + key);
        assertEquals(200, data.getCode());
        assertEquals("Ann", new JSONObject(data.getJson()).getJSONObject("member_info").getString("user_name"));
        assertEquals(200, data.getObj().getInt("code"));
        // The message is the raw reply text, and its datas object is the same payload getJson
        // returns.
        assertEquals(data.getJson(), new JSONObject(data.getMessage()).getJSONObject("datas").toString());

        // parse works without a request: hasmore true sets both getters, and a string datas comes
        // back as the string itself.
        ResponseData page = ResponseData.parse(200, "{\"code\":200,\"hasmore\":true,\"datas\":\"1\"}");
        assertTrue(page.isHasMore() && page.isHasmore());
        assertEquals("1", page.getJson());
    }

    @Test
    public void anErrorReplyShowsItsMessage() throws Exception {
        ResponseData data = get(INFO + "nobody");
        assertEquals(400, data.getCode());
        ShopHelper.showApiError(RuntimeEnvironment.getApplication(), data.getJson());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        ShopHelper.showApiError(RuntimeEnvironment.getApplication(), data.getMessage());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        ShopHelper.showApiError(RuntimeEnvironment.getApplication(), "错误码0");
        assertEquals("错误码0", ShadowToast.getTextOfLatestToast());

        // No server answers on port 9 of the local host, so the reply has code 0 and showApiError
        // gives the network failure text.
        ResponseData down = get("http://127.0.0.1:9/app/v1.6/index.php");
        assertEquals(0, down.getCode());
        ShopHelper.showApiError(RuntimeEnvironment.getApplication(), down.getJson());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
