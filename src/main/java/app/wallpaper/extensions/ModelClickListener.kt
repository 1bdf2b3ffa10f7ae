/*
 * Opens the set-wallpaper bottom sheet for its model through showSetWallpaperSheet whenever the
 * bound view is tapped.
 */
package app.wallpaper.extensions

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.soltalia.wallpaper.model.DataModel
import app.util.showSetWallpaperSheet

class ModelClickListener(private val model: DataModel, private val activity: FragmentActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        showSetWallpaperSheet(model, activity)
    }
}
