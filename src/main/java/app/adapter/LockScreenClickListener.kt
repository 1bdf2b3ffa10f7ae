/*
 * Does the lock screen counterpart of the home screen listener: on click, Glide loads the model's
 * link as a bitmap into a WallpaperTarget with the lock screen flag, and a null link does nothing.
 * The progress bar shows during the request, and a coroutine in the activity's lifecycle scope
 * hides it, dismisses the sheet and shows a toast after two seconds, whether or not the load is
 * done.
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

class LockScreenClickListener(
    private val model: DataModel,
    private val view: View,
    private val activity: FragmentActivity,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        model.link?.let { url ->
            view.findViewById<ProgressBar>(R.id.wallpaper_progress).visibility = View.VISIBLE

            // The application instance ties the request to the app's lifetime, so closing the
            // sheet does not cancel it.
            val request = Glide.with(App.getInstance())
                .asBitmap()
                .load(url)

            // Lock screen only where the system supports it, otherwise both screens
            val target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WallpaperTarget(WallpaperManager.FLAG_LOCK)
            } else {
                WallpaperTarget(3)
            }

            request.into(target)

            activity.lifecycleScope.launchWhenStarted {
                delay(2000)
                view.findViewById<ProgressBar>(R.id.wallpaper_progress).visibility = View.GONE
                dialog.dismiss()
                activity.showToast(activity.getString(R.string.set_to_lock_screen))
            }
        }
    }

}
