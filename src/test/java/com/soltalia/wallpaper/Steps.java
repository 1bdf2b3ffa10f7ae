/*
 * Acts as the user for the UI tests: it starts MainActivity, switches tabs, waits for a list row,
 * maps a row to its item, starts the next activity and answers permission prompts. Waits go
 * through StandInHost.waitFor, and the steps assert on its result, so a condition that never holds
 * fails the test with a message. Activities that the app starts are only recorded by Robolectric,
 * so next() builds them from the recorded intent.
 */
package com.soltalia.wallpaper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.StaggerAdapter;
import app.adapter.TrendingAdapter;
import app.adapter.WideAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltalia.wallpaper.activity.MainActivity;
import com.soltalia.wallpaper.model.DataModel;
import io.branch.referral.Branch;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInHost;

/** What a user does in the tests: start the app, pick a tab, take a row of a list, follow a screen change, answer the permission prompt. */
public final class Steps {
    /**
     * Only static steps are offered, so no instances can be made.
     */
    private Steps() {
    }

    /**
     * Branch as a freshly started app has it: on a device each start is a new process, here Branch's singleton outlives
     * the test that made it, so it is shut down and made again as App does.
     */
    public static void freshBranch() throws Exception {
        // shutDown is not public, so it is looked up with getDeclaredMethod and opened with
        // setAccessible. It is static, so it is invoked with a null target.
        java.lang.reflect.Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        // The singleton is made again for the application, so the next activity sees a new Branch.
        Branch.getAutoInstance(RuntimeEnvironment.getApplication());
    }

    public static MainActivity start() {
        // setup() runs create, start and resume, so the returned activity is already showing its
        // first tab.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Selecting the item runs the bottom navigation's listener, just as tapping the tab would.
     */
    public static void tab(MainActivity main, int navigationId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(navigationId);
    }

    /** Row index of a list once the list shows it. */
    public static View row(Activity activity, int listId, int index) throws InterruptedException {
        // Waits until the list exists, is shown and has more than index laid-out children. Index
        // 1, for example, needs at least two children.
        assertTrue("list shows rows", StandInHost.waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.isShown() && list.getChildCount() > index;
        }));
        // getChildAt counts laid-out children, not adapter positions. item() therefore converts
        // the row back to an adapter position.
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(index);
    }

    /** The item a row shows. */
    public static DataModel item(View row) {
        // The row's parent is the RecyclerView, and getChildAdapterPosition gives the position in
        // the adapter's items.
        RecyclerView list = (RecyclerView) row.getParent();
        Object adapter = list.getAdapter();
        int at = list.getChildAdapterPosition(row);
        // Any adapter that is not a WideAdapter or a TrendingAdapter is cast to StaggerAdapter. A
        // list with any other adapter fails here with a ClassCastException.
        return adapter instanceof WideAdapter ? ((WideAdapter) adapter).items.get(at)
                : adapter instanceof TrendingAdapter ? ((TrendingAdapter) adapter).items.get(at)
                : ((StaggerAdapter) adapter).items.get(at);
    }

    /** The screen the activity started last, brought up as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // The wait covers activities that are started after background work. peek leaves the
        // intent in place for the next line.
        assertTrue("a screen was started", StandInHost.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        // getNextStartedActivity consumes the intent, so a later next() on the same activity sees
        // the following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The message is the intent itself, so a wrong target shows which screen was started
        // instead.
        assertTrue(intent.toString(), intent.getComponent().getClassName().equals(type.getName()));
        // The recorded intent is given to the built activity, so it sees the same extras the app
        // put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Dialog dialog() {
        // The latest dialog may be one that an earlier step left open, so callers fetch it right
        // after the action that shows theirs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", dialog);
        return dialog;
    }

    /** Answers the permission prompt the activity raised last: allow or deny. */
    public static void answer(Activity activity, boolean allow) throws InterruptedException {
        assertTrue("permission asked", StandInHost.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED. Allowing
        // therefore leaves it as it is, and denying fills it with -1, which is PERMISSION_DENIED.
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            // The grant is also recorded in the application's shadow, so later checkSelfPermission
            // calls agree with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, -1);
        }
        // The answer goes straight to the activity's callback with the request code it asked with.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        StandInHost.waitFor(() -> true);
    }
}
