/*
 * Supplies the initializer that AppPreferences hands to Kotlin's lazy, so through that holder
 * invoke builds the shared instance on the first getInstance call.
 */
package app.wallpaper.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates a new AppPreferences on every call to invoke().
 */
public final class AppPreferencesFactory extends Lambda<AppPreferences> implements Function0<AppPreferences> {
    public static final AppPreferencesFactory INSTANCE = new AppPreferencesFactory();

    public AppPreferencesFactory() {
        super(0);
    }

    @Override
    public AppPreferences invoke() {
        return new AppPreferences();
    }
}
