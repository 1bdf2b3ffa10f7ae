/*
 * Checks SearchActivity. Opened from MainActivity, it keeps the category shown last and runs a
 * query both as typed and on submit. With the mobile category, its filter sheet lists devices or
 * resolutions, narrows them by typed text and applies the chosen one to the results. shown waits
 * until the SearchWideFragment tagged sd has stopped loading, then reads titles from whichever
 * adapter it holds. The filter tests build MainActivity first and wait until Blocking.filters for
 * their type is not empty before opening search.
 */
package com.soltalia.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.StaggerAdapter;
import app.adapter.TrendingAdapter;
import app.art.SearchWideFragment;
import app.wallpaper.extensions.Category;
import com.soltalia.wallpaper.Blocking;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
    }

    @Test
    public void searchOpensInTheLastCategoryAndSearchesAsTypedOrSubmitted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_art).performClick();
        shadowOf(main).clickMenuItem(R.id.action_search);
        // The search screen is built from the intent MainActivity started, so it gets whatever
        // category that intent carries.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SearchView query = search.findViewById(R.id.search_view);

        // The query is not submitted, yet results still come, so typing alone runs a search.
        query.setQuery("naruto", false);
        assertEquals(List.of("Naruto Uzumaki"), shown(search));
        // ART is the category of the tab last opened on MainActivity.
        assertEquals(Category.ART, fragment(search).fragmentType);
        query.setQuery("goku", true);
        assertEquals(List.of("Goku Ultra Instinct"), shown(search));
        // Switching to covers keeps the query and runs it again in the new category, giving the
        // same single result.
        search.findViewById(R.id.btn_search_covers).performClick();
        assertEquals(List.of("Goku Ultra Instinct"), shown(search));
        assertEquals(Category.COVERS, fragment(search).fragmentType);
    }

    @Test
    public void pickingADeviceRunsAFilteredMobileSearch() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The picker is opened only after the type 1 filter rows exist.
        assertTrue(StandInHost.waitFor(() -> !Blocking.filters(1).isEmpty()));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("type", Category.MOBILE)).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("go", true);
        // Without a device filter, "go" matches only Gojo Satoru.
        assertEquals(List.of("Gojo Satoru"), shown(search));

        RecyclerView list = openPicker(search, R.id.mobile_devices_button);
        assertEquals(List.of("Samsung", "Google"), filters(list));
        // Row 1 is Google. Picking a brand replaces the list with that brand's models.
        list.getChildAt(1).performClick();
        assertTrue(StandInHost.waitFor(() -> filters(list).equals(List.of("Pixel 8", "Pixel 7a"))));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The back button returns the sheet to the brand list.
        sheet.findViewById(R.id.back_button).performClick();
        assertTrue(StandInHost.waitFor(() -> filters(list).equals(List.of("Samsung", "Google"))));
        ((EditText) sheet.findViewById(R.id.search_device_text)).setText("Pixel");
        assertTrue(StandInHost.waitFor(() -> filters(list).equals(List.of("Pixel 8", "Pixel 7a"))));
        // Row 0 is Pixel 8. Picking it labels the filter button and runs the search again.
        list.getChildAt(0).performClick();

        assertEquals("Mobile device: Pixel 8", ((TextView) search.findViewById(R.id.filter_button)).getText().toString());
        // The filtered search returns a different set from the plain one: Goku Ultra Instinct
        // appears, though the unfiltered "go" gave only Gojo Satoru.
        assertEquals(List.of("Goku Ultra Instinct", "Gojo Satoru"), shown(search));
    }

    @Test
    public void resolutionPickerListsAndFiltersTheResolutions() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(StandInHost.waitFor(() -> !Blocking.filters(2).isEmpty()));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("type", Category.MOBILE)).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("sa", true);
        // Without a resolution filter, "sa" gives these three titles in this order.
        assertEquals(List.of("Gojo Satoru", "Mikasa Ackerman", "Saitama OK"), shown(search));

        RecyclerView list = openPicker(search, R.id.resolution_button);
        assertEquals(List.of("1440x2560", "1440x3200", "1080x1920"), filters(list));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search_device_text)).setText("1440");
        // "1440" keeps the two resolutions that contain it and drops 1080x1920.
        assertTrue(StandInHost.waitFor(() -> filters(list).equals(List.of("1440x2560", "1440x3200"))));
        // Row 1 of the narrowed list is 1440x3200.
        list.getChildAt(1).performClick();

        assertEquals("Resolution: 1440x3200", ((TextView) search.findViewById(R.id.filter_button)).getText().toString());
        assertEquals(List.of("Makima Chainsaw", "Sailor Moon Crystal"), shown(search));
    }

    /** The filter button, then one of the two choices: the picker's list once it shows its first rows. */
    static RecyclerView openPicker(SearchActivity search, int choice) throws InterruptedException {
        search.findViewById(R.id.filter_button).performClick();
        // The filter button opens one dialog and the choice opens another, so getLatestDialog is
        // read after each click.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.filter_recyclerview);
        // The list is returned only once it has bound at least one row.
        assertTrue(StandInHost.waitFor(() -> list.getChildCount() > 0));
        return list;
    }

    static List<String> filters(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.filter_title)).getText().toString());
        }
        return titles;
    }

    public static SearchWideFragment fragment(SearchActivity search) {
        // The results fragment is looked up by the tag sd. This fails with ClassCastException if
        // another fragment type holds that tag.
        return (SearchWideFragment) search.getSupportFragmentManager().findFragmentByTag("sd");
    }

    /** The titles the results list holds once the search has run: 1.5 s of the app's time, then until it stops loading. */
    public static List<String> shown(SearchActivity search) throws InterruptedException {
        int[] ticks = {0};
        // The counter is an array so the lambda can change it. The first 15 polls never pass,
        // which gives the query time to start loading before isLoading is trusted.
        assertTrue(StandInHost.waitFor(() -> ++ticks[0] > 15 && fragment(search).getView() != null && !fragment(search).isLoading()));
        Object adapter = ((RecyclerView) fragment(search).requireView().findViewById(R.id.my_recyclerview)).getAdapter();
        List<String> titles = new ArrayList<>();
        // The adapter type depends on the category. Anything other than TrendingAdapter is cast to
        // StaggerAdapter.
        for (DataModel item : adapter instanceof TrendingAdapter ? ((TrendingAdapter) adapter).items : ((StaggerAdapter) adapter).items) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
