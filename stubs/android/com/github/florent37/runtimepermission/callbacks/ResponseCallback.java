// Stand-in for florent37 runtime-permission's ResponseCallback (library not served here).
package com.github.florent37.runtimepermission.callbacks;

import com.github.florent37.runtimepermission.PermissionResult;

public interface ResponseCallback {
    void onResponse(PermissionResult result);
}
