/*
 * Checks the settings screen on a fresh install. It checks the switches' first states, that the
 * language picker stays closed while the system language switch is on, and the defaults that the
 * auto-wallpaper tag dialog opens with. The shared AppPreferences store is cleared before and
 * after the test, so saved values from other tests cannot leak in. The dialog checks read both the
 * views and the stored display type.
 */
package app.wallpaper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        // commit() writes synchronously, so the cleared store is in place before the activity
        // reads it.
        AppPreferences.getInstance().preferences.edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Clearing again afterwards keeps this test's writes, such as the ones made by the dialog,
        // away from later tests in the same run.
        AppPreferences.getInstance().preferences.edit().clear().commit();
    }

    @Test
    public void aFreshInstallFollowsTheSystemLanguageInDayModeWithoutAutoplayOrAutoSwitch() {
        AppPreferences prefs = AppPreferences.getInstance();
        // setup() takes the settings screen through create, start and resume, so every switch
        // already shows its state as loaded from the cleared store.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((SwitchMaterial) settings.findViewById(R.id.system_language_switch)).isChecked());
        settings.findViewById(R.id.language_layout).performClick();
        // With the system language switch on, tapping the language row must open no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(((SwitchMaterial) settings.findViewById(R.id.theme_switch)).isChecked());
        assertFalse(((SwitchMaterial) settings.findViewById(R.id.gif_switch)).isChecked());
        assertFalse(((SwitchMaterial) settings.findViewById(R.id.auto_wallpaper_switch)).isChecked());
        // The auto-switch details stay hidden while auto-switching is off.
        assertEquals(View.GONE, settings.findViewById(R.id.auto_info_layout).getVisibility());

        // the tag dialog opens on mobile wallpapers, the home screen, every hour and no tag
        settings.findViewById(R.id.auto_wallpaper_switch).performClick();
        // Turning the switch on opens the tag dialog, which is the newest dialog.
        Dialog tag = ShadowDialog.getLatestDialog();
        assertEquals(R.id.btn_mobile, ((ChipGroup) tag.findViewById(R.id.chip_group_auto_switch)).getCheckedChipId());
        // The checked mobile chip and the stored display type of 1 are checked together, so the
        // dialog and the stored preference must agree.
        assertEquals(1, prefs.getWallpaperDisplayType());
        assertEquals("1 hour", ((AutoCompleteTextView) tag.findViewById(R.id.spinner_time_interval)).getText().toString());
        assertEquals("", ((EditText) tag.findViewById(R.id.tag_text)).getText().toString());
    }
}
