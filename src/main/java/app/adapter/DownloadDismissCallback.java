package app.adapter;

import app.util.AppUtils;

import com.github.florent37.runtimepermission.PermissionResult;
import com.github.florent37.runtimepermission.callbacks.ResponseCallback;

/**
 * Downloads into "AnimeWall" and closes the bottom sheet.
 */
public final class DownloadDismissCallback implements ResponseCallback {
    public DownloadDismissCallback(DownloadClickListener listener) {
        this.holder = listener;
    }

    public final DownloadClickListener holder;

    @Override
    public final void onResponse(PermissionResult result) {
        if (result.isAccepted()) {
            AppUtils.downloadWallpaper(holder.context,
                    holder.model, "AnimeWall"
            );
            // The sheet stays open when isAccepted() is false.
            holder.dialog.dismiss();
        }

    }
}
