/*
 * Checks Wide's three See all links. Each click on MainActivity must start the expected activity,
 * which is then built from that intent; its list must show 24 items and then page on a drag. The
 * second test starts TrendingActivity while every connection fails, and checks that its toast
 * shows and its spinner stops.
 */
package com.soltalia.wallpaper.activity;

import static com.soltalia.wallpaper.activity.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.soltalia.wallpaper.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import standin.StandInHost;

/** Wide's "See all" links open the Trending, Popular and Newest screens, whose lists fill and page. */
@RunWith(RobolectricTestRunner.class)
public class SeeAllTest {

    @Test
    public void seeAllScreensFillAndPage() throws Exception {
        StandInHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row is {See all link, activity it must start, that activity's list}.
        Object[][] screens = {
                {R.id.trending_Seeall, TrendingActivity.class, R.id.TrendingRecycleDetail},
                {R.id.popular_Seeall, PopularActivity.class, R.id.PopularRecycleDetail},
                {R.id.new_Seeall, NewestActivity.class, R.id.NewestRecycleDetail},
        };
        for (Object[] screen : screens) {
            main.findViewById((Integer) screen[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), started.getComponent().getClassName());
            // The activity is built from the captured intent, so it receives any extras
            // MainActivity put there.
            Activity shown = Robolectric.buildActivity(((Class<?>) screen[1]).asSubclass(Activity.class), started).setup().get();
            int list = (Integer) screen[2];
            until(screen[1] + " first page", () -> shown(shown, list).size() == 24);
            // Each screen's list is itself the view dragged up to its end.
            dragToNextPage(shown, list, list, 0, -8000);
        }
    }

    @Test
    public void aFailedLoadShowsItsToastAndStopsTheSpinner() throws Exception {
        StandInHost.start();
        ActivityController<TrendingActivity> trending = Robolectric.buildActivity(TrendingActivity.class);
        // get() returns the activity before it is created, and setup() is the failing step. The
        // first load is therefore requested while connections fail.
        failToLoad(trending.get(), () -> trending.setup(), R.id.trendingdetailProgressBar);
    }
}
