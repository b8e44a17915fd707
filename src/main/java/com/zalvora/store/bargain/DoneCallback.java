/*
 * A callback carrying a JSON result; BargainPerformFloat passes null as the data.
 */
package com.zalvora.store.bargain;

import org.json.JSONObject;

public interface DoneCallback {

    void done(JSONObject data);
}
