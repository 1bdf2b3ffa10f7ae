/*
 * Tests AppUtils: how formatViews shortens view counts, and which errors showToast stays quiet
 * about. views() wraps a bare count in a fresh DataModel so formatViews can read it.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;
import com.soltalia.wallpaper.model.DataModel;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void formatViewsShortensThousandsAndMillions() {
        assertEquals("999", views(999));
        // 1000 itself is not shortened; shortening starts above it.
        assertEquals("1000", views(1000));
        // Two decimals are kept: 152300 / 1000 gives 152.30k, and 2,500,000 / 1,000,000 gives
        // 2.50m.
        assertEquals("152.30k", views(152300));
        assertEquals("2.50m", views(2500000));
    }

    @Test
    public void showToastLeavesOutCancelledLoadsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // what a load's coroutine throws when its screen goes away
        Job job = JobKt.Job(null);
        job.cancel((CancellationException) null);
        AppUtils.showToast(context, "Network Error! Please try again later!", Toast.LENGTH_SHORT, job.getCancellationException());
        // Idling the main looper runs any toast posted to it before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Any other error, here an IOException, does show the message.
        AppUtils.showToast(context, "Network Error! Please try again later!", Toast.LENGTH_SHORT, new IOException("timeout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network Error! Please try again later!", ShadowToast.getTextOfLatestToast());
    }

    static String views(int views) {
        DataModel model = new DataModel();
        model.setViews(views);
        return AppUtils.formatViews(model);
    }
}
