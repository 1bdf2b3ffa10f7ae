/*
 * Checks how DataHelper.INSTANCE turns each listing and search page into DataModels. first()
 * flattens a page's first item into "title link thumbnail tags views", so one string covers every
 * field. search() reduces a result to its list of titles. Suspending functions are called from
 * Java through BuildersKt.runBlocking, whose lambda hands its continuation to the DataHelper call.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import app.wallpaper.extensions.Category;
import com.soltalia.wallpaper.model.DataModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInHost;

/** How DataHelper reads each site's pages (served by the stand-in from stubs/catalogue.tsv). */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
    /**
     * The host prefix shared by the expected image and thumbnail links.
     */
    static final String IMG = "https://images.alphacoders.com";
    final DataHelper data = DataHelper.INSTANCE;

    @Before
    public void start() throws Exception {
        StandInHost.start();
    }

    @Test
    public void listingsReadEachSitesMarkup() throws Exception {
        // Tags print as a list, or as null when a page gives none. Views print as 0 when a page
        // has no count, as the mobile result on the next line shows.
        assertEquals("Frieren Journey " + IMG + "/w/124.jpg " + IMG + "/w/thumbbig-124.jpg [frieren] 58400",
                first(data.loadWallpapers(1, "newest")));
        assertEquals("Goku Ultra Instinct " + IMG + "/m/102.png " + IMG + "/m/thumb-102.png null 0",
                first(data.loadMobileWallpapers(1, null, null, null)));
        assertEquals("Goku Ultra Instinct " + IMG + "/c/102.jpg " + IMG + "/c/thumb-102.jpg [dragon ball, goku] 0",
                first(data.loadCovers(1)));
        assertEquals("Goku Ultra Instinct " + IMG + "/a/102.png " + IMG + "/a/thumb-102.png null 0",
                first(data.loadAvatars(1, Map.of())));
        // the sort cookie picks the order: by views
        assertEquals("Luffy Gear Five " + IMG + "/art/105.jpg " + IMG + "/art/thumb-105.jpg null 230100",
                first(data.loadPicsOrArt(1, Map.of("sort", "views"), false)));
        assertEquals("Goku Ultra Instinct " + IMG + "/g/102.gif " + IMG + "/g/thumb-102.jpg [dragon ball, goku] 0",
                first(data.loadGifPage(1, Map.of())));
        // A meme's thumbnail is its link with "_thumb_s" added before the extension.
        String memes = "https://images.memedroid.com/images/UPLOADED/501";
        assertEquals("When the filler arc starts again " + memes + ".jpeg " + memes + "_thumb_s.jpeg null 0",
                first(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> data.fetchMemes(1, c))));
    }

    @Test
    public void searchesFindTitlesAndNoResultsPagesGiveNothing() throws Exception {
        // These five categories share one search behaviour: a title match, or an empty list on a
        // page with no results.
        Category[] categories = {Category.WALLPAPER, Category.COVERS, Category.AVATARS, Category.PICS, Category.ART};
        for (Category category : categories) {
            assertEquals(category.name(), "[Naruto Uzumaki]", search(category, "naruto", null));
            assertEquals(category.name(), "[]", search(category, "zzz", null));
        }
        // mobile searches within a device (or resolution); without one it lists the category
        assertEquals("[Naruto Uzumaki]", search(Category.MOBILE, "naruto", 11));
        assertEquals("[]", search(Category.MOBILE, "zzz", 11));
        // a first gif page is topped up with the gif search API's results
        assertEquals("[Naruto Uzumaki, Naruto Rasengan Spin]", search(Category.GIFS, "naruto", null));
        assertEquals("[]", search(Category.GIFS, "zzz", null));
        assertEquals("[Nobody expects the plot twist]", search(Category.MEME, "plot", null));
        // a meme found by search gets the listing's thumbnail name
        String meme = "https://images.memedroid.com/images/UPLOADED/503";
        assertEquals("Nobody expects the plot twist " + meme + ".jpeg " + meme + "_thumb_s.jpeg null 0",
                first(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> data.getSearch(Category.MEME, "plot", 1, 0, null, c))));
        assertEquals("[]", search(Category.MEME, "zzz", null));
    }

    /**
     * Runs a search with the fixed arguments 1 and 0. A null device leaves it out.
     */
    String search(Category category, String query, Integer device) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        // The explicit type witness lets the lambda's result be iterated as DataModels.
        for (DataModel m : BuildersKt.<List<DataModel>>runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> data.getSearch(category, query, 1, 0, device, c))) {
            titles.add(m.getTitle());
        }
        return titles.toString();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty page, so a listing that parses to nothing fails
     * the test.
     */
    static String first(List<DataModel> page) {
        DataModel m = page.get(0);
        return m.getTitle() + " " + m.getLink() + " " + m.getThumbnail() + " " + m.getTags() + " " + m.getViews();
    }
}
