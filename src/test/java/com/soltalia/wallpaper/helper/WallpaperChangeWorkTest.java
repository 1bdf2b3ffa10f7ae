/*
 * Runs WallpaperChangeWork once under Robolectric against four stored auto-switch wallpapers (data
 * type 11) and checks what it leaves behind. The test sets the lock screen as the target and the
 * index to 0, then calls doWork directly. It then polls through StandInHost.waitFor until a
 * lock-screen wallpaper exists and the index has moved. Preferences are wiped before and after
 * each test, so an index or last id never carries over between runs.
 */
package com.soltalia.wallpaper.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.testing.TestListenableWorkerBuilder;
import app.wallpaper.util.AppPreferences;
import com.soltalia.wallpaper.Blocking;
import com.soltalia.wallpaper.model.DataModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class WallpaperChangeWorkTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        // commit() writes synchronously, so the index is already cleared before the test sets its
        // own.
        AppPreferences.getInstance().preferences.edit().clear().commit();
    }

    @After
    public void tearDown() {
        AppPreferences.getInstance().preferences.edit().clear().commit();
    }

    /** Stores the auto-switch wallpapers (type 11) as the tag dialog leaves them: the stand-in's wide images of these items. */
    public static List<DataModel> storeAutoSwitchWallpapers(int... ids) {
        List<DataModel> items = new ArrayList<>();
        for (int id : ids) {
            DataModel item = new DataModel();
            item.setTitle("item " + id);
            item.setLink("https://images.alphacoders.com/w/" + id + ".jpg");
            item.setDataType(11);
            items.add(item);
        }
        Blocking.get((s, c) -> com.soltalia.wallpaper.App.getAppDatabase().dataDao().insertAll(items, c));
        // Returns the rows read back by type 11 rather than the list built above, so the ids
        // compared later are the ones the database holds.
        return Blocking.data(11);
    }

    @Test
    public void setsTheNextStoredWallpaperOnTheChosenScreen() throws Exception {
        List<DataModel> stored = storeAutoSwitchWallpapers(104, 109, 118, 103);
        AppPreferences.getInstance().setWallpaperDisplayType(WallpaperManager.FLAG_LOCK);
        AppPreferences.getInstance().setLastWallpaperIndex(0);

        // The worker is built outside WorkManager's queue, so doWork runs here on the test thread.
        ListenableWorker work = TestListenableWorkerBuilder.from(RuntimeEnvironment.getApplication(), WallpaperChangeWork.class).build();
        assertEquals(ListenableWorker.Result.success(), ((Worker) work).doWork());

        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // the work's task sets the wallpaper and advances the index on a background thread
        assertTrue(StandInHost.waitFor(() -> wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK) > 0
                && AppPreferences.getInstance().getLastWallpaperIndex() != 0));
        assertEquals(0, wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        // Index 0 picks the first stored row, so that row's id must be the one recorded.
        assertEquals(String.valueOf(stored.get(0).getId()), AppPreferences.getInstance().preferences.getString("last_wallpaper_id", null));
        // 0 + 1 with four rows stored: the index advances without wrapping round.
        assertEquals(1, AppPreferences.getInstance().getLastWallpaperIndex());
    }
}
