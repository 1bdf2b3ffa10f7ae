package app.adapter;

import app.util.AppUtils;

/**
 * Downloads into "AnimeWall". No dialog or progress view is closed here.
 */
public final class ShareSaveCallback implements h.c.a.a.a.f {
    public ShareSaveCallback(DownloadLongClickListener listener) {
        this.holder = listener;
    }

    public final DownloadLongClickListener holder;

    @Override
    public final void a(h.c.a.a.a.e result) {
        // Nothing happens when a() is false.
        if (result.a()) {
            AppUtils.downloadWallpaper(holder.adapter.context,
                    holder.model, "AnimeWall"
            );
        }

    }
}
