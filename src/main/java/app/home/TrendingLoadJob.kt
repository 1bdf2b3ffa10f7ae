package app.home

import android.view.View
import android.widget.ProgressBar
import app.cache.DataHelper
import app.util.showToast
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.activity.TrendingActivity
import com.soltalia.wallpaper.model.DataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches and displays the trending-rated wallpaper list.
 *
 * The first load starts at a random page. A request that failed with a certificate path
 * validation error is retried once after the web service has been set up again.
 *
 * @receiver TrendingActivity screen.
 */
suspend fun TrendingActivity.loadTrendingData() {
    // Show the loader at the start
    val loader: ProgressBar = findViewById(R.id.trendingdetailProgressBar)
    loader.visibility = View.VISIBLE

    // Captured before page is changed below, so the replace-or-append choice still reflects the
    // first-load state. A page of 0 means nothing has been loaded yet.
    val isInitialLoad: Boolean = page == 0
    if (isInitialLoad) {
        /* The first load jumps to a random page. */
        page = (1..70).random()
    }

    var result: Result<List<DataModel>> = runCatching {
        withContext(Dispatchers.IO) { DataHelper.loadWallpapers(page, "rating") }
    }
    // The retry happens only when the exception message names a certificate path failure and the
    // fallback call returns true. A failure with a null message is never retried.
    result.exceptionOrNull()?.message?.contains("java.security.cert.CertPathValidatorException")?.let { contains ->
        if (contains && WebService.fetchCer(true)) {
            WebService.initRetrofit(useLocal = false)
            result = runCatching { withContext(Dispatchers.IO) { DataHelper.loadWallpapers(page, "rating") } }
        }
    }
    // On failure this returns without touching the adapter.
    val data: List<DataModel> = result.getOrElse {
        // The loader stops and the page is handed back for the next try.
        loader.visibility = View.GONE
        page--
        showToast(
            "Network Error! Please try again later!",
            throwable = it
        ); return
    }

    // Hide loader once data is fetched
    loader.visibility = View.GONE

    // An empty result leaves the adapter's items unchanged, even on the first load.
    if (data.isNotEmpty()) {
        // Replace data if it's the initial load, otherwise add to the existing data
        if (isInitialLoad) {
            trendingAdapter.replaceItems(data)
        } else {
            trendingAdapter.addItems(data)
        }
    }
}
