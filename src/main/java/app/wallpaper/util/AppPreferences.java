/*
 * Gives typed access to the app's private "app-prefs" SharedPreferences through one shared
 * instance, which Kotlin's lazy creates with AppPreferencesFactory on the first getInstance call.
 * Getters return a fixed default when a key has never been written. Setters write through apply,
 * so reads see the new value at once while the disk write happens in the background.
 */
package app.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.wallpaper.extensions.Category;

import com.soltalia.wallpaper.App;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AppPreferences {
    public static final AppPreferences Companion = null;
    /**
     * LazyKt.lazy with only an initializer is synchronized, so concurrent first calls still build
     * a single instance.
     */
    public static final Lazy<AppPreferences> instanceLazy = LazyKt.lazy(AppPreferencesFactory.INSTANCE);
    public SharedPreferences preferences;

    public AppPreferences() {
        this.preferences = App.getInstance().getSharedPreferences("app-prefs", Context.MODE_PRIVATE);
    }

    public static final AppPreferences getInstance() {
        return instanceLazy.getValue();
    }

    public final boolean isAutoSwitchEnabled() {
        return this.preferences.getBoolean("auto_switch", false);
    }

    public final String getAutoContentType() {
        // Defaults to the string form of Category.MOBILE.
        return this.preferences.getString("auto_content_type", Category.MOBILE.toString());
    }

    public final boolean isGifAutoplay() {
        return this.preferences.getBoolean("gif_autoplay", false);
    }

    public final String getLanguage() {
        return this.preferences.getString("language", "en");
    }

    public final int getLastWallpaperIndex() {
        return this.preferences.getInt("last_wallpaper_index", 0);
    }

    public final String getSelectedTag() {
        return this.preferences.getString("selected_tag", "");
    }

    public final boolean isDarkTheme() {
        return this.preferences.getBoolean("theme", false);
    }

    public final int getTimeIntervalPosition() {
        return this.preferences.getInt("time_interval_position", 0);
    }

    public final boolean isSystemLanguage() {
        // Unlike the other flags, this one defaults to true when unset.
        return this.preferences.getBoolean("system_language", true);
    }

    public final int getWallpaperDisplayType() {
        // Defaults to 1, not 0, when no display type has been stored.
        return this.preferences.getInt("wallpaper_display_type", 1);
    }

    public final void setLastFragment(Category category) {
        // Stores category.toString(), so a null category throws before anything is written.
        this.preferences.edit().putString("last_fragment", category.toString()).apply();
    }

    public final void setLastWallpaperId(String id) {
        this.preferences.edit().putString("last_wallpaper_id", id).apply();
    }

    public final void setLastWallpaperIndex(int index) {
        this.preferences.edit().putInt("last_wallpaper_index", index).apply();
    }

    public final void setWallpaperDisplayType(int type) {
        this.preferences.edit().putInt("wallpaper_display_type", type).apply();
    }
}
