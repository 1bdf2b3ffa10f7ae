package app.home

import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.activity.SearchActivity

class SearchBrandsLoader(private val activity: SearchActivity) {

    suspend fun load() {
        activity.adapter.updateList(
            App.appDatabase.filterDao().getFiltersByType(1).filter { it.parentId == null }
        )
    }
}
