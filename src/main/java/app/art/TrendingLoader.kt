package app.art

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.cache.DataHelper
import app.cache.SortCookieCache
import app.util.showToastSafe
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.model.DataModel
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs entirely on construction: shows the spinner, loads a page of wallpapers sorted by "rating",
 * and hands the results to the fragment's horizontal adapter.
 */
class TrendingLoader(private val fragment: WideFragment) {

    init {
        // Runs in the fragment's scope, so it ends when the fragment does.
        fragment.lifecycleScope.launch {
            val progressBar: ProgressBar = fragment.rootView.findViewById(R.id.trendingProgressbar)
            progressBar.visibility = View.VISIBLE
            // A trendingPage of 0 marks the first load. Only then is a page chosen, the adapter
            // replaced and the stored rows rewritten.
            val isInitialLoad = fragment.trendingPage == 0
            if (isInitialLoad) {
                // Reuse the cached page, otherwise pick a random one and cache it
                // Reuses the cached page so reopening within the 600 lifetime shows the same page.
                // Otherwise it picks a page from 1 to 250 inclusive.
                fragment.trendingPage = SortCookieCache.getCached("trendingPage") as? Int ?: run {
                    val randomPage = (1..250).random()
                    SortCookieCache.putCached("trendingPage", randomPage, 600L)
                    randomPage
                }
            }

            var result = runCatching {
                withContext(Dispatchers.IO) {
                    DataHelper.loadWallpapers(fragment.trendingPage, "rating")
                }
            }

            // On a certificate path failure, refresh the web service setup and retry once
            result.onFailure { throwable ->
                if (throwable.message?.contains("java.security.cert.CertPathValidatorException") == true) {
                    val refreshSuccess = WebService.fetchCer(true)
                    if (refreshSuccess) {
                        WebService.initRetrofit(false)
                        result = runCatching { withContext(Dispatchers.IO) {
                            DataHelper.loadWallpapers(fragment.trendingPage, "rating")
                        } }
                    }
                }
            }

            result.fold(
                onSuccess = { models ->
                    val dataList = ArrayList<DataModel>(models.size)
                    for (model in models) {
                        // This type tags trending rows, so deleteByType clears only these
                        // before the insert.
                        model.dataType = DataModelKt.DATA_TYPE_TRENDING
                        dataList.add(model)
                    }
                    fragment.rootView.findViewById<ProgressBar>(R.id.trendingProgressbar).visibility = View.GONE
                    if (!isInitialLoad || dataList.isEmpty()) {
                        fragment.horizentalAdapter.addItems(dataList)
                        return@fold
                    }
                    fragment.horizentalAdapter.replaceItems(dataList)
                    App.getAppDatabase().dataDao().deleteByType(DataModelKt.DATA_TYPE_TRENDING)
                    App.getAppDatabase().dataDao().insertAll(dataList)
                },
                onFailure = { throwable ->
                    fragment.showToastSafe(
                        "Network Error! Please try again later!",
                        throwable = throwable
                    )
                    // The spinner stops and the page is handed back for the next try.
                    progressBar.visibility = View.GONE
                    fragment.trendingPage--
                }
            )
        }
    }
}
