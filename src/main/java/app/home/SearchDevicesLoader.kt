package app.home

import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.activity.SearchActivity

class SearchDevicesLoader(private val activity: SearchActivity, private val brandId: Int) {

    suspend fun load() {
        activity.adapter.updateList(
            App.appDatabase.filterDao().getFiltersByType(1).filter { it.parentId != null && it.parentId == brandId }
        )
    }
}
