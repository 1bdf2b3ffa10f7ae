/*
 * Tests how SearchActivity's search fragment pages its results and shows empty states. The
 * activity is opened for a Category, and SearchActivityTest's fragment() and shown() helpers reach
 * the fragment and the titles it lists. Queries are submitted through the SearchView, so each
 * setQuery call runs a full search.
 */
package app.art;

import static com.soltalia.wallpaper.activity.SearchActivityTest.fragment;
import static com.soltalia.wallpaper.activity.SearchActivityTest.shown;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.wallpaper.extensions.Category;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SearchActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class SearchWideFragmentTest {
    @Before
    public void setUp() throws Exception {
        StandInHost.start();
    }

    /**
     * The category rides in the "type" extra. setup() takes the activity through create, start and
     * resume, so its views exist on return.
     */
    static SearchActivity open(Category category) {
        return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", category)).setup().get();
    }

    @Test
    public void reachingTheEndLoadsTheNextPagesAndKeepsThemAfterTheLast() throws Exception {
        SearchActivity search = open(Category.WALLPAPER);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("a", true);
        // 44 titles match: a first page of 24, then 20
        assertEquals(24, shown(search).size());
        RecyclerView list = fragment(search).requireView().findViewById(R.id.my_recyclerview);
        // Reaching index 23, the last row of the first page, loads the second page: 24 + 20 = 44.
        list.scrollToPosition(23);
        assertEquals(44, shown(search).size());
        // Index 43 is the end of the short second page. The count stays at 44, so nothing past the
        // last page is fetched or lost.
        list.scrollToPosition(43);
        assertEquals(44, shown(search).size());
        // The header keeps the category's search text while results are shown.
        assertEquals(search.getString(R.string.search_wallpaper), fragment(search).searchTextView.getText().toString());
    }

    @Test
    public void emptyResultSaysNoDataFoundAndBlankTextSearchesNothing() throws Exception {
        SearchActivity search = open(Category.WALLPAPER);
        SearchView query = search.findViewById(R.id.search_view);
        query.setQuery("zzz", true);
        assertEquals(List.of(), shown(search));
        assertEquals(search.getString(R.string.no_data_found), fragment(search).searchTextView.getText().toString());
        assertEquals(View.VISIBLE, fragment(search).requireView().findViewById(R.id.empty_layout).getVisibility());

        // A query that matches hides the empty layout shown by the failed one.
        query.setQuery("levi", true);
        assertEquals(List.of("Levi Ackerman"), shown(search));
        assertEquals(View.GONE, fragment(search).requireView().findViewById(R.id.empty_layout).getVisibility());
        // A query of only spaces runs no search, so the previous result stays listed.
        query.setQuery("   ", true);
        assertEquals(List.of("Levi Ackerman"), shown(search));
    }
}
