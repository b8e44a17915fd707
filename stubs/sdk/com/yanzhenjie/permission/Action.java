// Stand-in for AndPermission's Action (rc API): told the permissions granted, or those denied.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
