/*
 * Receives the permission result for the bottom-sheet download flow. When storage access is
 * granted, it downloads the originating listener's model with "AnimeWall" as the folder argument.
 * It then closes the sheet held by that listener.
 */
package app.adapter;

import app.util.AppUtils;

import com.github.florent37.runtimepermission.PermissionResult;
import com.github.florent37.runtimepermission.callbacks.ResponseCallback;

public final class DownloadDismissCallback implements ResponseCallback {
    public DownloadDismissCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    public final DownloadClickListener listener;

    @Override
    public final void onResponse(PermissionResult result) {
        if (result.isAccepted()) {
            // The download call comes before dismiss, so the sheet closes only after
            // downloadWallpaper returns.
            AppUtils.downloadWallpaper(listener.context,
                    listener.model, "AnimeWall"
            );
            // The sheet stays open when isAccepted() is false.
            listener.dialog.dismiss();
        }

    }
}
