// Stand-in for AndPermission's invisible screen that asks the user for runtime permissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "permissions";
    private static AndPermission.Request pending;

    static void ask(Context context, AndPermission.Request request, List<String> permissions) {
        pending = request;
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(KEY_PERMISSIONS, permissions.toArray(new String[0]));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
        AndPermission.Request request = pending;
        pending = null;
        if (request != null) {
            request.finished();
        }
    }
}
