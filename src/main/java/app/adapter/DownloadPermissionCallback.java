package app.adapter;

import app.util.AppUtils;
import app.wallpaper.util.ProgressHelper;

/**
 * Downloads the long-pressed item into "AnimeWall", then dismisses the progress helper.
 */
public final class DownloadPermissionCallback implements h.c.a.a.a.f {
    public DownloadPermissionCallback(StaggerDownloadLongClickListener listener, ProgressHelper progressHelper) {
        this.owner = listener;
        this.progressHelper = progressHelper;
    }

    public final StaggerDownloadLongClickListener owner;
    public final ProgressHelper progressHelper;

    @Override
    public final void a(h.c.a.a.a.e result) {
        // Nothing happens when a() is false, and the progress helper is not dismissed in that
        // case.
        if (result.a()) {
            AppUtils.downloadWallpaper(owner.adapter.context,
                    owner.model, "AnimeWall"
            );
            progressHelper.dismissProgress();
        }

    }
}
