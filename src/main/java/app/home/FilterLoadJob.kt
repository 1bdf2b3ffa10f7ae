package app.home

import app.util.showToast
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.activity.MainActivity
import com.soltalia.wallpaper.model.FilterModelKt
import com.soltalia.wallpaper.response.FilterResponse
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Fetches filter lists from the server and persists them into the local database.
 *
 * Clears the stored filters, then inserts the device and resolution filters with fixed type codes.
 *
 * @receiver MainActivity screen.
 */
suspend fun MainActivity.loadFilterData() {
    val response: FilterResponse = runCatching { WebService.getInstance().let { service -> suspendCoroutineUninterceptedOrReturn<FilterResponse> { service.fetchFilters(it) } } }.getOrNull() ?: return

    // A failed fetch has already returned silently above. An unsuccessful response shows a toast
    // and keeps the stored filters.
    if (!response.success) {
        showToast(
            getString(R.string.server_error),
        ); return
    }

    // Clearing first makes each successful fetch replace the stored filters instead of adding to
    // them.
    App.getAppDatabase().filterDao().clearFilters()
    // apply changes the fetched items themselves. A missing list is passed on as null.
    App.getAppDatabase().filterDao().insertFilters(response.data?.devicesModel?.map { it.apply { filterType = FilterModelKt.DATA_TYPE_DEVICES } }.orEmpty())
    App.getAppDatabase().filterDao().insertFilters(response.data?.resolutionModel?.map { it.apply { filterType = FilterModelKt.DATA_TYPE_RESOLUTION } }.orEmpty())
}
