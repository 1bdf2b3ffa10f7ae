/*
 * Loads nine wallpapers for the settings chosen in SettingActivity and, if enough arrive, makes
 * them the auto-switch set. The first fetch runs on the IO dispatcher; a certificate path error
 * triggers one certificate refresh, a Retrofit rebuild and a second attempt. The result rows are
 * retagged, the old auto-switch rows are deleted and the new ones inserted, and the chosen options
 * are saved to AppPreferences. Auto switching is turned on and periodic work scheduled only if it
 * was off.
 */
package app.home

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.edit
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.activity.SettingActivity
import com.soltalia.wallpaper.model.DataModelKt
import com.google.android.material.button.MaterialButton
import app.cache.DataHelper
import app.util.showToast
import app.wallpaper.util.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SettingActivity.loadApi(progressBar: ProgressBar, dialog: Dialog) {

    var result = runCatching {
        withContext(Dispatchers.IO) {
            DataHelper.getSearch(
                wallpaperType,
                category,
                updateMode,
                9,
                0
            )
        }
    }
    result.onFailure {
        // On a certificate error, refresh the certificate and retry once
        if(it.message?.contains("java.security.cert.CertPathValidatorException") == true) {
            if(WebService.fetchCer(true)) {
                WebService.initRetrofit(false)
                // Unlike the first attempt, this call is not wrapped in
                // withContext(Dispatchers.IO), so it runs on the caller's dispatcher.
                result = runCatching {
                    DataHelper.getSearch(
                        wallpaperType,
                        category,
                        updateMode,
                        9,
                        0
                    )
                }
            }
        }
    }

    // Type 11 marks these rows so that deleteByType below replaces just this set.
    val list = result.getOrNull()?.apply {
        forEach {
            it.dataType = DataModelKt.DATA_TYPE_AUTO_SWITCH
        }
    }

    // Null means the fetch failed and the retry either did not run or failed too.
    if (list == null) {
        showToast(
            getString(R.string.no_interner_connection)
        )
        progressBar.visibility = android.view.View.GONE
        return
    }

    val data = list.toMutableList()

    progressBar.visibility = android.view.View.GONE

    if (data.isEmpty()) {
        showToast(getString(R.string.no_data_found))
    } else if (data.size <= 3) {
        showToast(getString(R.string.data_not_enough))
    } else {
        // Switching restarts from the head of the new set: the first row's id and index 0 are
        // saved.
        AppPreferences.getInstance().setLastWallpaperId(
            data[0]?.id.toString()
        )
        AppPreferences.getInstance().setLastWallpaperIndex(0)
        App.getAppDatabase().dataDao().apply {
            deleteByType(DataModelKt.DATA_TYPE_AUTO_SWITCH)
            insertAll(data)
        }
        if (category != "anime") {
            AppPreferences.getInstance().preferences.edit { putString("selected_tag", category) }
        }
        dialog.dismiss()
        if (typeText.isNotEmpty()) {
            AppPreferences.getInstance().preferences.edit { putString("auto_content_type", typeText) }
        }
        if (displayTypeIndex != 0) {
            AppPreferences.getInstance().setWallpaperDisplayType(displayTypeIndex)
        }
        if (timeIntervalIndex != 0) {
            AppPreferences.getInstance().preferences.edit { putInt("time_interval_position", timeIntervalIndex) }
        }
        // When auto switching is already on, only the data and preferences change; the existing
        // work is not rescheduled.
        if (!AppPreferences.getInstance().isAutoSwitchEnabled) {
            findViewById<LinearLayout>(R.id.auto_info_layout).visibility = View.VISIBLE
            findViewById<MaterialButton>(R.id.edit_btn).visibility = View.VISIBLE
            AppPreferences.getInstance().preferences.edit { putBoolean("auto_switch", true) }
            schedulePeriodicWork(intervalValue, intervalUnit)
            showToast(getString(R.string.auto_switch_wallpaper_successfully_enabled))
        }
    }

}
