/*
 * Lists one brand's devices: device-type filters from the local database whose parentId equals
 * brandId go to the search adapter, and entries with a null parentId never match.
 */
package app.home

import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.activity.SearchActivity
import com.soltalia.wallpaper.model.FilterModelKt

class SearchDevicesLoader(private val activity: SearchActivity, private val brandId: Int) {

    suspend fun load() {
        activity.adapter.updateList(
            App.appDatabase.filterDao().getFiltersByType(FilterModelKt.DATA_TYPE_DEVICES).filter { it.parentId != null && it.parentId == brandId }
        )
    }
}
