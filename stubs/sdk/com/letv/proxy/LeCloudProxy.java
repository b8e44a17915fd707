// Stand-in for the LeCloud player SDK: its local proxy (no player engine here; init and release do nothing).
package com.letv.proxy;

import android.content.Context;

public class LeCloudProxy {

    public static void init(Context context) {
    }

    public static void destory() {
    }
}
