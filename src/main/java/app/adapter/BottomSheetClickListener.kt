/*
 * Clicking shows the bottom sheet's progress bar and starts a Glide bitmap load of the model's
 * link into a WallpaperTarget. A coroutine on the activity's lifecycle scope waits a fixed time,
 * then hides the progress bar, dismisses the dialog and shows a confirmation toast.
 */
package app.adapter

import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util.showToast
import app.wallpaper.util.WallpaperTarget
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.model.DataModel
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.delay

class BottomSheetClickListener(@JvmField val model: DataModel, @JvmField val view: View, @JvmField val activity: FragmentActivity, @JvmField val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a link nothing is loaded, and the click ends here.
        model.link?.let { wallpaper ->
            val wallpaperProgressBar : ProgressBar = view.findViewById(R.id.wallpaper_progress)
            wallpaperProgressBar.visibility = View.VISIBLE
            // Nothing here waits for this load, so onClick goes straight on to start the timed
            // coroutine.
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(wallpaper)
                    .into(WallpaperTarget(3))
        } ?: return
        // After a fixed delay, hide the progress, close the dialog and confirm
        activity.lifecycleScope.launchWhenStarted {
            // The two-second wait is not tied to the load finishing, and launchWhenStarted
            // suspends the block while the activity is below the started state.
            delay(2000L)
            val wallpaperProgressBar : ProgressBar = view.findViewById(R.id.wallpaper_progress)
            wallpaperProgressBar.visibility = View.GONE
            dialog.dismiss()
            val message = activity.getString(R.string.set_to_both_screens)
            activity.showToast(message)
        }
    }
}
