// Stand-in for the Umeng update SDK's UmengUpdateAgent: there is no update server here, so the installed version is
// the latest; update is silent, forceUpdate says so.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
