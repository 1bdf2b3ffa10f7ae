/*
 * Fetches one page of newest wallpapers on the IO dispatcher for WideFragment's vertical list. If
 * the certificate chain is rejected, the fetch is retried once after a certificate refresh. Page 1
 * replaces both the list and the cached rows of type NEW in the database, and later pages are
 * appended. On failure a toast is shown, the spinner is hidden and nestedPage is stepped back.
 */
package app.art

import android.view.View
import android.widget.ProgressBar
import app.cache.DataHelper
import app.util.showToastSafe
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadNewData(fragment: WideFragment) {
    val recentProgressbar: ProgressBar = fragment.rootView.findViewById(R.id.newProgressbar)
    recentProgressbar.visibility = View.VISIBLE
    var wallpaperResponse = runCatching {
        withContext(Dispatchers.IO) {
            DataHelper.loadWallpapers(fragment.nestedPage, "newest")
        }
    }
    // On a rejected certificate chain, retry once after the certificate check succeeds
    if (wallpaperResponse.exceptionOrNull()?.message?.contains("java.security.cert.CertPathValidatorException") == true) {
        // Retrofit is rebuilt and the call repeated only if fetchCer(true) reports success;
        // otherwise the first failure stands.
        if (WebService.fetchCer(true)) {
            WebService.initRetrofit(false)
            wallpaperResponse = runCatching { withContext(Dispatchers.IO) {
                DataHelper.loadWallpapers(fragment.nestedPage, "newest")
            } }
        }
    }
    val data = wallpaperResponse.getOrElse {
        fragment.showToastSafe("Network Error! Please try again later!", throwable = it)
        // The spinner stops and the page is handed back for the next try.
        recentProgressbar.visibility = View.GONE
        // The caller's page is stepped back so the same page can be requested again.
        fragment.nestedPage--
        return
    }.map { it.apply { dataType = DataModelKt.DATA_TYPE_NEW } }
    fragment.rootView.findViewById<ProgressBar>(R.id.newProgressbar).visibility = View.GONE
    // An empty first page goes to addItems instead, so the shown list and the cache stay as they
    // were.
    if (fragment.nestedPage == 1 && data.isEmpty().not()) {
        fragment.vericalAdapter.replaceItems(data)
        App.getAppDatabase().dataDao().deleteByType(DataModelKt.DATA_TYPE_NEW)
        App.getAppDatabase().dataDao().insertAll(data)
    } else fragment.vericalAdapter.addItems(data)
}
