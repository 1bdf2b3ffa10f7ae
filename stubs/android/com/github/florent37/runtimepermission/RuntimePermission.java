// Stand-in for florent37 runtime-permission's RuntimePermission (library not served here): answers at once when
// the permissions are granted, otherwise asks the platform through a headless fragment and answers with the outcome.
package com.github.florent37.runtimepermission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.github.florent37.runtimepermission.callbacks.ResponseCallback;

public class RuntimePermission {
    private final FragmentActivity activity;
    private final String[] permissions;

    private RuntimePermission(FragmentActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * Only a FragmentActivity and one ResponseCallback are taken here; the library also accepts a
     * Fragment and chained onAccepted and onDenied listeners.
     */
    public static RuntimePermission askPermission(FragmentActivity activity, String... permissions) {
        return new RuntimePermission(activity, permissions);
    }

    public void ask(ResponseCallback callback) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            if (callback != null) callback.onResponse(new PermissionResult(true));
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "runtime_permission").commitNowAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        ResponseCallback callback;
        private boolean asked;

        @Override
        public void onResume() {
            super.onResume();
            if (!asked) {
                asked = true;
                requestPermissions(requireArguments().getStringArray("permissions"), 23);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) callback.onResponse(new PermissionResult(granted));
        }
    }
}
