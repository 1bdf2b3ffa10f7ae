// Stand-in for florent37 runtime-permission's PermissionResult (library not served here).
package com.github.florent37.runtimepermission;

/**
 * Only the yes-or-no answer is held here; the library's result also lists the accepted, denied and
 * forever-denied permissions.
 */
public class PermissionResult {
    private final boolean accepted;

    PermissionResult(boolean accepted) {
        this.accepted = accepted;
    }

    /** True only when every asked permission was granted. */
    public boolean isAccepted() {
        return accepted;
    }
}
