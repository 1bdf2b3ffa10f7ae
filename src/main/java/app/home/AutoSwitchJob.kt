package app.home

import androidx.lifecycle.lifecycleScope
import app.wallpaper.extensions.Category
import app.wallpaper.util.AppPreferences
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.activity.MainActivity
import com.soltalia.wallpaper.model.DataModel
import com.soltalia.wallpaper.model.DataModelKt

/**
 * Starts loading content for auto switch when it is enabled but no items of type 11 are stored.
 *
 * The content category comes from the stored auto content type.
 *
 * @receiver MainActivity screen.
 */
suspend fun MainActivity.setAutoSwitchData() {
    val cachedAutoSwitchData: List<DataModel> = App.getAppDatabase().dataDao().getByType(DataModelKt.DATA_TYPE_AUTO_SWITCH)

    // Loading starts only when nothing of type 11 is stored, so stored items are not fetched
    // again.
    if (AppPreferences.getInstance().isAutoSwitchEnabled && cachedAutoSwitchData.isEmpty()) {
        // Throws if the stored content type is null or does not match a Category name.
        val category = Category.valueOf(AppPreferences.getInstance().autoContentType!!)
        lifecycleScope.launchWhenStarted { ApiLoader(this@setAutoSwitchData, category) }
    }
}
