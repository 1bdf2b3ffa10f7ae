package app.wallpaper.util;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.soltalia.wallpaper.App;

import java.io.IOException;

// Wallpaper

public final class WallpaperTarget extends CustomTarget<Bitmap> {
    /**
     * flags decides which screens get the bitmap and is passed unchanged to WallpaperManager.
     */
    public final int flags;

    public WallpaperTarget(int which) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.flags = which;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Bitmap result, Transition<? super Bitmap> transition) {
        Bitmap resource = (Bitmap) result;
        WallpaperManager instance = WallpaperManager.getInstance(App.getInstance().getApplicationContext());
        try {
            // 3 stands for home and lock screen together, which the plain call covers
            if (Build.VERSION.SDK_INT < 24 || this.flags == 3) {
                instance.setBitmap(resource);
            } else {
                instance.setBitmap(resource, null, true, this.flags);
            }
        } catch (IOException e) {
            // An IO failure is only printed and never reported to the caller.
            e.printStackTrace();
        }
    }
}
