/*
 * Checks that each of the eight entries in the tag dialog's interval list sets SettingActivity's
 * intervalValue and intervalUnit. It also checks that the visible labels in R.array.time_array
 * line up with those periods. A dialog is opened and cancelled for each position, so the switch
 * never turns on.
 */
package app.home;

import static app.home.AutoSwitchListenerTest.pickInterval;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import app.wallpaper.util.AppPreferences;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class TimeIntervalListenerTest {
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
    public void eachListedIntervalGivesTheWorkItsPeriod() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        List<String> periods = new ArrayList<>();
        // Each pass reopens the dialog, because picking an entry and cancelling closes it.
        for (int position = 0; position < 8; position++) {
            settings.findViewById(R.id.auto_wallpaper_switch).performClick();
            Dialog tag = ShadowDialog.getLatestDialog();
            pickInterval(tag, position);
            // The period is read straight after the pick, before cancel, while the choice is still
            // set.
            periods.add(settings.intervalValue + " " + settings.intervalUnit);
            tag.findViewById(R.id.cancel_button).performClick();
        }
        // Position i pairs with label i; for example, position 5 is "1 day" and gives 1 DAYS.
        assertEquals(List.of("1 HOURS", "5 HOURS", "10 HOURS", "15 HOURS", "20 HOURS", "1 DAYS", "3 DAYS", "5 DAYS"), periods);
        assertEquals(List.of(settings.getResources().getStringArray(R.array.time_array)),
                List.of("1 hour", "5 hours", "10 hours", "15 hours", "20 hours", "1 day", "3 days", "5 days"));
    }
}
