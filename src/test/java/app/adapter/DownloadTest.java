/*
 * Robolectric tests that drive the app's screens through the Steps helpers up to a download
 * button, then check what the DownloadManager was asked to fetch. expect() records the link and
 * the file it should land in under the public Downloads folder. requests() reads back the queued
 * requests in the same "link -> file" form, so each test only compares two lists. A download is
 * queued only after the storage question is answered yes, which Steps.answer does.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.Steps;
import com.soltalia.wallpaper.activity.CustomDetailActivity;
import com.soltalia.wallpaper.activity.GifDetailActivity;
import com.soltalia.wallpaper.activity.MainActivity;
import com.soltalia.wallpaper.model.DataModel;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The shadow of this system service keeps every request the app enqueues, which requests()
     * reads back.
     */
    DownloadManager downloads;
    /**
     * Filled in the order expect() is called, which must match the order the app enqueues, since
     * requests() lists them by ascending id.
     */
    List<String> expected = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Each download asked of the DownloadManager: link -> file. */
    List<String> requests() {
        List<String> out = new ArrayList<>();
        // Ids are scanned from 0 until as many requests are found as the shadow reports. The
        // 10,000 cap stops the scan if ids have gaps that never fill the count; for example, a
        // count of 2 with ids 0 and 1 stops after id 1.
        for (long id = 0; out.size() < shadowOf(downloads).getRequestCount() && id < 10_000; id++) {
            DownloadManager.Request request = shadowOf(downloads).getRequest(id);
            if (request != null) {
                // The destination is wrapped in a File so its text has the same form as the File
                // built in expect().
                out.add(shadowOf(request).getUri() + " -> " + new File(shadowOf(request).getDestination().getPath()));
            }
        }
        return out;
    }

    void expect(DataModel item, String folder) {
        // The file name is whatever follows the last '/', so ".../w/124.jpg" gives "124.jpg". A
        // link with no '/' gives -1 + 1 = 0, which keeps the whole link.
        String name = item.getLink().substring(item.getLink().lastIndexOf('/') + 1);
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder can be nested; gifs go to "AnimeWall/gif".
        expected.add(item.getLink() + " -> " + new File(downloadsDir, folder + "/" + name));
    }

    /**
     * Taps yes or no on the dialog most recently returned by Steps.dialog().
     */
    static void confirm(boolean yes) {
        ((AlertDialog) Steps.dialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /**
     * Long-presses the list's first row and returns the item bound to that row.
     */
    DataModel longPress(MainActivity main, int listId) throws Exception {
        View row = Steps.row(main, listId, 0);
        row.performLongClick();
        return Steps.item(row);
    }

    @Test
    public void detailButtonAsksForStorageThenDownloadsTheItemIntoTheAppFolder() throws Exception {
        MainActivity main = Steps.start();
        View row = Steps.row(main, R.id.TrendingRecycleView, 0);
        expect(Steps.item(row), "AnimeWall");
        row.performClick();
        CustomDetailActivity detail = Steps.next(main, CustomDetailActivity.class);
        detail.findViewById(R.id.download_Imageview).performClick();
        // The button alone queues nothing; the download waits for the storage answer.
        assertEquals(List.of(), requests());
        Steps.answer(detail, true);
        assertEquals(expected, requests());
        assertEquals(detail.getString(R.string.downloading_started), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressDialogsPreviewSheetAndGifDetailDownloadTheItem() throws Exception {
        MainActivity main = Steps.start();
        Steps.tab(main, R.id.navigation_avatars);
        expect(longPress(main, R.id.avatar_recycleview), "AnimeWall");
        confirm(true);
        // Storage is granted once here; the later downloads in this test queue without being asked
        // again.
        Steps.answer(main, true);

        Steps.tab(main, R.id.navigation_gifs);
        DataModel gif = longPress(main, R.id.GifsRecycleView);
        expect(gif, "AnimeWall/gif");
        confirm(true);

        Steps.tab(main, R.id.navigation_memes);
        expect(longPress(main, R.id.meme_RecycleView), "AnimeWall");
        confirm(true);

        Steps.tab(main, R.id.navigation_wallpaper);
        expect(longPress(main, R.id.TrendingRecycleView), "AnimeWall");
        // A wallpaper long press opens a preview dialog whose own button downloads at once, with
        // no yes/no step.
        Steps.dialog().findViewById(R.id.preview_download_btn).performClick();

        main.findViewById(R.id.btn_MobileImages).performClick();
        expect(longPress(main, R.id.MobileImagesRecycleView), "AnimeWall");
        Dialog sheet = Steps.dialog();
        sheet.findViewById(R.id.download_layout).performClick();
        confirm(true);
        // The mobile sheet closes only after the confirmed download, so the test waits for it.
        assertTrue(StandInHost.waitFor(() -> !sheet.isShowing()));

        Steps.tab(main, R.id.navigation_gifs);
        Steps.row(main, R.id.GifsRecycleView, 0).performClick();
        GifDetailActivity detail = Steps.next(main, GifDetailActivity.class);
        detail.findViewById(R.id.download_Imageview_gif).performClick();
        // The same gif is expected a second time, because the detail screen queues a new request
        // rather than reusing the first one.
        expect(gif, "AnimeWall/gif");
        assertEquals(expected, requests());
    }

    @Test
    public void refusedStorageOrNoDownloadsNothing() throws Exception {
        MainActivity main = Steps.start();
        Steps.row(main, R.id.TrendingRecycleView, 0).performClick();
        CustomDetailActivity detail = Steps.next(main, CustomDetailActivity.class);
        detail.findViewById(R.id.download_Imageview).performClick();
        // Storage is refused, so the detail download ends here. The cross button then closes the
        // screen and returns to the main one.
        Steps.answer(detail, false);
        detail.findViewById(R.id.cross_imageview).performClick();

        main.findViewById(R.id.btn_MobileImages).performClick();
        longPress(main, R.id.MobileImagesRecycleView);
        Dialog sheet = Steps.dialog();
        sheet.findViewById(R.id.download_layout).performClick();
        // Saying no on the confirm dialog keeps the sheet open, so its button can be tapped again.
        confirm(false);
        sheet.findViewById(R.id.download_layout).performClick();
        confirm(true);
        // Even with yes confirmed, refusing storage queues nothing and leaves the sheet showing.
        Steps.answer(main, false);
        assertTrue(sheet.isShowing());
        assertEquals(List.of(), requests());
    }

    @Test
    public void withoutANetworkTheDownloadIsStillQueuedAndSaysSo() throws Exception {
        MainActivity main = Steps.start();
        View row = Steps.row(main, R.id.TrendingRecycleView, 0);
        expect(Steps.item(row), "AnimeWall");
        row.performClick();
        CustomDetailActivity detail = Steps.next(main, CustomDetailActivity.class);
        // The network is removed only after the detail screen is open. The download is still
        // queued, and only the toast changes.
        shadowOf((android.net.ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        detail.findViewById(R.id.download_Imageview).performClick();
        Steps.answer(detail, true);
        assertEquals(expected, requests());
        assertEquals(detail.getString(R.string.download_start_when_internet), ShadowToast.getTextOfLatestToast());
    }
}
