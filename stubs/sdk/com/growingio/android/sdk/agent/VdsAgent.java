// Stand-in for the GrowingIO agent: the injected tracking calls record nothing; showToast shows the toast it wraps.
package com.growingio.android.sdk.agent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void showToast(Toast toast) {
        toast.show();
    }
}
