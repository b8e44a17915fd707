// Stand-in for the Umeng update SDK (UmengUpdateAgent under its shrunk name): there is no update server here, so the
// installed version is the latest; c = update (silent), b = forceUpdate (says so).
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class c {

    public static void c(Context context) {
    }

    public static void b(Context context) {
        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
