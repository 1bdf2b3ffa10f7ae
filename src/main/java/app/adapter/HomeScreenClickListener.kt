/*
 * Sets a model's image as the home screen wallpaper when a row in the bottom sheet is clicked; a
 * model with no link makes the click do nothing. Glide loads the link as a bitmap into a
 * WallpaperTarget that carries the screen flag, and the progress bar is shown meanwhile. Hiding
 * the bar, closing the dialog and showing the confirmation toast happen after a fixed two-second
 * wait, not after the load finishes.
 */
package app.adapter

import android.app.WallpaperManager
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.model.DataModel
import app.util.showToast
import app.wallpaper.util.WallpaperTarget
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay

class HomeScreenClickListener(
    private val model: DataModel,
    private val view: View,
    private val activity: FragmentActivity,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        model.link?.let { url ->
            view.findViewById<ProgressBar>(R.id.wallpaper_progress).visibility = View.VISIBLE

            val request = Glide.with(App.getInstance())
                .asBitmap()
                .load(url)

            // Home screen only where the system supports it, otherwise both screens
            val target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WallpaperTarget(WallpaperManager.FLAG_SYSTEM)
            } else {
                WallpaperTarget(3)
            }

            request.into(target)

            // launchWhenStarted holds back the wait and the toast while the activity is below
            // STARTED.
            activity.lifecycleScope.launchWhenStarted {
                delay(2000)
                view.findViewById<ProgressBar>(R.id.wallpaper_progress).visibility = View.GONE
                dialog.dismiss()
                activity.showToast(activity.getString(R.string.set_to_home_screen))
            }
        }
    }

}
