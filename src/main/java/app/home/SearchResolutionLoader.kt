/*
 * Loads every resolution-type filter from the local database, with no further filtering, and hands
 * them to the search adapter.
 */
package app.home

import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.activity.SearchActivity
import com.soltalia.wallpaper.model.FilterModelKt

class SearchResolutionLoader(private val activity: SearchActivity) {

    suspend fun load() {
        activity.adapter.updateList(App.appDatabase.filterDao().getFiltersByType(FilterModelKt.DATA_TYPE_RESOLUTION))
    }
}
