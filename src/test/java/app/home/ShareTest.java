/*
 * Tests the share buttons on the wallpaper and gif detail screens. A share builds a link and then
 * starts a plain-text ACTION_SEND whose text is the hey_check_this string followed by that link.
 * Without a network only a toast appears. shared() waits for the started intent, because the link
 * is built asynchronously.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.Steps;
import com.soltalia.wallpaper.activity.CustomDetailActivity;
import com.soltalia.wallpaper.activity.GifDetailActivity;
import com.soltalia.wallpaper.activity.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        Steps.freshBranch();
    }

    /** The text the screen sent to the share sheet. */
    static String shared(Activity screen) throws InterruptedException {
        // Peeking waits without consuming. The get() that follows removes the intent, so a later
        // call sees the next one.
        assertTrue(StandInHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void detailAndGifShareButtonsSendABranchLink() throws Exception {
        MainActivity main = Steps.start();
        Steps.row(main, R.id.TrendingRecycleView, 0).performClick();
        CustomDetailActivity detail = Steps.next(main, CustomDetailActivity.class);
        detail.findViewById(R.id.custom_share).performClick();
        String hey = detail.getString(R.string.hey_check_this);
        // Pattern.quote keeps any punctuation in the localized text literal. The link must end in
        // one or more word characters after the host.
        assertTrue(shared(detail).matches(java.util.regex.Pattern.quote(hey) + " https://animewall\\.app\\.link/\\w+"));
        // The last dialog shown during sharing is closed by the time the intent is sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Steps.tab(main, R.id.navigation_gifs);
        Steps.row(main, R.id.GifsRecycleView, 0).performClick();
        GifDetailActivity gif = Steps.next(main, GifDetailActivity.class);
        gif.findViewById(R.id.gif_share).performClick();
        assertTrue(shared(gif).matches(java.util.regex.Pattern.quote(hey) + " https://animewall\\.app\\.link/\\w+"));
    }

    @Test
    public void withoutANetworkTheShareButtonSaysSo() throws Exception {
        MainActivity main = Steps.start();
        Steps.row(main, R.id.TrendingRecycleView, 0).performClick();
        CustomDetailActivity detail = Steps.next(main, CustomDetailActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Reset so that any dialog seen afterwards could only come from this share.
        ShadowDialog.reset();
        detail.findViewById(R.id.custom_share).performClick();
        assertTrue(StandInHost.waitFor(() -> detail.getString(R.string.no_interner_connection).equals(ShadowToast.getTextOfLatestToast())));
        // Offline, the share opens no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
