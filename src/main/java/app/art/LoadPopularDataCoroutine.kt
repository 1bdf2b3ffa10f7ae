/*
 * Loads a page of most-viewed wallpapers into WideFragment's horizontal popular list. The first
 * load starts at a random page, which is cached for ten minutes under "popularPage" so calls
 * within that window reuse it. Fetching, the single certificate retry, error handling and the
 * replace-or-append split follow the same path as loadNewData, with popularPage in place of
 * nestedPage.
 */
package app.art

import android.view.View
import android.widget.ProgressBar
import app.cache.DataHelper
import app.cache.SortCookieCache
import app.util.showToastSafe
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

suspend fun loadPopularData(fragment: WideFragment) {
    val popularProgressbar = fragment.rootView.findViewById<ProgressBar>(R.id.popularProgressbar)
    popularProgressbar.visibility = View.VISIBLE
    // Captured before the page is assigned below; after that assignment popularPage is no longer
    // 0, and a first load could not be told apart.
    val reloadData = fragment.popularPage == 0
    if (fragment.popularPage == 0) {
        // A cached value that is not an Int falls through to a new random page from 1 to 250
        // inclusive, which is then cached for 600 seconds.
        fragment.popularPage = (SortCookieCache.getCached("popularPage") as? Int)
            ?: (1..250).random()
                .also {
                    SortCookieCache.putCached(
                        key = "popularPage",
                        value = it,
                        duration = TimeUnit.MINUTES.toSeconds(10)
                    )
                }
    }
    var wallpaperResponse = runCatching {
        withContext(Dispatchers.IO) {
            DataHelper.loadWallpapers(fragment.popularPage, "views")
        }
    }
    // On a rejected certificate chain, retry once after the certificate check succeeds
    if (wallpaperResponse.exceptionOrNull()?.message?.contains("java.security.cert.CertPathValidatorException") == true) {
        if (WebService.fetchCer(true)) {
            WebService.initRetrofit(false)
            wallpaperResponse = runCatching { withContext(Dispatchers.IO) {
                DataHelper.loadWallpapers(fragment.popularPage, "views")
            } }
        }
    }
    val data = wallpaperResponse.getOrElse {
        fragment.showToastSafe("Network Error! Please try again later!", throwable = it)
        // The spinner stops and the page is handed back for the next try.
        popularProgressbar.visibility = View.GONE
        // Failing on page 1 returns popularPage to 0, so the next call reloads from the cached or
        // a new random page. Failing on a higher page, for example 37, leaves 36, and the next
        // call is not treated as a first load.
        fragment.popularPage--
        return
    }.map { it.apply { dataType = DataModelKt.DATA_TYPE_POPULAR } }
    fragment.rootView.findViewById<ProgressBar>(R.id.popularProgressbar).visibility = View.GONE
    // An empty first page is appended instead, leaving the existing items and the cache in place.
    if (reloadData && data.isEmpty().not()) {
        fragment.horizentalAdapterpopular.replaceItems(data)
        App.getAppDatabase().dataDao().deleteByType(DataModelKt.DATA_TYPE_POPULAR)
        App.getAppDatabase().dataDao().insertAll(data)
    } else fragment.horizentalAdapterpopular.addItems(data)
}
