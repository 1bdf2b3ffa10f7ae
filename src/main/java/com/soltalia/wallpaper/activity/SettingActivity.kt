/*
 * Builds the settings screen from values stored in AppPreferences and hands this activity to a
 * listener object for each switch, row and button. onCreate sets each switch's initial state
 * before attaching its listener, and labels the language row from either the system locale or the
 * saved language code. The public methods open the auto-switch dialog, refresh its preview texts,
 * start a wallpaper load and enqueue periodic work. The public fields hold choices for the
 * auto-switch dialog. updatePreviews and fetchWallpaper use them when they are non-zero or
 * non-empty, and otherwise fall back to the stored preferences.
 */
package com.soltalia.wallpaper.activity

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.lifecycleScope
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.helper.WallpaperChangeWork
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView

import app.wallpaper.extensions.Category
import app.wallpaper.core.event.LanguageChangedEvent
import app.home.AutoSwitchCancelListener
import app.home.AutoSwitchInfoClickListener
import app.home.AutoSwitchListener
import app.home.ChipSelectionListener
import app.home.GifAutoplayListener
import app.home.GifSwitchClickListener
import app.home.InAppReviewClickListener
import app.home.LanguageSwitchListener
import app.home.loadApi
import app.home.SettingActionClickListener
import app.home.ShareAppListener
import app.home.ThemeSwitchListener
import app.home.TimeIntervalListener
import app.wallpaper.util.AppPreferences
import org.greenrobot.eventbus.EventBus
import unnamed.DisplayTypeListener
import unnamed.SettingsClickListener
import unnamed.SwitchLayoutListener
import unnamed.TagDialogButtonListener

import java.util.Locale
import java.util.concurrent.TimeUnit

class SettingActivity : AppCompatActivity() {
    /**
     * Filled in onCreate from R.array.time_array. Both timeIntervalIndex and the stored interval
     * position index into it, so they must stay within its bounds. Reading it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var arrayTime: Array<String>
    /**
     * Assigned only in fetchWallpaper, so reading it before the first fetch throws.
     */
    lateinit var wallpaperType: Category
    companion object {
        const val ZERO = 0
    }
    /**
     * Zero means no choice has been made. updatePreviews then shows the stored position instead.
     */
    @JvmField var timeIntervalIndex = ZERO
    @JvmField var displayTypeIndex = ZERO
    /**
     * An empty value means unset. fetchWallpaper replaces it with "anime" before loading.
     */
    @JvmField var category = ""
    var updateMode = 1
    @JvmField var intervalValue = 1L
    @JvmField var intervalUnit = TimeUnit.HOURS
    /**
     * Empty means no type was picked, and callers then use getAutoContentType() from the
     * preferences.
     */
    @JvmField var typeText = ""

