/*
 * Drives MainActivity under Robolectric and checks the Home screen. It covers the three Wide lists
 * and their cached rows, the chips and bottom tabs that change which list is on screen, paging
 * each list by dragging it to its end, and a load that fails and is then retried. Every check goes
 * through Lists.until, which polls a condition and fails the test if StandInHost.waitFor reports
 * false. Each test starts StandInHost before a new MainActivity is built. The @After step clears
 * the stored settings, so a flag such as gif_autoplay does not carry into the next test.
 */
package com.soltalia.wallpaper.activity;

import static com.soltalia.wallpaper.activity.Lists.*;
import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cache.DataHelper;
import app.cache.SortCookieCache;
import app.wallpaper.util.AppPreferences;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInHost;

/** From the start: the Home lists, the chips, the bottom navigation and paging; and a failed load. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    /**
     * The screen under test. draggingEachListToItsEndLoadsTheNextPage replaces it with a second
     * MainActivity after setting the page cookies.
     */
    MainActivity main;

    @Before
    public void start() throws Exception {
        StandInHost.start();
        // setup() runs create, start and resume, so the first screen's loads are requested during
        // this line.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void forgetSettings() {
        // Settings committed by a test, such as gif_autoplay, persist between tests. Clearing them
        // synchronously here makes each test start from the defaults.
        AppPreferences.getInstance().preferences.edit().clear().commit();
    }

    @Test
    public void startFillsTheWideListsAndCachesEachFirstPageUnderItsType() throws Exception {
        // All three Wide lists must be full and match their stored rows before the Newest list's
        // first title is read.
        wideListsShownAndCached();
        assertEquals("Frieren Journey", shown(main, R.id.NewRecycleView).get(0).getTitle());
    }

    @Test
    public void homeChipsShowTheirListsAndWideComesBack() throws Exception {
        // open also checks that every thumbnail path holds the site's prefix. A list still showing
        // another chip's items therefore never passes.
        open(R.id.btn_MobileImages, R.id.MobileImagesRecycleView, "/m/thumb-");
        open(R.id.btn_CoverImages, R.id.CoverImageRecycleview, "/c/thumb-");
        // a cover row spans the list, as its layout asks
        RecyclerView covers = main.findViewById(R.id.CoverImageRecycleview);
        until("cover rows", () -> covers.getChildCount() > 0);
        // A cover row must fill the list's inner width. For a list 1080 wide with 16 padding on
        // each side, the first row must be 1048 wide.
        assertEquals(covers.getWidth() - covers.getPaddingLeft() - covers.getPaddingRight(), covers.getChildAt(0).getWidth());
        open(R.id.btn_pics, R.id.art_RecycleView, "/p/thumb-");
        main.findViewById(R.id.btn_LiveImages).performClick();
        // The live chip shows no list. The wait is for art_RecycleView to leave the screen, and
        // then the container's first child must be the live page's text.
        until("live page", () -> main.findViewById(R.id.art_RecycleView) == null);
        assertEquals(main.getString(R.string.live_page),
                ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.ContainerChild_wallpaperfragment)).getChildAt(0)).getText().toString());
        // Wide's items use thumbbig images rather than thumb ones, so its site prefix differs from
        // the others.
        open(R.id.btn_Wide, R.id.TrendingRecycleView, "/w/thumbbig-");
    }

    @Test
    public void bottomNavigationShowsEachTabsListAndWallpaperReturnsHome() throws Exception {
        open(R.id.navigation_avatars, R.id.avatar_recycleview, "/a/thumb-");
        open(R.id.navigation_art, R.id.art_RecycleView, "/art/thumb-");
        main.findViewById(R.id.navigation_memes).performClick();
        // the site's first page holds 24 memes, two of them with a filtered word in the title
        until("memes", () -> shown(main, R.id.meme_RecycleView).size() == 22);
        // The filter must hold for every title shown, not just for the count of 22.
        for (String title : titles(shown(main, R.id.meme_RecycleView))) {
            assertFalse(title, title.contains("18+") || title.contains("fuck"));
        }
        main.findViewById(R.id.navigation_gifs).performClick();
        // With autoplay off, the first gif row shows a still BitmapDrawable.
        until("gif stills", () -> firstImage(R.id.GifsRecycleView) instanceof BitmapDrawable);
        // Only the preference changes here. The gif list shows a playing GifDrawable only after
        // the user leaves for Wallpaper and comes back.
        AppPreferences.getInstance().preferences.edit().putBoolean("gif_autoplay", true).commit();
        main.findViewById(R.id.navigation_wallpaper).performClick();
        // Home is back when Trending again holds its first page of 24.
        until("home again", () -> shown(main, R.id.TrendingRecycleView).size() == 24);
        main.findViewById(R.id.navigation_gifs).performClick();
        until("gifs playing", () -> firstImage(R.id.GifsRecycleView) instanceof GifDrawable);
    }

    @Test
    public void draggingEachListToItsEndLoadsTheNextPage() throws Exception {
        // the first screen's own loads land first: their stored rows then show before page 1, not after it
        wideListsShownAndCached();
        // Wide opens on a random page of the site's 250 and keeps it for 10 minutes: page 1 here, so a next page exists
        SortCookieCache.INSTANCE.putCached("trendingPage", 1, 600);
        // Popular gets the same page-1 cookie, so both horizontal lists also have a page 2 to
        // load.
        SortCookieCache.INSTANCE.putCached("popularPage", 1, 600);
        // A new MainActivity is built so its first loads read the page-1 cookies just stored.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the stored rows of an earlier random page show first: wait for page 1 itself
        List<String> trending = titles(DataHelper.INSTANCE.loadWallpapers(1, "rating")), popular = titles(DataHelper.INSTANCE.loadWallpapers(1, "views"));
        until("page 1", () -> titles(shown(main, R.id.TrendingRecycleView)).equals(trending)
                && titles(shown(main, R.id.PopularRecycleView)).equals(popular));
        // each list has its own end-of-list listener: {tab or chip to open it (0: shown at start), list, view to drag, dx, dy}
        int[][] lists = {
                {0, R.id.TrendingRecycleView, R.id.TrendingRecycleView, -4000, 0},
                {0, R.id.PopularRecycleView, R.id.PopularRecycleView, -4000, 0},
                {0, R.id.NewRecycleView, R.id.nested_scroll, 0, -8000},
                {R.id.btn_MobileImages, R.id.MobileImagesRecycleView, R.id.MobileImagesRecycleView, 0, -8000},
                {R.id.btn_CoverImages, R.id.CoverImageRecycleview, R.id.CoverImageRecycleview, 0, -8000},
                {R.id.btn_pics, R.id.art_RecycleView, R.id.art_RecycleView, 0, -8000},
                {R.id.navigation_avatars, R.id.avatar_recycleview, R.id.avatar_recycleview, 0, -8000},
                {R.id.navigation_art, R.id.art_RecycleView, R.id.art_RecycleView, 0, -8000},
                {R.id.navigation_memes, R.id.meme_RecycleView, R.id.meme_RecycleView, 0, -8000},
                {R.id.navigation_gifs, R.id.GifsRecycleView, R.id.GifsRecycleView, 0, -8000},
        };
        // Each row is {button, list, dragged view, dx, dy}. Trending and Popular scroll sideways,
        // so they are dragged left. Newest is dragged through nested_scroll, which scrolls it.
        for (int[] list : lists) {
            // A 0 button means the list is already on the first screen, so nothing is clicked.
            if (list[0] != 0) main.findViewById(list[0]).performClick();
            String name = main.getResources().getResourceEntryName(list[1]);
            // The wait is for at least 10 items rather than 24, because lists such as memes show
            // 22 after filtering.
            until(name + " first page", () -> shown(main, list[1]).size() >= 10);
            // The list is reopened from the same MainActivity each time. The memes and art rows
            // therefore depend on the tab clicks in this loop.
            dragToNextPage(main, list[1], list[2], list[3], list[4]);
        }
    }

    @Test
    public void aFailedLoadShowsItsToastStopsItsSpinnerKeepsTheListAndLoadsThatPageNextTime() throws Exception {
        wideListsShownAndCached();
        // The items are captured so the test can show that a failed page adds or drops nothing.
        List<DataModel> before = shown(main, R.id.NewRecycleView);
        failToLoad(main, () -> drag(main.findViewById(R.id.nested_scroll), 0, -8000), R.id.newProgressbar);
        assertEquals(before, shown(main, R.id.NewRecycleView));
        // Popular scrolls sideways, so its failing drag is to the left. Its own spinner is the one
        // that must stop.
        failToLoad(main, () -> drag(main.findViewById(R.id.PopularRecycleView), -4000, 0), R.id.popularProgressbar);
        // back on the network, the next drag asks for the page that failed
        drag(main.findViewById(R.id.nested_scroll), 0, 500);
        drag(main.findViewById(R.id.nested_scroll), 0, -8000);
        // The retried page is page 2 of newest, the same page that failed.
        loads(R.id.NewRecycleView, DataHelper.INSTANCE.loadWallpapers(2, "newest"));

        main.findViewById(R.id.navigation_art).performClick();
        // Art must be showing its full first page before its own load is made to fail.
        until("art", () -> shown(main, R.id.art_RecycleView).size() == 24);
        failToLoad(main, () -> drag(main.findViewById(R.id.art_RecycleView), 0, -8000), R.id.artProgressbar);
        drag(main.findViewById(R.id.art_RecycleView), 0, 500);
        drag(main.findViewById(R.id.art_RecycleView), 0, -8000);
        // The art list's retry must bring page 2 with sort newest.
        loads(R.id.art_RecycleView, DataHelper.INSTANCE.loadPicsOrArt(2, Map.of("sort", "newest"), false));
    }

    /**
     * Types 1, 2 and 3 map to Trending, Popular and New in that order. Each list must show 24
     * items whose titles equal, in order, the rows cached for that data type.
     */
    void wideListsShownAndCached() throws InterruptedException {
        int[] lists = {R.id.TrendingRecycleView, R.id.PopularRecycleView, R.id.NewRecycleView};
        for (int type = 1; type <= 3; type++) {
            // dataType is copied into a final local so the lambda can capture it.
            int id = lists[type - 1], dataType = type;
            until("list " + type + " shown and cached", () -> shown(main, id).size() == 24
                    && titles(shown(main, id)).equals(titles(cached(dataType))));
        }
    }

    /** The list's first page of 24 is followed by this page. */
    void loads(int list, List<DataModel> page) throws InterruptedException {
        List<String> expected = titles(page);
        // The shown list must have at least 24 plus the page's size. For a page of 20, at least 44
        // items must show, and items 24 to 43 must equal the page's titles in order.
        until(main.getResources().getResourceEntryName(list) + " " + expected, () -> shown(main, list).size() >= 24 + expected.size()
                && titles(shown(main, list)).subList(24, 24 + expected.size()).equals(expected));
    }

    /** Opens a tab or chip and waits for its list's first page, read from that site (its images' path). */
    void open(int button, int list, String site) throws InterruptedException {
        main.findViewById(button).performClick();
        // Both the count and the site prefix are checked, so a list that still holds an earlier
        // tab's items keeps the wait going.
        until(main.getResources().getResourceEntryName(list), () -> shown(main, list).size() == 24
                && shown(main, list).stream().allMatch(item -> item.getThumbnail().contains(site)));
    }

    Drawable firstImage(int list) {
        RecyclerView view = main.findViewById(list);
        // This returns null while the list is missing or has no rows, so an instanceof check in
        // until stays false and keeps polling.
        return view == null || view.getChildCount() == 0 ? null : ((ImageView) view.getChildAt(0).findViewById(R.id.trending_image)).getDrawable();
    }
}
