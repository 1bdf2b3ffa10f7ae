/*
 * Sets the model's image as the lock-screen wallpaper after a tap in the bottom sheet. With a link
 * present, it shows the progress bar and loads the bitmap through Glide into a WallpaperTarget,
 * choosing the flag by API level. A lifecycle coroutine then waits two seconds, hides the bar,
 * dismisses the sheet and shows a toast. A null link makes the tap do nothing.
 */
package app.wallpaper.extensions

import android.app.WallpaperManager
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.wallpaper.util.WallpaperTarget
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.model.DataModel
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.delay
import app.util.showToast

class LockScreenClickListener(
    private val model: DataModel,
    private val view: View,
    private val activity: FragmentActivity,
    private val dialog: BottomSheetDialog,
) : View.OnClickListener {

    override fun onClick(view: View) {
        model.link?.let { imageLink ->
            this@LockScreenClickListener.view.findViewById<ProgressBar>(R.id.wallpaper_progress).visibility =
                View.VISIBLE

            // FLAG_LOCK sets the lock screen, 3 sets both screens
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Glide.with(App.instance).asBitmap().load(imageLink)
                    .into(WallpaperTarget(WallpaperManager.FLAG_LOCK))
            } else {
                Glide.with(App.instance).asBitmap().load(imageLink)
                    .into(WallpaperTarget(3))
            }

            // launchWhenStarted holds the block until the activity is at least started. The fixed
            // delay ends the progress display whether or not Glide has finished.
            activity.lifecycleScope.launchWhenStarted {
                delay(2000)
                this@LockScreenClickListener.view.findViewById<ProgressBar>(R.id.wallpaper_progress).visibility =
                    View.GONE
                dialog.dismiss()
                activity.showToast(
                    activity.getString(R.string.set_to_lock_screen),
                )
            }
        }
    }
}