    /**
     * Each switch gets isChecked before its listener is attached, so restoring the saved state
     * does not fire the listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_setting)
        val toolbarTitle = getString(R.string.settings)
        (this).setSupportActionBar(toolbar)
        (this).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (this).supportActionBar?.setTitle(toolbarTitle)

        findViewById<MaterialTextView>(R.id.version_code).text = "2.925"
        // The GIF preview image starts hidden on every creation of the screen.
        findViewById<ImageView>(R.id.gif_image).visibility = View.GONE
        arrayTime = resources.getStringArray(R.array.time_array)

        findViewById<SwitchMaterial>(R.id.system_language_switch).isChecked =
            AppPreferences.getInstance().isSystemLanguage
        findViewById<SwitchMaterial>(R.id.system_language_switch).setOnCheckedChangeListener(
            LanguageSwitchListener(this)
        )
        // With the system-language switch on, the language row is disabled and greyed out. Its
        // label then names the first locale of the system list rather than the saved choice.
        if (AppPreferences.getInstance().isSystemLanguage) {
            findViewById<RelativeLayout>(R.id.language_layout).setClickable(false)
            findViewById<TextView>(R.id.selected_language_text).setTextColor(
                ContextCompat.getColor(this, R.color.textSecondary)
            )
            findViewById<TextView>(R.id.selected_language_heading).setTextColor(
                ContextCompat.getColor(this, R.color.textSecondary)
            )
            // Show the language of the system locale
            val tag = LocaleListCompat.getDefault().get(0).toLanguageTag()
            // Tags are matched by prefix, so "fr-CA" or "fr-FR" both show "(French)". Both "in"
            // and "id" count as Indonesian. A tag matching no branch leaves the label text from
            // the layout.
            if (tag.startsWith("fr")) {
                findViewById<TextView>(R.id.selected_language_text).text = "(French)"
            } else if (tag.startsWith("es")) {
                findViewById<TextView>(R.id.selected_language_text).text = "(Spanish)"
            } else if (tag.startsWith("pt")) {
                findViewById<TextView>(R.id.selected_language_text).text = "(Portuguese)"
            } else if (tag.startsWith("in") || tag.startsWith("id")) {
                findViewById<TextView>(R.id.selected_language_text).text = "(Indonesian)"
            } else if (tag.startsWith("fil")) {
                findViewById<TextView>(R.id.selected_language_text).text = "(Filipino)"
            } else if (tag.startsWith("en")) {
                findViewById<TextView>(R.id.selected_language_text).text = "(English)"
            }
        } else {
            findViewById<RelativeLayout>(R.id.language_layout).setClickable(true)
            findViewById<TextView>(R.id.selected_language_text).setTextColor(
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
            findViewById<TextView>(R.id.selected_language_heading).setTextColor(
                ContextCompat.getColor(this, R.color.colorDetailText)
            )
            // Show the language saved in the preferences
            val language = AppPreferences.getInstance().language
            // The saved code is compared exactly, so only bare codes such as "pt" match, and
            // "pt-BR" would not. Indonesian is stored as "in", the same code changeLanguage saves
            // for it when called with that id.
            if (language == "en") {
                findViewById<TextView>(R.id.selected_language_text).text = "(English)"
            } else if (language == "fr") {
                findViewById<TextView>(R.id.selected_language_text).text = "(French)"
            } else if (language == "es") {
                findViewById<TextView>(R.id.selected_language_text).text = "(Spanish)"
            } else if (language == "pt") {
                findViewById<TextView>(R.id.selected_language_text).text = "(Portuguese)"
            } else if (language == "in") {
                findViewById<TextView>(R.id.selected_language_text).text = "(Indonesian)"
            } else if (language == "fil") {
                findViewById<TextView>(R.id.selected_language_text).text = "(Filipino)"
            }
        }
        // Reapplies the stored theme each time this screen is created. AppCompat may recreate
        // started activities when the mode actually changes.
        AppCompatDelegate.setDefaultNightMode(
            if (AppPreferences.getInstance().isDarkTheme) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
        findViewById<SwitchMaterial>(R.id.theme_switch).isChecked =
            AppPreferences.getInstance().isDarkTheme
        findViewById<SwitchMaterial>(R.id.theme_switch).setOnCheckedChangeListener(
            ThemeSwitchListener(this)
        )
        // The integer tells SwitchLayoutListener which row it serves: 0 for dark mode here, 1 for
        // the auto-switch row below.
        findViewById<RelativeLayout>(R.id.dark_mode_layout).setOnClickListener(
            SwitchLayoutListener(0, this)
        )
        findViewById<SwitchMaterial>(R.id.auto_wallpaper_switch).isChecked =
            AppPreferences.getInstance().isAutoSwitchEnabled
        findViewById<SwitchMaterial>(R.id.auto_wallpaper_switch).setOnCheckedChangeListener(
            AutoSwitchListener(this)
        )
        findViewById<RelativeLayout>(R.id.auto_switch_layout).setOnClickListener(
            SwitchLayoutListener(1, this)
        )
        findViewById<RelativeLayout>(R.id.share_app_layout).setOnClickListener(
            ShareAppListener(this)
        )
        findViewById<RelativeLayout>(R.id.rate_app_layout).setOnClickListener(
            InAppReviewClickListener(this)
        )
        // SettingsClickListener is shared by three controls and told apart by index: 0 for
        // messenger, 1 for email, 2 for the language row.
        findViewById<MaterialButton>(R.id.messenger_btn).setOnClickListener(
            SettingsClickListener(0, this)
        )
        findViewById<MaterialButton>(R.id.email_btn).setOnClickListener(
            SettingsClickListener(1, this)
        )
        findViewById<RelativeLayout>(R.id.language_layout).setOnClickListener(
            SettingsClickListener(2, this)
        )

        findViewById<SwitchMaterial>(R.id.gif_switch).isChecked =
            AppPreferences.getInstance().isGifAutoplay
        // A single shared listener instance that is given no reference to this activity.
        findViewById<SwitchMaterial>(R.id.gif_switch).setOnCheckedChangeListener(
            GifAutoplayListener.INSTANCE
        )
        findViewById<RelativeLayout>(R.id.gif_layout).setOnClickListener(GifSwitchClickListener(this))
        findViewById<ImageView>(R.id.info_btn).setOnClickListener(AutoSwitchInfoClickListener(this))

        findViewById<MaterialButton>(R.id.edit_btn).setOnClickListener(SettingActionClickListener(this))

        // The auto-switch summary shows only when the feature is enabled. The !! throws if no tag
        // was ever stored, so the preference must hold a non-null value, possibly empty.
        if (AppPreferences.getInstance().isAutoSwitchEnabled) {
            findViewById<LinearLayout>(R.id.auto_info_layout).visibility = View.VISIBLE
            findViewById<MaterialButton>(R.id.edit_btn).visibility = View.VISIBLE
            val chosenTag = AppPreferences.getInstance().getSelectedTag()
            updatePreviews(chosenTag!!)
        }
    }

    /**
     * Acts only when id differs from the saved language; otherwise it just closes the dialog. The
     * event is posted before the new code is saved, and apply() writes asynchronously. The locale
     * change is then pushed into this activity's resources, and any exception there is swallowed.
     * Last, SettingActivity is started again with FLAG_ACTIVITY_CLEAR_TOP so the screen is rebuilt
     * with the new strings.
     */
    fun changeLanguage(
        dialog: Dialog,
        saveIcon: MaterialButton,
        enIcon: MaterialButton,
        frIcon: MaterialButton,
        esIcon: MaterialButton,
        ptIcon: MaterialButton,
        fillIcon: MaterialButton,
        id: String,
    ) {
        if (AppPreferences.getInstance().language != id) {
            EventBus.getDefault().post(LanguageChangedEvent())
            dialog.dismiss()
            AppPreferences.getInstance().preferences.edit()
                .putString("language", id).apply()
            // saveIcon gets the white checkmark, then all five language buttons have their icons
            // cleared.
            setDoneIcon(saveIcon)
            enIcon.setIcon(null)
            frIcon.setIcon(null)
            esIcon.setIcon(null)
            ptIcon.setIcon(null)
            fillIcon.setIcon(null)

            try {
                val locale = Locale(id)
                Locale.setDefault(locale)
                val config = Configuration()
                config.locale = locale
                resources.updateConfiguration(config, resources.displayMetrics)
            } catch (e: Exception) {
            }
            val intent = Intent(this@SettingActivity, SettingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else {
            dialog.dismiss()
        }
    }

    /**
     * Opens the auto-switch settings dialog. Its controls are preset from AppPreferences, and each
     * control gets a listener that receives both this activity and the dialog.
     */
    fun showTagDialog() {
        val tDialog = Dialog(this@SettingActivity)
        // The transparent background with the size set to MATCH_PARENT by WRAP_CONTENT lets the
        // layout's own card shape span the screen width.
        tDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = tDialog.window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        tDialog.window?.attributes = layoutParams as WindowManager.LayoutParams
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        tDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        tDialog.setContentView(R.layout.layout_select_tag)
        // Initialize the ChipGroup
        val chipGroup = tDialog.findViewById<ChipGroup>(R.id.chip_group_auto_switch)

        // Load saved preference
        val savedCategory = AppPreferences.getInstance().getAutoContentType()
        // The stored content type is matched against each Category's toString(). A stored value
        // matching none of the five leaves no chip checked.
        if(savedCategory == Category.MOBILE.toString()) {
            chipGroup.check(R.id.btn_mobile)
        } else if(savedCategory == Category.COVERS.toString()) {
            chipGroup.check(R.id.btn_cover)
        } else if(savedCategory == Category.ART.toString()) {
            chipGroup.check(R.id.btn_art)
        } else if(savedCategory == Category.PICS.toString()) {
            chipGroup.check(R.id.btn_pics)
        } else {
            if(savedCategory == Category.WALLPAPER.toString()) {
                chipGroup.check(R.id.btn_wide)
            }
        }

        // Attached after the preselection, so calling check() above does not reach
        // ChipSelectionListener.
        chipGroup.setOnCheckedChangeListener(ChipSelectionListener(this, tDialog))

        // Stored display types 1, 2 and 3 highlight the home, lock and both cards. Any other value
        // highlights none.
        when (AppPreferences.getInstance().getWallpaperDisplayType()) {
            1 -> tDialog.findViewById<MaterialCardView>(R.id.home_card)
                .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorMainmenuIcon))
            2 -> tDialog.findViewById<MaterialCardView>(R.id.lock_card)
                .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorMainmenuIcon))
            3 -> tDialog.findViewById<MaterialCardView>(R.id.both_card)
                .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorMainmenuIcon))
        }

        tDialog.findViewById<LinearLayout>(R.id.home_screen_layout)
            .setOnClickListener(DisplayTypeListener(ZERO, this, tDialog))
        tDialog.findViewById<LinearLayout>(R.id.lock_screen_layout)
            .setOnClickListener(DisplayTypeListener(1, this, tDialog))
        tDialog.findViewById<LinearLayout>(R.id.both_screen_layout)
            .setOnClickListener(DisplayTypeListener(2, this, tDialog))

        val autoCompleteTextView =
            tDialog.findViewById<AutoCompleteTextView>(R.id.spinner_time_interval)
        // Passing false as the filter flag sets the stored interval label without filtering or
        // popping up the dropdown. For example, a stored position of 2 shows arrayTime[2].
        autoCompleteTextView.setText(
            arrayTime[AppPreferences.getInstance().getTimeIntervalPosition()],
            false
        )
        autoCompleteTextView.setListSelection(AppPreferences.getInstance().getTimeIntervalPosition())
        autoCompleteTextView.performCompletion()

