/*
 * Drives SettingActivity alongside a MainActivity. It checks that choosing a language restarts
 * both screens in French, that the gif and dark-mode switches save their setting and rebuild what
 * shows them, and that the share, message, mail, info and rate rows start the right intents or
 * dialogs. setUp and tearDown reset the settings, the night mode and the locale, because each of
 * these outlives a test.
 */
package com.soltalia.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import app.wallpaper.util.AppPreferences;
import com.soltalia.wallpaper.R;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        // Each test starts from default settings.
        AppPreferences.getInstance().preferences.edit().clear().commit();
    }

    @After
    public void tearDown() {
        // the settings, the night mode and the language set on the resources outlive a test
        AppPreferences.getInstance().preferences.edit().clear().commit();
        // the app's own mode with dark theme off: a later start changes nothing, so it recreates none of these screens
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Configuration english = new Configuration();
        english.setLocale(Locale.ENGLISH);
        // English is restored so later tests read English strings.
        RuntimeEnvironment.getApplication().getResources().updateConfiguration(english, null);
    }

    @Test
    public void languagePickerRelaunchesTheAppInTheChosenLanguage() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.setting);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // MainActivity is paused and stopped, as it would be under the settings screen.
        main.pause().stop();

        settings.findViewById(R.id.system_language_switch).performClick();
        settings.findViewById(R.id.language_layout).performClick();
        // Choosing French makes SettingActivity start itself again.
        ShadowDialog.getLatestDialog().findViewById(R.id.french_layout).performClick();
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), again.getComponent().getClassName());

        // When resumed, MainActivity finishes itself and starts a new instance.
        main.restart().start().resume();
        assertTrue(main.get().isFinishing());
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // The relaunched screen and the restarted settings both read French strings.
        assertEquals("Fonds d'écran", ((TextView) relaunched.findViewById(R.id.btn_Wide)).getText().toString());
        assertEquals("Paramètres", Robolectric.buildActivity(SettingActivity.class, again).setup().get().getSupportActionBar().getTitle());
    }

    @Test
    public void switchesSaveThemeAndGifAutoplayAndRebuildWhatShowsThem() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.navigation_gifs).performClick();
        // Idling the main looper lets the gif tab's fragment create its view. That view is kept
        // for comparison.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View gifs = main.get().gifsFragment.getView();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        main.pause().stop();

        settings.findViewById(R.id.gif_layout).performClick();
        assertTrue(AppPreferences.getInstance().isGifAutoplay());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The gif switch gives the gif fragment a new view even while MainActivity is stopped.
        assertNotSame(gifs, main.get().gifsFragment.getView());

        // The dark-mode switch saves the setting and finishes SettingActivity, which starts itself
        // again.
        settings.findViewById(R.id.dark_mode_layout).performClick();
        assertTrue(AppPreferences.getInstance().isDarkTheme());
        assertTrue(settings.isFinishing());
        assertEquals(SettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        main.restart().start().resume();
        // On resuming, MainActivity has applied MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void rowsShareRateMessageMailAndInform() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.share_app_layout).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent's text is the app's store link.
        assertEquals("https://play.google.com/store/apps/details?id=com.soltalia.wallpaper", share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.messenger_btn).performClick();
        assertEquals("http://m.me/examplepage", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.email_btn).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent carries the address and subject in its mailto URI.
        assertEquals("mailto:examplepage%40mail.example?subject=Send%20feedback", mail.getDataString());
        // a device with no email app: the row does nothing
        shadowOf(settings.getApplication()).checkActivities(true);
        // With checkActivities on, an intent that no activity resolves is not started. It is
        // turned off again so later clicks are recorded.
        settings.findViewById(R.id.email_btn).performClick();
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        shadowOf(settings.getApplication()).checkActivities(false);

        settings.findViewById(R.id.info_btn).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // The info row opens a dialog whose message is info_text.
        assertEquals(settings.getString(R.string.info_text), ((TextView) info.findViewById(android.R.id.message)).getText().toString());

        settings.findViewById(R.id.rate_app_layout).performClick();
        // The rate row shows gif_image while the review request runs.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.gif_image).getVisibility());
        // the review request's answer on this host (no Play Store, so its review service cannot be bound)
        assertTrue(StandInHost.waitFor(() -> settings.findViewById(R.id.gif_image).getVisibility() == View.GONE));
        // The request fails with a PlayCore log ending in "Failed to bind to the service.",
        // gif_image is hidden and no activity is started.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.endsWith("Failed to bind to the service.")));
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }
}
