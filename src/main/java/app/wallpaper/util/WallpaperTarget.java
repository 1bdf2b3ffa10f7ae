/*
 * Receives a full-size bitmap from Glide and installs it as the device wallpaper on the screens
 * that flags selects as the WallpaperManager target bits.
 */
package app.wallpaper.util;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.soltalia.wallpaper.App;

import java.io.IOException;

public final class WallpaperTarget extends CustomTarget<Bitmap> {
    public final int flags;

    public WallpaperTarget(int flags) {
        // SIZE_ORIGINAL in both dimensions makes Glide deliver the image unscaled.
        super(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        this.flags = flags;
    }

    /**
     * There is nothing to release, because the bitmap is handed to WallpaperManager and not kept
     * here.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(App.getInstance().getApplicationContext());
        try {
            // 3 stands for home and lock screen together, which the plain call covers
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || this.flags == 3) {
                wallpaperManager.setBitmap(resource);
            } else {
                // A null crop means the whole bitmap, and true allows the wallpaper to be backed
                // up.
                wallpaperManager.setBitmap(resource, null, true, this.flags);
            }
        } catch (IOException e) {
            // A failed set is only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }
}
