/*
 * Checks how the background wallpaper task walks the stored auto-switch list. Each run applies the
 * item at the saved index, stores that item's id as "last_wallpaper_id", and saves the next index.
 * The index wraps to the start after the last item. The preferences are cleared around each test,
 * so the index and id start unset unless a test writes them.
 */
package app.wallpaper.util;

import static com.soltalia.wallpaper.helper.WallpaperChangeWorkTest.storeAutoSwitchWallpapers;
import static org.junit.Assert.assertEquals;

import com.soltalia.wallpaper.Blocking;
import com.soltalia.wallpaper.model.DataModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class ChangeWallpaperTaskTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        AppPreferences.getInstance().preferences.edit().clear().commit();
    }

    @After
    public void tearDown() {
        AppPreferences.getInstance().preferences.edit().clear().commit();
    }

    @Test
    public void eachRunAppliesTheNextStoredWallpaperFromTheFirstAndStartsOverAfterTheLast() {
        // The helper stores three auto-switch wallpapers and returns them in stored order. The
        // expected ids below come from that list.
        List<DataModel> stored = storeAutoSwitchWallpapers(104, 109, 118);
        AppPreferences.getInstance().setLastWallpaperIndex(0);
        List<String> applied = new ArrayList<>();
        // Four runs over three items reach past the end, so the wrap back to the first item is
        // observed.
        for (int run = 0; run < 4; run++) {
            Blocking.get((s, c) -> new ChangeWallpaperTask().changeWallpaper(c));
            // Each run is recorded as "id@index", pairing the item just applied with the index
            // saved for the next run.
            applied.add(AppPreferences.getInstance().preferences.getString("last_wallpaper_id", null) + "@" + AppPreferences.getInstance().getLastWallpaperIndex());
        }
        // Starting at index 0, the runs give item0@1, item1@2 and item2@3. The fourth run starts
        // at 3, which is past the last item, so it applies item0 again and saves 1.
        assertEquals(List.of(stored.get(0).getId() + "@1", stored.get(1).getId() + "@2", stored.get(2).getId() + "@3", stored.get(0).getId() + "@1"), applied);
    }

    @Test
    public void nothingStoredChangesNothing() {
        // With an empty list the saved index 2 must survive unchanged, and no id is written.
        AppPreferences.getInstance().setLastWallpaperIndex(2);
        Blocking.get((s, c) -> new ChangeWallpaperTask().changeWallpaper(c));
        assertEquals(2, AppPreferences.getInstance().getLastWallpaperIndex());
        assertEquals(null, AppPreferences.getInstance().preferences.getString("last_wallpaper_id", null));
    }
}
