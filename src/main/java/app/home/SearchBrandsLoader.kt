/*
 * Shows the device brands: device-type filters from the local database with a null parentId,
 * handed to the search adapter.
 */
package app.home

import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.activity.SearchActivity
import com.soltalia.wallpaper.model.FilterModelKt

class SearchBrandsLoader(private val activity: SearchActivity) {

    suspend fun load() {
        activity.adapter.updateList(
            App.appDatabase.filterDao().getFiltersByType(FilterModelKt.DATA_TYPE_DEVICES).filter { it.parentId == null }
        )
    }
}
