/*
 * Receives the permission result for the long-press download on meme rows of StaggerAdapter. On a
 * granted result it downloads the owner's model through the owner adapter's activity, with
 * "AnimeWall" as the folder argument. It then closes the progress helper that
 * StaggerDownloadLongClickListener created for the same press.
 */
package app.adapter;

import app.util.AppUtils;

import com.github.florent37.runtimepermission.PermissionResult;
import com.github.florent37.runtimepermission.callbacks.ResponseCallback;
import app.wallpaper.util.ProgressHelper;

public final class DownloadPermissionCallback implements ResponseCallback {
    public DownloadPermissionCallback(StaggerDownloadLongClickListener listener, ProgressHelper progressHelper) {
        this.owner = listener;
        this.progressHelper = progressHelper;
    }

    /**
     * The context is reached through owner.adapter.context, so the owner must keep its adapter
     * reference.
     */
    public final StaggerDownloadLongClickListener owner;
    public final ProgressHelper progressHelper;

    @Override
    public final void onResponse(PermissionResult result) {
        // Nothing happens when isAccepted() is false, and the progress helper is not dismissed in
        // that case.
        if (result.isAccepted()) {
            AppUtils.downloadWallpaper(owner.adapter.context,
                    owner.model, "AnimeWall"
            );
            // This runs after downloadWallpaper returns, so the helper stays up until the call
            // completes.
            progressHelper.dismissProgress();
        }

    }
}