// Set an adapter and an item click listener for auto complete text view
        val adpt = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1, arrayTime
        )
        tDialog.findViewById<AutoCompleteTextView>(R.id.spinner_time_interval).setAdapter(adpt)
        tDialog.findViewById<AutoCompleteTextView>(R.id.spinner_time_interval)
            .setOnItemClickListener(TimeIntervalListener(this))


        // The tag field is prefilled only when a non-empty tag is stored, so the layout's hint
        // stays visible otherwise.
        if (!AppPreferences.getInstance().getSelectedTag().isNullOrEmpty()) {
            tDialog.findViewById<EditText>(R.id.tag_text)
                .setText(AppPreferences.getInstance().getSelectedTag())
        }
        // TagDialogButtonListener tells cancel (0) from submit (1). Cancelling by back press or an
        // outside touch goes to AutoSwitchCancelListener instead.
        tDialog.findViewById<MaterialButton>(R.id.cancel_button)
            .setOnClickListener(TagDialogButtonListener(ZERO, this, tDialog))
        tDialog.findViewById<MaterialButton>(R.id.submit_button)
            .setOnClickListener(TagDialogButtonListener(1, this, tDialog))
        tDialog.setOnCancelListener(AutoSwitchCancelListener(this))
        tDialog.show()
    }

    /**
     * Each preview prefers the in-dialog choice and falls back to the stored preference. For
     * example, timeIntervalIndex 3 shows arrayTime[3], while 0 shows arrayTime at the stored
     * position.
     */
    fun updatePreviews(chosenTag: String) {
        findViewById<TextView>(R.id.time_interval_preview).text =
            if (timeIntervalIndex != 0) {
                arrayTime[timeIntervalIndex]
            } else {
                arrayTime[AppPreferences.getInstance().getTimeIntervalPosition()]
            }
        findViewById<TextView>(R.id.wallpaper_type_preview).text =
            if (typeText.isNotEmpty()) {
                typeText
            } else {
                AppPreferences.getInstance().getAutoContentType()
            }
        // The stored display type indexes display_type_array directly, so a stored 2 shows entry
        // 2. The stored value must therefore be a valid index into that array.
        findViewById<TextView>(R.id.display_type_preview).text =
            if (displayTypeIndex != 0) {
                resources.getStringArray(R.array.display_type_array)[displayTypeIndex]
            } else {
                resources.getStringArray(R.array.display_type_array)[AppPreferences.getInstance()
                    .getWallpaperDisplayType()]
            }
        // An empty tag shows the no_tag string instead of a blank preview.
        if (chosenTag.isNotEmpty()) {
            findViewById<TextView>(R.id.tag_preview).text = chosenTag
        } else {
            findViewById<TextView>(R.id.tag_preview).text = getString(R.string.no_tag)
        }

    }

    /**
     * The type must exactly match a Category constant name, such as the value
     * Category.MOBILE.toString() produces. The !! throws when nothing was picked and no type is
     * stored.
     */
    fun fetchWallpaper(progressBar: ProgressBar, dialog: Dialog) {
        // The type picked in this dialog, else the one saved in shared preferences
        val type = typeText.ifEmpty { AppPreferences.getInstance().getAutoContentType() }
        wallpaperType = Category.valueOf(type!!)
        if (category.isEmpty()) category = "anime"
        // The progress bar is shown before the coroutine starts. loadApi receives the same bar and
        // dialog.
        progressBar.visibility = View.VISIBLE
        // Launch the API loading coroutine
        lifecycleScope.launchWhenStarted { loadApi(progressBar, dialog) }
    }

    /**
     * Every call enqueues a new, non-unique periodic request. The "changewallpaper" tag lets all
     * of them be found or cancelled together. WorkManager does not run periodic work more often
     * than every 15 minutes, even if value and unit ask for less.
     */
    fun schedulePeriodicWork(value: Long, unit: TimeUnit) {
        val work = PeriodicWorkRequest.Builder(WallpaperChangeWork::class.java, value, unit)
            .addTag("changewallpaper")
            .build()

        WorkManager.getInstance().enqueue(work)
    }

    /**
     * Returns true for every item, so all menu selections are consumed here. Only the toolbar's up
     * button closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            finish()
        return true
    }

    /**
     * Marks the given button as selected with a checkmark drawable tinted white.
     */
    fun setDoneIcon(someIcon: MaterialButton) {

        someIcon.setIcon(getDrawable(R.drawable.ic_baseline_done_24))
        someIcon.iconTint = ContextCompat.getColorStateList(this, R.color.white)
    }
}
