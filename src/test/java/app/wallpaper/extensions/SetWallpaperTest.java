/*
 * Drives the three ways of setting a wallpaper through the real screens and checks what lands on
 * each screen. The three ways are the detail screen's sheet, the long-press sheet on the mobile
 * images list, and the preview dialog on the wide list. Robolectric's WallpaperManager shadow
 * records one bitmap per flag. shows() compares that bitmap with the image fetched from the item's
 * link. The helpers open the detail screen or the long-press sheet, and each test chains choices
 * so that later assertions also prove earlier screens were left alone.
 */
package app.wallpaper.extensions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.Steps;
import com.soltalia.wallpaper.activity.CustomDetailActivity;
import com.soltalia.wallpaper.activity.MainActivity;
import com.soltalia.wallpaper.model.DataModel;
import java.io.InputStream;
import java.net.URL;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {
    /**
     * Wallpapers set by the app are read back from this manager's shadow. It is taken from the
     * same application context the app uses.
     */
    WallpaperManager wallpapers;

    @Before
    public void setUp() throws Exception {
        // StandInHost is started before the manager is looked up, so every fetch made by the app
        // or by shows() has a host to answer it.
        StandInHost.start();
        wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Whether the screen's wallpaper is the picture the item's link serves. */
    boolean shows(int screen, DataModel item) {
        // The shadow gives null for a screen that was never set in this test. That case returns
        // false, so a screen that was never set counts as not matching.
        Bitmap set = shadowOf(wallpapers).getBitmap(screen);
        if (set == null) return false;
        // The expected image is fetched again from the item's link and compared pixel by pixel
        // with sameAs. Equal pixels, not identical objects, are what count.
        try (InputStream in = new URL(item.getLink()).openStream()) {
            return set.sameAs(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // A fetch or decode failure becomes an AssertionError, so it fails the test instead of
            // passing as a mismatch.
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the detail screen for row index of the trending list and starts it the way the system
     * would. It then waits for the set-wallpaper button to become visible, because the button is
     * not visible right away and a click before then would not open the sheet.
     */
    CustomDetailActivity detail(MainActivity main, int index) throws Exception {
        View row = Steps.row(main, R.id.TrendingRecycleView, index);
        row.performClick();
        CustomDetailActivity detail = Steps.next(main, CustomDetailActivity.class);
        View button = detail.findViewById(R.id.set_wallpaper_button_custom);
        assertTrue(StandInHost.waitFor(() -> button.getVisibility() == View.VISIBLE));
        return detail;
    }

    /**
     * Switches to the mobile images list and long-presses a row. It then taps the "set wallpaper"
     * entry of the sheet that appears, and returns that same dialog, where the screen choices are
     * then looked up.
     */
    Dialog longPressSheet(MainActivity main, int index) throws Exception {
        main.findViewById(R.id.btn_MobileImages).performClick();
        Steps.row(main, R.id.MobileImagesRecycleView, index).performLongClick();
        Dialog sheet = Steps.dialog();
        sheet.findViewById(R.id.set_wallpaper_layout).performClick();
        return sheet;
    }

    @Test
    public void detailSheetLongPressSheetAndPreviewSetTheItemOnTheChosenScreens() throws Exception {
        MainActivity main = Steps.start();
        DataModel a = Steps.item(Steps.row(main, R.id.TrendingRecycleView, 0));
        CustomDetailActivity detail = detail(main, 0);
        detail.findViewById(R.id.set_wallpaper_button_custom).performClick();
        Dialog sheet = Steps.dialog();
        sheet.findViewById(R.id.home_screen_layout).performClick();
        assertTrue(StandInHost.waitFor(() -> shows(WallpaperManager.FLAG_SYSTEM, a)));
        // A home-screen choice must leave the lock screen untouched, so its bitmap is still null.
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        // The sheet has to close once the wallpaper is set, and the toast confirms which screen
        // was set.
        assertTrue(StandInHost.waitFor(() -> !sheet.isShowing()));
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.set_to_home_screen)));
        // Closing the detail screen returns to the main screen, so the next step can use its
        // lists.
        detail.findViewById(R.id.cross_imageview).performClick();

        Dialog longSheet = longPressSheet(main, 0);
        DataModel b = Steps.item(Steps.row(main, R.id.MobileImagesRecycleView, 0));
        longSheet.findViewById(R.id.long_lock_screen_layout).performClick();
        assertTrue(StandInHost.waitFor(() -> shows(WallpaperManager.FLAG_LOCK, b)));
        // Setting the lock screen from the long-press sheet keeps the home screen on item a.
        assertTrue(shows(WallpaperManager.FLAG_SYSTEM, a));

        // The wide button switches the list shown under the trending id. Row 1 is used so the item
        // differs from the first one.
        main.findViewById(R.id.btn_Wide).performClick();
        View row = Steps.row(main, R.id.TrendingRecycleView, 1);
        DataModel c = Steps.item(row);
        row.performLongClick();
        Dialog preview = Steps.dialog();
        View set = preview.findViewById(R.id.preview_set_wallpaper_btn);
        assertTrue(StandInHost.waitFor(() -> set.getVisibility() == View.VISIBLE));
        set.performClick();
        // The preview's set button opens a second dialog with the screen choices, so the latest
        // dialog is fetched again.
        Steps.dialog().findViewById(R.id.both_screen_layout).performClick();
        assertTrue(StandInHost.waitFor(() -> shows(WallpaperManager.FLAG_SYSTEM, c) && shows(WallpaperManager.FLAG_LOCK, c)));
    }

    @Test
    public void eachSheetSetsEachScreenChoice() throws Exception {
        MainActivity main = Steps.start();
        DataModel a = Steps.item(Steps.row(main, R.id.TrendingRecycleView, 0));
        CustomDetailActivity detail = detail(main, 0);
        detail.findViewById(R.id.set_wallpaper_button_custom).performClick();
        Steps.dialog().findViewById(R.id.lock_screen_layout).performClick();
        assertTrue(StandInHost.waitFor(() -> shows(WallpaperManager.FLAG_LOCK, a)));
        // The lock-only choice must not touch the home screen. It was never set in this test, so
        // shows() returns false.
        assertFalse(shows(WallpaperManager.FLAG_SYSTEM, a));
        // The same detail screen is reused. Choosing both screens now also sets the home screen to
        // a.
        detail.findViewById(R.id.set_wallpaper_button_custom).performClick();
        Steps.dialog().findViewById(R.id.both_screen_layout).performClick();
        assertTrue(StandInHost.waitFor(() -> shows(WallpaperManager.FLAG_SYSTEM, a)));
        detail.findViewById(R.id.cross_imageview).performClick();

        // Row 1 of the mobile list is used, so item b differs from item a, which is still on the
        // lock screen.
        Dialog sheet = longPressSheet(main, 1);
        DataModel b = Steps.item(Steps.row(main, R.id.MobileImagesRecycleView, 1));
        sheet.findViewById(R.id.long_home_screen_layout).performClick();
        assertTrue(StandInHost.waitFor(() -> shows(WallpaperManager.FLAG_SYSTEM, b)));
        // The home-only choice from the long-press sheet leaves the lock screen on a.
        assertTrue(shows(WallpaperManager.FLAG_LOCK, a));
        // The sheet is opened again, because the earlier choice was made on the previous sheet.
        // Both screens then move to b.
        sheet = longPressSheet(main, 1);
        sheet.findViewById(R.id.long_both_screen_layout).performClick();
        assertTrue(StandInHost.waitFor(() -> shows(WallpaperManager.FLAG_LOCK, b)));
    }
}
