/*
 * Drives SettingActivity's auto-wallpaper switch. Turning it on opens a tag dialog whose chips,
 * display choice, interval list and tag text decide what is searched. Submitting stores the
 * results under Blocking.data(11), writes the choices to AppPreferences and enqueues periodic work
 * tagged "changewallpaper". Turning it off asks first, then resets the preferences and cancels
 * that work. Preferences are cleared before and after each test, so every test starts from the
 * defaults.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.wallpaper.util.AppPreferences;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.soltalia.wallpaper.Blocking;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.soltalia.wallpaper.model.DataModel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class AutoSwitchListenerTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        // commit() writes synchronously, so the activity built next reads the cleared values.
        AppPreferences.getInstance().preferences.edit().clear().commit();
    }

    @After
    public void tearDown() throws Exception {
        // the settings and WorkManager's queue outlive a test
        AppPreferences.getInstance().preferences.edit().clear().commit();
        // Each get() blocks until the operation ends. Pruning after cancelling removes the
        // finished work records, so work() in the next test starts empty.
        WorkManager.getInstance().cancelAllWork().getResult().get();
        WorkManager.getInstance().pruneWork().getResult().get();
    }

    @Test
    public void turningOnAsksForATagThenStoresItsWallpapersAndSchedulesTheWork() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch does not turn on by itself; it opens the tag dialog first.
        settings.findViewById(R.id.auto_wallpaper_switch).performClick();
        Dialog tag = ShadowDialog.getLatestDialog();
        // The wide chip selects the WALLPAPER content type, which is checked below.
        tag.findViewById(R.id.btn_wide).performClick();
        // The lock-screen choice is saved as display type 2.
        tag.findViewById(R.id.lock_screen_layout).performClick();
        // Position 1 of the interval list is "5 hours", which becomes the 5-hour repeat checked
        // below.
        pickInterval(tag, 1);
        ((EditText) tag.findViewById(R.id.tag_text)).setText("an");
        tag.findViewById(R.id.submit_button).performClick();

        // The search and storing finish asynchronously, so the test polls until the switch is
        // saved as on.
        assertTrue(StandInHost.waitFor(() -> AppPreferences.getInstance().isAutoSwitchEnabled()));
        // "an" matches six titles, which are stored in this order.
        assertEquals(List.of("Tanjiro Kamado", "Levi Ackerman", "Eren Founding Titan", "Mikasa Ackerman", "Anya Forger", "Asuka Langley"), stored());
        assertEquals("https://images.alphacoders.com/w/104.jpg", Blocking.data(11).get(0).getLink());
        assertEquals("an", AppPreferences.getInstance().getSelectedTag());
        assertEquals("WALLPAPER", AppPreferences.getInstance().getAutoContentType());
        assertEquals(2, AppPreferences.getInstance().getWallpaperDisplayType());
        assertEquals(1, AppPreferences.getInstance().getTimeIntervalPosition());
        List<WorkInfo> work = work();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // 5 hours is 5 × 3,600,000 = 18,000,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(5), work.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
        assertFalse(tag.isShowing());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.auto_info_layout).getVisibility());
        assertEquals(settings.getString(R.string.auto_switch_wallpaper_successfully_enabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fewerThanFourResultsStoreNothingAndCancellingLeavesTheSwitchOff() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.auto_switch_layout).performClick();
        Dialog tag = ShadowDialog.getLatestDialog();
        tag.findViewById(R.id.btn_wide).performClick();
        tag.findViewById(R.id.btn_wide).performClick(); // unchecked again: the saved type (mobile) is searched
        ((EditText) tag.findViewById(R.id.tag_text)).setText("naruto");
        tag.findViewById(R.id.submit_button).performClick();

        // With fewer than four matches the data_not_enough toast appears, nothing is stored, and
        // the dialog stays open for another try.
        assertTrue(StandInHost.waitFor(() -> settings.getString(R.string.data_not_enough).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of(), stored());
        assertTrue(tag.isShowing());
        tag.findViewById(R.id.cancel_button).performClick();
        // Cancelling the dialog unchecks the switch again.
        assertFalse(((SwitchMaterial) settings.findViewById(R.id.auto_wallpaper_switch)).isChecked());

        settings.findViewById(R.id.auto_wallpaper_switch).performClick();
        // Dismissing the dialog without its buttons also leaves everything off. Idling the main
        // looper runs the cancel callbacks first.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertFalse(((SwitchMaterial) settings.findViewById(R.id.auto_wallpaper_switch)).isChecked());
        assertFalse(AppPreferences.getInstance().isAutoSwitchEnabled());
        assertEquals(List.of(), work());
    }

    @Test
    public void editReopensTheSavedChoicesAndTurningOffAsksThenResetsAndCancelsTheWork() throws Exception {
        // The saved state is written before the activity is built, so the screen opens showing the
        // switch on.
        AppPreferences.getInstance().preferences.edit().putBoolean("auto_switch", true).putString("selected_tag", "an")
                .putString("auto_content_type", "WALLPAPER").putInt("wallpaper_display_type", 2).putInt("time_interval_position", 1).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Work is scheduled directly so that turning off has something to cancel. It also fills
        // the interval preview.
        settings.schedulePeriodicWork(5, TimeUnit.HOURS);
        assertEquals("5 hours", ((TextView) settings.findViewById(R.id.time_interval_preview)).getText().toString());

        settings.findViewById(R.id.edit_btn).performClick();
        Dialog tag = ShadowDialog.getLatestDialog();
        // The edit dialog reopens with the saved chip, tag and interval.
        assertEquals(R.id.btn_wide, ((ChipGroup) tag.findViewById(R.id.chip_group_auto_switch)).getCheckedChipId());
        assertEquals("an", ((EditText) tag.findViewById(R.id.tag_text)).getText().toString());
        assertEquals("5 hours", ((AutoCompleteTextView) tag.findViewById(R.id.spinner_time_interval)).getText().toString());
        tag.cancel();
        shadowOf(getMainLooper()).idle();
        // Cancelling the edit dialog leaves the switch and its settings on.
        assertTrue(((SwitchMaterial) settings.findViewById(R.id.auto_wallpaper_switch)).isChecked());

        settings.findViewById(R.id.auto_wallpaper_switch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(((SwitchMaterial) settings.findViewById(R.id.auto_wallpaper_switch)).isChecked());
        assertTrue(AppPreferences.getInstance().isAutoSwitchEnabled());
        settings.findViewById(R.id.auto_wallpaper_switch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertFalse(AppPreferences.getInstance().isAutoSwitchEnabled());
        // Turning off restores the defaults: empty tag, MOBILE, display type 1 and interval
        // position 0.
        assertEquals("", AppPreferences.getInstance().getSelectedTag());
        assertEquals("MOBILE", AppPreferences.getInstance().getAutoContentType());
        assertEquals(1, AppPreferences.getInstance().getWallpaperDisplayType());
        assertEquals(0, AppPreferences.getInstance().getTimeIntervalPosition());
        assertEquals(View.GONE, settings.findViewById(R.id.auto_info_layout).getVisibility());
        assertEquals(settings.getString(R.string.auto_switch_turned_off), ShadowToast.getTextOfLatestToast());
        // The cancellation lands asynchronously, so the test polls for the CANCELLED state.
        assertTrue(StandInHost.waitFor(() -> work().get(0).getState() == WorkInfo.State.CANCELLED));
    }

    /** Opens the tag dialog's interval list, scrolls to its entry at position and taps it. */
    static void pickInterval(Dialog tag, int position) {
        AutoCompleteTextView interval = tag.findViewById(R.id.spinner_time_interval);
        interval.showDropDown();
        // AutoCompleteTextView keeps its drop-down in the private field mPopup. Reflection is the
        // only way to reach it and tap an entry.
        ListPopupWindow list = ReflectionHelpers.getField(interval, "mPopup");
        list.setSelection(position);
        // Idling lets the list lay out the selected row, so the item click that follows has a row
        // to hit.
        shadowOf(getMainLooper()).idle();
        list.performItemClick(position);
    }

    static List<WorkInfo> work() {
        try {
            return WorkManager.getInstance().getWorkInfosByTag("changewallpaper").get();
        } catch (Exception e) {
            // Checked exceptions from get() become AssertionError, so callers, including waitFor
            // lambdas, need not declare them.
            throw new AssertionError(e);
        }
    }

    static List<String> stored() {
        List<String> titles = new ArrayList<>();
        // Titles come back in stored order, which the assertions depend on.
        for (DataModel item : Blocking.data(11)) titles.add(item.getTitle());
        return titles;
    }
}
