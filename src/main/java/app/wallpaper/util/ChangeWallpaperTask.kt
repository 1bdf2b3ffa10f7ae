package app.wallpaper.util

import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.model.DataModelKt
import com.bumptech.glide.Glide

class ChangeWallpaperTask {

    suspend fun changeWallpaper() {
        val oldWallpapers = App.getAppDatabase().dataDao().getByType(DataModelKt.DATA_TYPE_AUTO_SWITCH)
        if (oldWallpapers.isNotEmpty()) {
            // With 5 models and the index at 5, it resets to 0, so the loop next applies position
            // 0.
            if (oldWallpapers.size == AppPreferences.getInstance().lastWallpaperIndex) {
                AppPreferences.getInstance().lastWallpaperIndex = 0
            }
            // Apply the entry at the stored index, then advance the index
            for ((index, dataModel) in oldWallpapers.withIndex()) {
                // With the index at 2, the entry at position 2 is applied and the index becomes 3.
                if (index >= AppPreferences.getInstance().lastWallpaperIndex) {
                    Glide.with(App.getInstance())
                        .asBitmap()
                        .load(dataModel.link!!)
                        .into(WallpaperTarget(AppPreferences.getInstance().wallpaperDisplayType))
                    AppPreferences.getInstance().setLastWallpaperId(dataModel.id.toString())
                    AppPreferences.getInstance().lastWallpaperIndex = AppPreferences.getInstance().lastWallpaperIndex + 1
                    break
                }
            }
        }
    }
}
