/*
 * Loads one page of wallpapers fetched with "views" into PopularActivity's adapter, showing the
 * progress bar meanwhile. The activity's page field holds the shared state: zero marks a first
 * load, which picks a random page and replaces the list, while later calls append. Any failure
 * shows a toast and steps page back.
 */
package app.home

import android.view.View
import android.widget.ProgressBar
import app.cache.DataHelper
import app.util.showToast
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.activity.PopularActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PopularDataLoader(private val activity: PopularActivity) {

    suspend fun load() {
        activity.findViewById<ProgressBar>(R.id.populardetailProgressBar).visibility = View.VISIBLE
        // Captured before page is changed, so the random page chosen below still counts as a first
        // load and its results replace the list instead of being appended.
        val isFirstLoad = activity.page == 0
        // Picks a start page from 1 to 70 inclusive, for example 42.
        if (isFirstLoad) activity.page = (1..70).random()
        runCatching { withContext(Dispatchers.IO) { DataHelper.loadWallpapers(activity.page, "views") } }
            .onFailure {
                // A certificate path error gets one retry if WebService allows it
                if (it.message?.contains("java.security.cert.CertPathValidatorException") == true) {
                    // Retrofit is re-initialised and the request repeated only when fetchCer(true)
                    // returns true; otherwise the same toast and page step-back as any other
                    // failure follow.
                    if (WebService.fetchCer(true)) {
                        WebService.initRetrofit(false)
                        runCatching { withContext(Dispatchers.IO) { DataHelper.loadWallpapers(activity.page, "views") } }
                            .onSuccess { list ->
                                activity.findViewById<ProgressBar>(R.id.populardetailProgressBar).visibility = View.GONE
                                if (list.isNotEmpty()) {
                                    if (isFirstLoad) activity.popularAdapter.replaceItems(list)
                                    else activity.popularAdapter.addItems(list)
                                }
                            }
                            .onFailure { activity.showToast("Network Error! Please try again later!", throwable = it); activity.page-- }
                    } else {
                        activity.showToast("Network Error! Please try again later!", throwable = it)
                        // If the first load from page 42 fails, page becomes 41, which is no
                        // longer zero, so the next call appends rather than replaces.
                        activity.page--
                    }
                } else {
                    activity.showToast("Network Error! Please try again later!", throwable = it)
                    // A failed page is handed back for the next try.
                    activity.page--
                }
            }
            .onSuccess { list ->
                activity.findViewById<ProgressBar>(R.id.populardetailProgressBar).visibility = View.GONE
                if (list.isNotEmpty()) {
                    if (isFirstLoad) activity.popularAdapter.replaceItems(list)
                    else activity.popularAdapter.addItems(list)
                }
            }
        // Hidden once the load has ended either way.
        activity.findViewById<ProgressBar>(R.id.populardetailProgressBar).visibility = View.GONE
    }
}
