package app.art

import android.view.View
import app.cache.DataHelper
import app.util.showToastSafe
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads a page of memes, retries once after a certificate path failure,
// hides titles flagged as adult content and caches the first page.
internal fun MemeFragment.memeLoadCoroutine(): suspend CoroutineScope.() -> Unit = load@{
    progressBar.visibility = View.VISIBLE
    var result = runCatching { withContext(Dispatchers.IO) { DataHelper.fetchMemes(page) } }
    val error = result.exceptionOrNull()
    if (error != null) {
        val message = error.message
        // Only a certificate path failure, and only when fetchCer(true) agrees,
        // leads to a rebuilt client and one retry; any other error goes straight to the toast.
        if (message != null && message.contains("java.security.cert.CertPathValidatorException") &&
            WebService.fetchCer(true)
        ) {
            WebService.initRetrofit(false)
            result = runCatching { DataHelper.fetchMemes(page) }
        }
    }
    val memes = result.getOrElse {
        this@memeLoadCoroutine.showToastSafe("Network Error! Please try again later!", throwable = it)
        // The spinner stops and the page is handed back for the next drag.
        progressBar.visibility = View.GONE
        page--
        return@load
    }
    // Every item is tagged as type 9 so the cache can store and select memes by type.
    val list = memes.map { meme ->
        meme.dataType = DataModelKt.DATA_TYPE_MEME
        meme
    }
    progressBar.visibility = View.GONE
    val filtered = list.filter { meme ->
        !meme.title!!.contains("18+") && !meme.title!!.contains("fuck")
    }
    // A non-empty first page replaces the list and the cached type 9 rows; later pages, or an
    // empty first page, are appended and leave the cache as it was.
    if (page != 1 || list.isEmpty()) {
        adapter.addItems(filtered)
    } else {
        adapter.setItems(filtered)
        App.getAppDatabase().dataDao().deleteByType(DataModelKt.DATA_TYPE_MEME)
        App.getAppDatabase().dataDao().insertAll(filtered)
    }
}
