// Stand-in for AndPermission (rc API): checks runtime permissions, asks the user for the missing ones, reports the outcome.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Request with(Context context) {
        return new Request(context);
    }

    public static class Request {

        private final Context context;
        private String[] permissions = {};
        private Action granted;
        private Action denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request onGranted(Action granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action denied) {
            this.denied = denied;
            return this;
        }

        /** Granted ones go straight to onGranted; otherwise the user is asked first. */
        public void start() {
            if (missing().isEmpty()) {
                finished();
            } else {
                PermissionActivity.ask(context, this, missing());
            }
        }

        List<String> missing() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            return missing;
        }

        /** Reports all the permissions to onGranted, or the missing ones to onDenied. */
        void finished() {
            List<String> missing = missing();
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
