package app.adapter;

import app.util.AppUtils;
import app.wallpaper.util.ProgressHelper;

import java.io.File;

/**
 * Saves the gif into the gif subfolder under "AnimeWall".
 */
public final class GifDownloadCallback implements h.c.a.a.a.f {
    public GifDownloadCallback(GifLongClickListener listener, ProgressHelper progressHelper) {
        this.holder = listener;
        this.progressHelper = progressHelper;
    }

    public final GifLongClickListener holder;
    public final ProgressHelper progressHelper;

    @Override
    public final void a(h.c.a.a.a.e result) {
        // The progress helper is dismissed only when a() is true.
        if (result.a()) {
            AppUtils.downloadWallpaper(holder.adapter.context,
                    holder.model, "AnimeWall" + File.separator + "gif"
            );
            progressHelper.dismissProgress();
        }

    }
}
