// Stand-in for AndPermission's Permission (rc API): the groups of runtime permissions asked for together.
package com.yanzhenjie.permission;

import android.Manifest;

public final class Permission {

    public static final class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
    }
}
