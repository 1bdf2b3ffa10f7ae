/*
 * Static helpers shared by the activity tests. They read a RecyclerView's items by reflection,
 * read the rows stored for a data type through the app database's dao, wait on a condition through
 * StandInHost.waitFor, and simulate a finger drag with MotionEvents. dragToNextPage and failToLoad
 * build on these. Each records what a list shows, runs a drag or step, then waits for the expected
 * change.
 */
package com.soltalia.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.soltalia.wallpaper.App;
import com.soltalia.wallpaper.model.DataModel;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.shadows.ShadowToast;
import standin.StandInHost;

/** What the tests read off a screen: a list's items, its cached rows; and a finger's drag. */
final class Lists {
    /**
     * The private constructor blocks instances, since every member is static.
     */
    private Lists() {
    }

    /** The items a list's adapter holds (every adapter of the app keeps them in its items field). */
    @SuppressWarnings("unchecked")
    static List<DataModel> items(View list) {
        try {
            Object adapter = ((RecyclerView) list).getAdapter();
            // getField finds only a public field named items. A copy is returned, so a list a test
            // has captured does not change when the adapter later gains rows. A missing field
            // fails the test through the AssertionError below.
            return new ArrayList<>((List<DataModel>) adapter.getClass().getField("items").get(adapter));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> titles(List<DataModel> items) {
        List<String> titles = new ArrayList<>();
        for (DataModel item : items) titles.add(item.getTitle());
        return titles;
    }

    /** The items a list of the screen shows (none while it is not there). */
    static List<DataModel> shown(Activity screen, int id) {
        View list = screen.findViewById(id);
        // An empty list stands for a missing view, so until keeps polling while a tab or chip is
        // switching screens.
        return list == null ? List.of() : items(list);
    }

    /** The rows the data table holds for a dataType. */
    static List<DataModel> cached(int dataType) {
        try {
            // runBlocking makes the suspending dao call on the test thread and returns the rows
            // for dataType once they are read.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> App.getAppDatabase().dataDao().getByType(dataType, c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void until(String what, BooleanSupplier done) throws InterruptedException {
        // The label names what was awaited in the failure message if waitFor returns false.
        assertTrue(what, StandInHost.waitFor(done));
    }

    /** Drags a screen's view (the list or what scrolls it) to the list's end; the next page must come, with items not shown before. */
    static void dragToNextPage(Activity screen, int list, int dragged, int dx, int dy) throws InterruptedException {
        String name = screen.getResources().getResourceEntryName(list);
        // The titles before the drag fix the boundary between the old items and the new ones.
        List<String> firstPage = titles(shown(screen, list));
        drag(screen.findViewById(dragged), dx, dy);
        until(name + " next page", () -> shown(screen, list).size() > firstPage.size());
        // The new page is every item past the old count. With 24 before and 48 after, the new page
        // is items 24 to 47.
        List<String> nextPage = titles(shown(screen, list)).subList(firstPage.size(), shown(screen, list).size());
        // No title of the new page may repeat one from the first page, so a page that was loaded
        // twice fails.
        assertTrue(name + " " + nextPage, Collections.disjoint(firstPage, nextPage));
    }

    /** A step whose load fails (every connection goes to a closed port): its toast shows and the screen's spinner stops. */
    static void failToLoad(Activity screen, Runnable step, int spinner) throws InterruptedException {
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            // Clearing the recorded toasts stops an earlier toast with the same text from
            // satisfying the wait.
            ShadowToast.reset();
            step.run();
            until("toast for " + screen.getResources().getResourceEntryName(spinner), () -> ShadowToast.showedToast("Network Error! Please try again later!"));
        } finally {
            // The old selector is restored in finally, even when the wait fails, so later tests
            // reach the network.
            ProxySelector.setDefault(network);
        }
        // The spinner is checked only after the toast has shown, when the failed load has
        // finished.
        assertEquals(View.GONE, screen.findViewById(spinner).getVisibility());
    }

    /** A finger put down on the view's middle and moved by (dx, dy) in small steps, then lifted. */
    static void drag(View view, int dx, int dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // There are 20 moves 10 ms apart, each a twentieth further along. For dy -8000, the
            // first move is 400 px up and the last reaches -8000, before the lift at 210 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 20f, y + dy * i / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 210, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
