/*
 * Checks the work MainActivity does on start. It stores filters, saves a newest sort cookie for
 * each site, and, with auto-switch on, stores wallpapers under data type 11. It also checks that
 * an API answer without success keeps the stored filters and shows server_error. setUp clears the
 * settings and lets late work from earlier screens land before resetting WebService's client and
 * the SortCookieCache maps. Only then does a new start do its own fetching.
 */
package com.soltalia.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cache.SortCookieCache;
import app.wallpaper.util.AppPreferences;
import com.soltalia.wallpaper.Blocking;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.WebService;
import com.soltalia.wallpaper.model.DataModel;
import com.soltalia.wallpaper.model.FilterModel;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class StartUpWorkTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        AppPreferences.getInstance().preferences.edit().clear().commit();
        // an earlier test's screens may still run their start-up work: it lands now, while auto-switch is off
        int[] ticks = {0};
        // Six polls are spent so pending start-up work from earlier tests finishes before this
        // test's state is set.
        StandInHost.waitFor(() -> ++ticks[0] > 5);
        // what earlier starts in this JVM left: the API client and the sort cookies
        WebService.apiService = null;
        WebService.certBytes = null;
        SortCookieCache.valueCache.clear();
        SortCookieCache.expiries.clear();
    }

    @After
    public void tearDown() {
        AppPreferences.getInstance().preferences.edit().clear().commit();
        // The client is reset so a later test builds its own after this test's base_url was used.
        WebService.apiService = null;
    }

    @Test
    public void startFetchesFiltersSortCookiesAndTheAutoSwitchWallpapers() throws Exception {
        // Auto-switch is turned on with tag "an" and content type WALLPAPER before the start, so
        // the start fetches the auto-switch wallpapers.
        AppPreferences.getInstance().preferences.edit().putBoolean("auto_switch", true).putString("selected_tag", "an")
                .putString("auto_content_type", "WALLPAPER").commit();
        Robolectric.buildActivity(MainActivity.class).setup();

        // The wait covers every kind of start-up result: three type 2 filters, six type 11 rows
        // and the art and avatars sort cookies.
        assertTrue(StandInHost.waitFor(() -> Blocking.filters(2).size() == 3 && Blocking.data(11).size() == 6
                && SortCookieCache.INSTANCE.getCached("sort_art") != null && SortCookieCache.INSTANCE.getCached("sort_avatars") != null));
        // Type 1 holds brands and their models together, each brand followed by its models.
        assertEquals(List.of("Samsung", "Galaxy S23", "Galaxy A54", "Google", "Pixel 8", "Pixel 7a"), titles(Blocking.filters(1)));
        assertEquals(List.of("1440x2560", "1440x3200", "1080x1920"), titles(Blocking.filters(2)));
        for (String site : new String[]{"pics", "avatars", "gifs", "art"}) {
            // Each site's cookie is a map whose sort entry is newest.
            assertEquals(site, "newest", ((Map<?, ?>) SortCookieCache.INSTANCE.getCached("sort_" + site)).get("sort"));
        }
        List<String> stored = new ArrayList<>();
        for (DataModel item : Blocking.data(11)) stored.add(item.getTitle());
        assertEquals(List.of("Tanjiro Kamado", "Levi Ackerman", "Eren Founding Titan", "Mikasa Ackerman", "Anya Forger", "Asuka Langley"), stored);
        // The stored auto-switch list starts at index 0.
        assertEquals(0, AppPreferences.getInstance().getLastWallpaperIndex());
    }

    @Test
    public void anApiAnswerWithoutSuccessKeepsTheStoredFiltersAndSaysServerError() throws Exception {
        FilterModel brand = new FilterModel();
        brand.setTitle("Stored brand");
        brand.setFilterType(1);
        // A brand row is stored before the start, so the test can show that a failed filter fetch
        // leaves it in place.
        Blocking.get((s, c) -> com.soltalia.wallpaper.App.getAppDatabase().filterDao().insertFilters(List.of(brand), c));
        // the stored certificate (the stand-in's) and an API base URL whose api/filters answers without "success"
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("jadklf", 0)) {
            out.write(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.animefanz).readAllBytes());
        }
        AppPreferences.getInstance().preferences.edit().putString("base_url", "https://cert-host.example/cer/").commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server_error toast shows when api/filters answers without success.
        assertTrue(StandInHost.waitFor(() -> main.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast())));
        // The stored brand is still the only type 1 filter.
        assertEquals(List.of("Stored brand"), titles(Blocking.filters(1)));
    }

    /**
     * Lists filter titles in stored order for comparison.
     */
    static List<String> titles(List<FilterModel> filters) {
        List<String> titles = new ArrayList<>();
        for (FilterModel filter : filters) titles.add(filter.getTitle());
        return titles;
    }
}
