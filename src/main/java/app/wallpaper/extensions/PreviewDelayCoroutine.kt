/*
 * Makes the dialog's preview_bottom_layout visible one second after run is called. The caller's
 * coroutine scope decides when it starts or is cancelled.
 */
package app.wallpaper.extensions

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import com.soltalia.wallpaper.R
import kotlinx.coroutines.delay

class PreviewDelayCoroutine(private val dialog: Dialog) {
    @Suppress("unused")
    suspend fun run() {
        delay(1000)
        dialog.findViewById<LinearLayout>(R.id.preview_bottom_layout).visibility = View.VISIBLE
    }
}
