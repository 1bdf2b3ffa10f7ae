/*
 * Filters the search dialog as the user types. Non-empty text launches a lifecycle-scoped filter
 * by query and active data type, and empty text reloads the full results.
 */
package app.home

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.activity.SearchActivity
import com.soltalia.wallpaper.model.FilterModelKt
import kotlinx.coroutines.launch

class SearchTextWatcher(private val activity: SearchActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (s!!.length > 0) {
            activity.lifecycleScope.launch {
                // The query is re-read from the dialog's EditText, then trimmed and lower-cased,
                // so "  Pixel " becomes "pixel" and text of only spaces filters with an empty
                // query.
                activity.adapter.filter(
                    activity.dialogView.findViewById<EditText>(R.id.search_device_text).text.toString().trim().toLowerCase(),
                    if (activity.isResolution) FilterModelKt.DATA_TYPE_RESOLUTION else FilterModelKt.DATA_TYPE_DEVICES
                )
            }
        } else activity.loadResults()
    }
}
