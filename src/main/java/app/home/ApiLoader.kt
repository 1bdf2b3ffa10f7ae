/*
 * Fetches search results for a category and the saved tag. When there are more than three, it
 * makes them the stored auto-switch wallpaper list. All the work starts in the constructor: a
 * main-thread coroutine runs the request on the IO dispatcher, retries once after a certificate
 * refresh, then saves the list or shows a toast based on the result size.
 */
package app.home

import app.wallpaper.extensions.Category
import app.cache.DataHelper
import app.wallpaper.util.AppPreferences
import app.util.showToast
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.activity.MainActivity
import com.soltalia.wallpaper.model.DataModel
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApiLoader(
    private val activity: MainActivity,
    private val source: Category
) {

    init {
        MainScope().launch {
            var result = runCatching {
                withContext(Dispatchers.IO) {
                    // A null selected tag makes the !! throw inside runCatching, so it ends as a
                    // failed result, not a crash.
                    DataHelper.getSearch(source, AppPreferences.getInstance().selectedTag!!, 1, null, 0)
                }
            }

            // On a certificate path failure, refresh the web service setup and retry once
            result.onFailure { throwable ->
                if (throwable.message?.contains("java.security.cert.CertPathValidatorException") == true) {
                    val refreshSuccess = WebService.fetchCer(true)
                    if (refreshSuccess) {
                        WebService.initRetrofit(false)
                        result = runCatching {
                            DataHelper.getSearch(source, AppPreferences.getInstance().selectedTag!!, 1, null, 0)
                        }
                    }
                }
            }

            // Only success is handled; a failure left after the retry ends with no message.
            result.onSuccess { models ->
                val dataList = ArrayList<DataModel>(models.size)
                for (model in models) {
                    model.dataType = DataModelKt.DATA_TYPE_AUTO_SWITCH
                    dataList.add(model)
                }

                when {
                    dataList.isEmpty() -> {
                        activity.showToast(
                            activity.getString(R.string.no_data_found)
                        )
                    }
                    // With 4 results, the first one's id is saved with index 0 and the list is
                    // stored; with 1 to 3, the else branch shows the not-enough toast.
                    dataList.size > 3 -> {
                        AppPreferences.getInstance().setLastWallpaperId(
                            dataList[0].id.toString())
                        AppPreferences.getInstance().lastWallpaperIndex = 0
                        // Old auto-switch rows are deleted first, so the table holds only this
                        // fetch.
                        App.getAppDatabase().dataDao().deleteByType(DataModelKt.DATA_TYPE_AUTO_SWITCH)
                        App.getAppDatabase().dataDao().insertAll(dataList)
                    }
                    else -> {
                        activity.showToast(
                            activity.getString(R.string.data_not_enough)
                        )
                    }
                }
            }
        }
    }
}
