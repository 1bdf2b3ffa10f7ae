package app.adapter;

import app.util.AppUtils;

/**
 * Downloads into "AnimeWall" and closes the bottom sheet.
 */
public final class DownloadDismissCallback implements h.c.a.a.a.f {
    public DownloadDismissCallback(DownloadClickListener listener) {
        this.holder = listener;
    }

    public final DownloadClickListener holder;

    @Override
    public final void a(h.c.a.a.a.e result) {
        if (result.a()) {
            AppUtils.downloadWallpaper(holder.context,
                    holder.model, "AnimeWall"
            );
            // The sheet stays open when a() is false.
            holder.dialog.dismiss();
        }

    }
}
