/*
 * Checks that a Branch share link made by the app leads back to the shared item. A link is made by
 * the share button or by BranchLinkShare directly. Opening it starts MainActivity with a VIEW
 * intent, and MainActivity then starts the matching detail screen with the item in its extras. The
 * first test opens the link on a cold start, and the second delivers links as new intents to a
 * MainActivity in the background. Branch is made fresh before each test, so no session from an
 * earlier test answers the link.
 */
package com.soltalia.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import app.wallpaper.util.BranchLinkShare;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.Steps;
import com.soltalia.wallpaper.model.DataModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        Steps.freshBranch();
    }

    /**
     * The VIEW intent is aimed explicitly at MainActivity, so Robolectric builds the screen that
     * is meant to handle the link.
     */
    static Intent open(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** A share link made by the app's own share code, for the item under the key. */
    static String link(MainActivity main, DataModel item, String key) throws InterruptedException {
        // shareWallpaper delivers the link through the callback, here made::add. The wait lasts
        // until the first link arrives, and that link is returned.
        List<String> made = new ArrayList<>();
        BranchLinkShare.shareWallpaper(main, made::add, item, key);
        assertTrue(StandInHost.waitFor(() -> !made.isEmpty()));
        return made.get(0);
    }

    @Test
    public void startingFromASharedLinkOpensItsDetailScreenWithItsItem() throws Exception {
        ActivityController<MainActivity> sharer = Robolectric.buildActivity(MainActivity.class).setup();
        View row = Steps.row(sharer.get(), R.id.TrendingRecycleView, 0);
        DataModel item = Steps.item(row);
        row.performClick();
        // The detail screen is built from the intent the row tap recorded, so it carries the same
        // item.
        ActivityController<CustomDetailActivity> detail =
                Robolectric.buildActivity(CustomDetailActivity.class, shadowOf(sharer.get()).getNextStartedActivity());
        // Pausing the sharer, setting up the detail screen and then stopping the sharer follows
        // the order the system uses between two activities.
        sharer.pause();
        detail.setup();
        sharer.stop();
        detail.get().findViewById(R.id.custom_share).performClick();
        assertTrue(StandInHost.waitFor(() -> shadowOf(detail.get()).peekNextStartedActivity() != null));
        // The share intent's text ends with the link. Everything after the last space is taken, so
        // "Look at this L" gives "L".
        String text = shadowOf(detail.get()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.lastIndexOf(' ') + 1);
        // Both activities are destroyed, so the next MainActivity starts like the first screen of
        // a new launch.
        detail.pause().stop().destroy();
        sharer.destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, open(link)).setup().get();
        // Opening the link must start the detail screen on its own, with no tap.
        CustomDetailActivity shown = Steps.next(main, CustomDetailActivity.class);
        assertEquals(item.getTitle(), ((TextView) shown.findViewById(R.id.detailedTexView)).getText().toString());
        // Comparing links checks the item itself, beyond the title shown on screen.
        assertEquals(item.getLink(), shown.dataModel.getLink());
    }

    @Test
    public void linksForGifMemeAndStaggerDetailOpenTheirScreensWhenTheAppIsInTheBackground() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // One item is taken from each of three tabs, so that each link key has an item of the
        // right kind.
        DataModel wide = Steps.item(Steps.row(main, R.id.TrendingRecycleView, 0));
        Steps.tab(main, R.id.navigation_gifs);
        DataModel gif = Steps.item(Steps.row(main, R.id.GifsRecycleView, 0));
        Steps.tab(main, R.id.navigation_memes);
        DataModel meme = Steps.item(Steps.row(main, R.id.meme_RecycleView, 0));
        // The keys pick the screen: "gif_detail" goes to GifDetailActivity, "meme_detail" goes to
        // MemeDetailActivity, and "stagger_detail" goes to CustomDetailActivity, which is also
        // where the wide item's screen opens.
        String[] links = {link(main, gif, "gif_detail"), link(main, meme, "meme_detail"), link(main, wide, "stagger_detail")};
        Class<?>[] screens = {GifDetailActivity.class, MemeDetailActivity.class, CustomDetailActivity.class};
        DataModel[] items = {gif, meme, wide};
        for (int i = 0; i < links.length; i++) {
            // Pausing and stopping sends the app to the background. newIntent then hands the link
            // to the same MainActivity before it restarts and resumes.
            controller.pause().stop();
            controller.newIntent(open(links[i])).restart().resume();
            assertTrue(StandInHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
            Intent shown = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), shown.getComponent().getClassName());
            // The started screen's "model" extra must be the linked item, which the test confirms
            // by comparing links.
            assertEquals(items[i].getLink(), ((DataModel) shown.getSerializableExtra("model")).getLink());
        }
    }
}
