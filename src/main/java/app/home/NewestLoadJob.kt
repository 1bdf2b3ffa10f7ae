package app.home

import android.view.View
import android.widget.ProgressBar
import app.cache.DataHelper
import app.util.showToast
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.activity.NewestActivity
import com.soltalia.wallpaper.model.DataModel
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a page of newest wallpapers and hands it to the newest adapter.
 *
 * The first page replaces the adapter's items when it is not empty; other pages are appended.
 * A request that failed with a certificate path validation error is retried once after the
 * web service has been set up again.
 *
 * @receiver NewestActivity screen.
 */
suspend fun NewestActivity.loadNewData() {
    // Show loader
    val loader: ProgressBar = findViewById(R.id.newestDetailProgressBar)
    loader.visibility = View.VISIBLE

    var result: Result<List<DataModel>> = runCatching {
        // The request runs on the IO dispatcher so the network call stays off the calling thread.
        withContext(Dispatchers.IO) { DataHelper.loadWallpapers(page, "newest") }
    }
    result.exceptionOrNull()?.message?.contains("java.security.cert.CertPathValidatorException")?.let { isCertExpired ->
        if (isCertExpired && WebService.fetchCer(true)) {
            WebService.initRetrofit(useLocal = false)
            result = runCatching { withContext(Dispatchers.IO) { DataHelper.loadWallpapers(page, "newest") } }
        }
    }
    val data: List<DataModel> = result.getOrElse {
        // The loader is hidden before returning, so a failed page does not leave it spinning.
        loader.visibility = View.GONE
        // The page is handed back for the next try.
        page--
        showToast(
            "Network Error! Please try again later!",
            throwable = it
        ); return
    }.map { it.apply { dataType = DataModelKt.DATA_TYPE_NEW } }

    loader.visibility = View.GONE

    // An empty first page goes to addItems, so the items already shown are not cleared.
    if (page == 1 && data.isNotEmpty()) {
        newestAdapter.replaceItems(data)
    } else newestAdapter.addItems(data)
}
