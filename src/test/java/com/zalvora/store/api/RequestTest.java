/*
 * Drives the request layer against the in-process ShopServer. recorder() logs each callback by
 * name into events, and awaitFinish spins the main looper until "finish" appears. The first test
 * checks the callback order, that the stored token is echoed in the reply, and that the nested
 * region model is parsed. The second test checks that server error codes arrive through onSuccess,
 * while unknown paths and unreachable hosts arrive through onFailure.
 */
package com.zalvora.store.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridevex.app.baseblock.network.NetworkConfig;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.google.gson.JsonElement;
import com.squareup.okhttp.Request;
import com.zalvora.store.AppContext;
import com.zalvora.store.model.UserRegionList;
import com.zalvora.store.server.ShopServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** Generation A's requests: sent with the stored token, answered on the main thread, parsed as the caller asks. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * This list is shared by every recorder and is cleared between the parts of a test, so each
     * part's order is checked on its own.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The payload of the latest onSuccess, read by the assertions.
     */
    private Object result;

    @Before
    public void setUp() {
        ShopServer.start();
    }

    private RequestConfig recorder() {
        return new RequestConfig() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onSuccess(Object r) { events.add("success"); result = r; }
            @Override public void onFailure(Request request, Exception e) { events.add("failure"); }
            @Override public void onFinish() { events.add("finish"); }
        };
    }

    /**
     * Fails after 10 seconds, and each turn runs main-looper tasks, which is where the callbacks
     * arrive.
     */
    private void awaitFinish() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains("finish")) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void replyBecomesTheModelWithCallbacksInOrderAndTheTokenTravels() throws Exception {
        AppContext.getInstance().setToken("t-123");
        ApiCalls.getRegionList(recorder());
        // Before the looper runs, only onStart has fired.
        assertEquals(Arrays.asList("start"), events);
        awaitFinish();
        assertEquals(Arrays.asList("start", "success", "finish"), events);
        @SuppressWarnings("unchecked")
        Result<UserRegionList> reply = (Result<UserRegionList>) result;
        assertTrue(reply.isSuccess());
        // The reply carries the token stored before the call.
        assertEquals("t-123", reply.getToken());
        UserRegionList.RegionListEntity province = reply.data.getRegion_list().get(0);
        UserRegionList.RegionListEntity.CityListEntity city = province.getCity_list().get(1);
        // The chain is province 0, its city 1 and that city's district 0.
        assertEquals("广东省 深圳市 南山区", province.getName() + " " + city.getName() + " "
                + city.getDistrict_list().get(0).getName());
    }

    @Test
    public void errorCodesArriveAsRepliesAndHttpOrNetworkFailuresAtOnFailure() throws Exception {
        // With the launch ads removed, the launch page call below answers with error code 30001.
        for (Iterator<JsonElement> it = ShopServer.get().state.table("ads").iterator(); it.hasNext(); ) {
            if ("launch".equals(it.next().getAsJsonObject().get("position").getAsString())) {
                it.remove();
            }
        }
        RequestConfig silent = recorder();
        // With loading turned off no "start" is recorded, as the next check shows.
        silent.loadingEnabled = false;
        ProductSearchApi.request(silent);
        awaitFinish();
        assertEquals(Arrays.asList("success", "finish"), events);
        // An empty answer still reaches onSuccess, with noData true and isSuccess false.
        assertTrue(((Result<?>) result).noData());
        assertFalse(((Result<?>) result).isSuccess());

        events.clear();
        ApiClient.request(ApiPaths.LAUNCH_PAGE, null, recorder());
        awaitFinish();
        // An error code arrives as a JSON reply through onSuccess, not through onFailure.
        assertEquals("30001", ((JSONObject) result).getString("code"));

        events.clear();
        ApiClient.request("/api/no/such/call", null, recorder());
        awaitFinish();
        assertEquals(Arrays.asList("start", "failure", "finish"), events);

        events.clear();
        // A connection to port 1 on localhost is expected to fail, so onFailure is called.
        NetworkConfig.execute("http://localhost:1" + ApiPaths.REGION_LIST, null, recorder(), null);
        awaitFinish();
        assertEquals(Arrays.asList("start", "failure", "finish"), events);
    }
}
