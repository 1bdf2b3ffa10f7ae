/*
 * Checks what the detail screens show once a list row is tapped. One test follows a wide row, a
 * gif row and a meme row into their own screens and checks that title, size, views, tags and image
 * loaded. The other opens a cover image row and an avatar row and checks which parts each screen
 * hides. Rows come from Steps, and the detail screens are built from the intents the taps
 * recorded.
 */
package com.soltalia.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.Steps;
import com.soltalia.wallpaper.model.DataModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
    }

    /**
     * The view under id is assumed to be a TextView, and its current text is returned as a String.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingARowOpensTheDetailScreenItsListenerChooses() throws Exception {
        MainActivity main = Steps.start();
        View row = Steps.row(main, R.id.TrendingRecycleView, 0);
        DataModel item = Steps.item(row);
        row.performClick();
        CustomDetailActivity detail = Steps.next(main, CustomDetailActivity.class);
        // the full image arrives: the stand-in's wallpapers are 540 x 337, their thumbnails 180 wide
        assertTrue(StandInHost.waitFor(() -> text(detail, R.id.resolution_text).equals("540  x  337")
                && ((ImageView) detail.findViewById(R.id.detailedImageView)).getDrawable() != null));
        assertEquals(item.getTitle(), text(detail, R.id.detailedTexView));
        // Views are shown in thousands with two decimals, so 1234 views gives "1.23k". The format
        // uses the default locale, as the screen is expected to.
        assertEquals(String.format("%.2fk", item.getViews() / 1000.0), text(detail, R.id.detailViewTextview));
        List<String> chips = new ArrayList<>();
        ChipGroup group = detail.findViewById(R.id.chipGroup_custom);
        for (int i = 0; i < group.getChildCount(); i++) chips.add(((Chip) group.getChildAt(i)).getText().toString());
        // each chip goes in before the last one, so only the set of tags is the item's
        assertEquals(new java.util.TreeSet<>(item.getTags()), new java.util.TreeSet<>(chips));
        // A wide item leaves room to set it as wallpaper, so the button shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.set_wallpaper_button_custom).getVisibility());

        Steps.tab(main, R.id.navigation_gifs);
        row = Steps.row(main, R.id.GifsRecycleView, 0);
        item = Steps.item(row);
        row.performClick();
        GifDetailActivity gif = Steps.next(main, GifDetailActivity.class);
        assertEquals(item.getTitle(), text(gif, R.id.detailedTexViewGif));
        // The gif screen has loaded once its progress bar is gone and its image view has a
        // drawable.
        assertTrue(StandInHost.waitFor(() -> gif.findViewById(R.id.progress_bar_gif).getVisibility() == View.GONE
                && ((ImageView) gif.findViewById(R.id.detailedImageViewGif)).getDrawable() != null));

        Steps.tab(main, R.id.navigation_memes);
        row = Steps.row(main, R.id.meme_RecycleView, 0);
        item = Steps.item(row);
        row.performClick();
        MemeDetailActivity meme = Steps.next(main, MemeDetailActivity.class);
        assertEquals(item.getTitle(), text(meme, R.id.meme_detail_title));
        assertTrue(StandInHost.waitFor(() -> ((ImageView) meme.findViewById(R.id.meme_detail_image)).getDrawable() != null));
    }

    /**
     * Opens the first row of a list and waits for the loading bar to go. Until then the parts the
     * item hides may not have their final visibility yet.
     */
    CustomDetailActivity detailOfFirstRow(MainActivity main, int listId) throws Exception {
        Steps.row(main, listId, 0).performClick();
        CustomDetailActivity detail = Steps.next(main, CustomDetailActivity.class);
        assertTrue(StandInHost.waitFor(() -> detail.findViewById(R.id.progress_barr).getVisibility() == View.GONE));
        return detail;
    }

    @Test
    public void detailHidesTheViewsTagsAndSetWallpaperAnItemHasNoPlaceFor() throws Exception {
        MainActivity main = Steps.start();
        // The cover images button switches the first tab's list, so its rows open cover items.
        main.findViewById(R.id.btn_CoverImages).performClick();
        CustomDetailActivity cover = detailOfFirstRow(main, R.id.CoverImageRecycleview);
        // A cover item shows no view count but keeps its tags and its set-wallpaper button.
        assertEquals(View.GONE, cover.findViewById(R.id.total_views_parent).getVisibility());
        assertEquals(View.VISIBLE, cover.findViewById(R.id.custom_tag_parent).getVisibility());
        assertEquals(View.VISIBLE, cover.findViewById(R.id.set_wallpaper_button_custom).getVisibility());

        Steps.tab(main, R.id.navigation_avatars);
        CustomDetailActivity avatar = detailOfFirstRow(main, R.id.avatar_recycleview);
        assertEquals(View.GONE, avatar.findViewById(R.id.total_views_parent).getVisibility());
        // An avatar item hides the tags and the set-wallpaper button as well.
        assertEquals(View.GONE, avatar.findViewById(R.id.custom_tag_parent).getVisibility());
        assertEquals(View.GONE, avatar.findViewById(R.id.set_wallpaper_button_custom).getVisibility());
    }
}
