/*
 * Receives the permission result for DownloadLongClickListener. When storage access is granted, it
 * downloads the listener's model with "AnimeWall" as the folder argument, using the adapter's
 * context. Unlike the other download callbacks, it has no progress helper to close.
 */
package app.adapter;

import app.util.AppUtils;

import com.github.florent37.runtimepermission.PermissionResult;
import com.github.florent37.runtimepermission.callbacks.ResponseCallback;

public final class ShareSaveCallback implements ResponseCallback {
    public ShareSaveCallback(DownloadLongClickListener listener) {
        this.listener = listener;
    }

    public final DownloadLongClickListener listener;

    @Override
    public final void onResponse(PermissionResult result) {
        // Nothing happens when isAccepted() is false.
        if (result.isAccepted()) {
            AppUtils.downloadWallpaper(listener.adapter.context,
                    listener.model, "AnimeWall"
            );
        }

    }
}
