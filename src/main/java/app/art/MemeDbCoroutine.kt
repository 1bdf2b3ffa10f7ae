/*
 * Builds a coroutine block for MemeFragment that reads meme rows from the app database and fills
 * the list only when that read returns some.
 */
package app.art

import android.view.View
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.CoroutineScope

// Shows the cached memes, if any, before fresh data arrives.
internal fun MemeFragment.memeDbCoroutine(): suspend CoroutineScope.() -> Unit = {
    val memes = App.getAppDatabase().dataDao().getByType(DataModelKt.DATA_TYPE_MEME)
    if (memes.isNotEmpty()) {
        progressBar.visibility = View.GONE
        adapter.setItems(memes)
        // Runs the list's layout animation on its next layout pass.
        recyclerView.scheduleLayoutAnimation()
    }
}
