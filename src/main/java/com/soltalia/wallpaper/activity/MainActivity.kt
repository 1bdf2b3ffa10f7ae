/*
 * Runs the app's main screen. onCreate sets the toolbar, applies a locale from preferences, puts
 * HomeFragment in the header container, wires the bottom navigation and starts background loading
 * of filter data, sort cookies and auto-switch data. EventBus events rebuild the GIF fragment's
 * view or set pendingRecreate, which onResume consumes by restarting the activity. Branch sessions
 * start in onStart and restart in onNewIntent, and both report to deepLinkListener, which opens a
 * detail screen chosen by the keys in the link data.
 */
package com.soltalia.wallpaper.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import app.wallpaper.extensions.Category
import app.cache.SortCookieCache
import app.wallpaper.core.event.GifChangedEvent
import app.wallpaper.core.event.LanguageChangedEvent
import app.art.AvatarFragment
import app.art.GifsFragment
import app.art.HomeFragment
import app.home.setAutoSwitchData
import app.home.loadFilterData
import app.home.NavigationListener
import app.wallpaper.util.AppPreferences
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.api.SortCookieType
import com.soltalia.wallpaper.model.DataModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import io.branch.referral.Branch
import io.branch.referral.BranchError
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    /**
     * Built once with the activity, so GifUpdateEvent can only refresh its view while this same
     * instance is the one added to the fragment manager.
     */
    @JvmField val gifsFragment = GifsFragment()

    @JvmField val avatarFragment = AvatarFragment()
    /**
     * Registered in onCreate and unregistered in onDestroy, so events reach this activity only
     * between those two calls.
     */
    var eventBus: EventBus = EventBus.getDefault()

    /**
     * Set by updateLanguageEvent and cleared by onResume, which restarts the activity when it
     * finds the flag set.
     */
    var pendingRecreate = false

    companion object {
        const val DEFAULT_POSITION = 0

        @JvmStatic
        fun replaceHeaderFragment(activity: MainActivity, fragment: Fragment) {
            val fm = activity.supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(R.id.fragment_wallpaperHeader, fragment)
            ft.commit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun GifUpdateEvent(updateEvent: GifChangedEvent) {
        // If the fragment is not attached to this activity, the event is ignored and nothing is
        // rebuilt.
        if (gifsFragment.isAdded) {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            // Detaching and re-attaching forces the fragment to rebuild its view
            // (in two transactions: in one they cancel out). The event comes while the settings
            // screen is in front, after this activity saved its state.
            ft.detach(gifsFragment)
            ft.commitNowAllowingStateLoss()
            fm.beginTransaction().attach(gifsFragment).commitNowAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Apply either the system language (if supported) or the language chosen in the settings
        if (AppPreferences.getInstance().isSystemLanguage()) {
            // Only the first locale in the system list is checked. Checks run top to bottom and
            // the first substring match wins, so "en-IN" becomes "en", "id-ID" becomes "in"
            // through the startsWith test, and "fil-PH" reaches the "fil" branch.
            val tag = LocaleListCompat.getDefault()[0].toLanguageTag()
            val langCode = when {
                tag.contains("fr") -> "fr"
                tag.contains("es") -> "es"
                tag.contains("pt") -> "pt"
                tag.contains("en") -> "en"
                tag.contains("in") || tag.startsWith("id") -> "in"
                tag.contains("fil") -> "fil"
                else -> null
            }
            // A null code means the system language matched no branch, so the resources keep their
            // current configuration.
            if (langCode != null) {
                try {
                    val locale = java.util.Locale(langCode)
                    java.util.Locale.setDefault(locale)
                    val config = android.content.res.Configuration()
                    config.locale = locale
                    @Suppress("DEPRECATION")
                    resources.updateConfiguration(config, resources.displayMetrics)
                } catch (e: Exception) {}
            }
        } else {
            // When the system language is not used, the language stored in settings is applied the
            // same way.
            val langCode = AppPreferences.getInstance().getLanguage()
            try {
                val locale = java.util.Locale(langCode)
                java.util.Locale.setDefault(locale)
                val config = android.content.res.Configuration()
                config.locale = locale
                @Suppress("DEPRECATION")
                resources.updateConfiguration(config, resources.displayMetrics)
            } catch (e: Exception) {}
        }


        val bus = eventBus
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }

        // Runs on every onCreate, including the restart that onResume triggers, so the header
        // always begins on HomeFragment.
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_wallpaperHeader, HomeFragment())
        ft.commit()
        // The search action later reads the "last_fragment" preference to choose the category it
        // opens with.
        AppPreferences.getInstance().setLastFragment(Category.MOBILE)
        getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener(
            NavigationListener(this)
        )
        // Tied to lifecycleScope, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch { loadFilterData() }
        // GlobalScope is not tied to the activity, so these fetches outlive it. The two async
        // blocks run at the same time, and each one makes its two calls in order. Nothing awaits
        // the results, so onCreate returns at once.
        GlobalScope.launch {
            async {
                SortCookieCache.getSortCookies(SortCookieType.pics)
                SortCookieCache.getSortCookies(SortCookieType.avatars)
            }
            async {
                SortCookieCache.getSortCookies(SortCookieType.gifs)
                SortCookieCache.getSortCookies(SortCookieType.art)
            }
        }
        WorkManager.getInstance().getWorkInfosByTagLiveData("changewallpaper").observe(this) { infos ->
            if (infos.isNotEmpty()){
                val i = infos.first()
            }
        }
        lifecycleScope.launch { setAutoSwitchData() }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)

        // Tints the first two menu items. main_menu must hold at least two items, or getItem
        // throws.
        for (i in 0 until 2) {
            val menuItem = menu?.getItem(i)
            if (menuItem != null) {

                menuItem.icon?.setTint(
                    ContextCompat.getColor(
                        this,
                        R.color.colorDetailText
                    )
                )
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        eventBus.unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLanguageEvent(updateEvent: LanguageChangedEvent) {
        // Updates the resources at once, but views that are already inflated keep their old text,
        // so a restart is flagged for onResume.
        val langCode = AppPreferences.getInstance().getLanguage()
        try {
            val locale = java.util.Locale(langCode)
            java.util.Locale.setDefault(locale)
            val config = android.content.res.Configuration()
            config.locale = locale
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        } catch (e: Exception) {}
        pendingRecreate = true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent see the new link before Branch
        // reinitialises the session.
        setIntent(intent)
        // reInit runs the Branch session again for the new intent and sends the result to
        // deepLinkListener.
        Branch.sessionBuilder(this)
            .withCallback(deepLinkListener)
            .reInit()


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                val prefs = AppPreferences.getInstance()
                // A stored name maps to its Category, and a missing value gives MOBILE. A name
                // that is not an enum constant makes valueOf throw, and runCatching turns that
                // into WALLPAPER.
                val category = runCatching {
                    prefs.preferences.getString("last_fragment", null)?.let { Category.valueOf(it) }
                        ?: Category.MOBILE
                }.getOrDefault(Category.WALLPAPER)
                val intent = Intent(this@MainActivity, SearchActivity::class.java)
                intent.putExtra("type", category)
                startActivity(intent)
            }
            R.id.setting -> {
                startActivity(Intent(this@MainActivity, SettingActivity::class.java))
            }
        }
        // Returns the superclass result even for the two items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so a theme change made in settings takes effect when the user
        // comes back.
        AppCompatDelegate.setDefaultNightMode(if (AppPreferences.getInstance().isDarkTheme()) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        // The flag is cleared before finish() so this resume acts on it only once. The new
        // instance's onCreate then applies the stored language.
        if (pendingRecreate) {
            pendingRecreate = false
            finish()
            startActivity(
                Intent(
                    this,
                    MainActivity::class.java
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // Passes the launching intent's data URI so Branch can read the link that opened the
        // activity.
        Branch.sessionBuilder(this)
            .withCallback(deepLinkListener)
            .withData(intent?.data)
            .init()
    }

    /**
     * Acts only when Branch reports no error and returns parameters. Keys are checked in a fixed
     * order and only the first one present is used. Its value is parsed as JSON into a DataModel.
     * Both custom_detail and stagger_detail open CustomDetailActivity, while gif_detail and
     * meme_detail pass the model under the "model" extra. When none of these keys is present,
     * nothing opens.
     */
    val deepLinkListener = object : Branch.BranchReferralInitListener {
        override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
            if (error == null && referringParams != null) {

                if (referringParams.has("custom_detail")) {
                    CustomDetailActivity.startDetail(
                        this@MainActivity,
                        Gson().fromJson(referringParams.getString("custom_detail"), DataModel::class.java)
                    )
                } else if (referringParams.has("gif_detail")) {
                    val model = Gson().fromJson(referringParams.getString("gif_detail"), DataModel::class.java)
                    val context: Context = this@MainActivity
                    val intent = Intent(context, GifDetailActivity::class.java)
                    intent.putExtra("model", model)
                    context.startActivity(intent)
                } else if (referringParams.has("meme_detail")) {
                    val model = Gson().fromJson(referringParams.getString("meme_detail"), DataModel::class.java)
                    val context: Context = this@MainActivity
                    val intent = Intent(context, MemeDetailActivity::class.java)
                    intent.putExtra("model", model)
                    context.startActivity(intent)
                } else if (referringParams.has("stagger_detail")) {
                    CustomDetailActivity.startDetail(
                        this@MainActivity,
                        Gson().fromJson(referringParams.getString("stagger_detail"), DataModel::class.java)
                    )
                }

            }
        }
    }

}
