package app.adapter

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.util.AppUtils
import app.wallpaper.util.WallpaperTarget
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.model.DataModel
import com.bumptech.glide.Glide
import kotlinx.coroutines.delay

class BottomSheetClickListener(@JvmField val model: DataModel, @JvmField val view: View, @JvmField val activity: p.l.b.p_2, @JvmField val dialog: h.f.a.d.i.d) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a link nothing is loaded and the spinner is never shown, yet the delayed block
        // below still runs, dismisses and toasts.
        model.link?.let { wallpaper ->
            val wallpaperProgressBar : ProgressBar = view.findViewById(R.id.wallpaper_progress)
            wallpaperProgressBar.visibility = View.VISIBLE
            Glide.with(App.getInstance())
                    .m()
                    .load(wallpaper)
                    .into(WallpaperTarget(3))
        }
        // After a fixed delay, hide the progress, close the dialog and confirm
        activity.lifecycleScope.j {
            delay(2000L)
            // Looked up again because the earlier reference lives only inside the let block.
            val wallpaperProgressBar : ProgressBar = view.findViewById(R.id.wallpaper_progress)
            wallpaperProgressBar.visibility = View.GONE
            dialog.dismiss()
            val message = activity.getString(R.string.set_to_both_screens)
            AppUtils.showToastWithFlags(activity, message)
        }
    }
}
