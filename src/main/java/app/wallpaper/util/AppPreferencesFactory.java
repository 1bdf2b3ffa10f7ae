package app.wallpaper.util;

/**
 * Creates a new AppPreferences on every call to a().
 */
public final class AppPreferencesFactory extends s.q.b.f implements s.q.a.a<AppPreferences> {
    public static final AppPreferencesFactory INSTANCE = new AppPreferencesFactory();

    public AppPreferencesFactory() {
        super(0);
    }

    @Override
    public AppPreferences a() {
        return new AppPreferences();
    }
}
