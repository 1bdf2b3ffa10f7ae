/*
 * Receives the permission result for the gif long-press download. On a granted result it downloads
 * the listener's model into a "gif" subfolder of "AnimeWall". It then dismisses the progress
 * helper shared with GifLongClickListener.
 */
package app.adapter;

import app.util.AppUtils;

import com.github.florent37.runtimepermission.PermissionResult;
import com.github.florent37.runtimepermission.callbacks.ResponseCallback;
import app.wallpaper.util.ProgressHelper;

import java.io.File;

public final class GifDownloadCallback implements ResponseCallback {
    public GifDownloadCallback(GifLongClickListener listener, ProgressHelper progressHelper) {
        this.listener = listener;
        this.progressHelper = progressHelper;
    }

    public final GifLongClickListener listener;
    public final ProgressHelper progressHelper;

    @Override
    public final void onResponse(PermissionResult result) {
        // The progress helper is dismissed only when isAccepted() is true.
        if (result.isAccepted()) {
            AppUtils.downloadWallpaper(listener.adapter.context,
                    listener.model, "AnimeWall" + File.separator + "gif"
            );
            progressHelper.dismissProgress();
        }

    }
}
