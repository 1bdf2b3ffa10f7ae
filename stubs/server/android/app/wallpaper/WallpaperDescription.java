// Host shim: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its fields and signatures, and
// SDK 35's android-all lacks it, so WallpaperManager could not load at all. On SDK 35 none is ever made.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    /**
     * This always gives an empty set of hints, whereas the platform class gives back the crop
     * hints it holds.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
