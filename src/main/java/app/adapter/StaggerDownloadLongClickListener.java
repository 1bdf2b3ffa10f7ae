/*
 * Handles long presses on meme rows of StaggerAdapter. Each press creates a new ProgressHelper
 * around the adapter's activity. That one instance shows the confirm dialog with the image
 * download title and message. It is also passed to DownloadPermissionCallback, which dismisses it
 * after a granted download. With a denied permission, nothing else happens.
 */
package app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.wallpaper.util.ProgressHelper;
import com.github.florent37.runtimepermission.RuntimePermission;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;

/**
 * Long press asks for confirmation, then passes the storage permission string and a download
 * callback to RuntimePermission.
 */
public final class StaggerDownloadLongClickListener implements View.OnLongClickListener {
    public StaggerDownloadLongClickListener(StaggerAdapter adapter, DataModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public final StaggerAdapter adapter;
    public final DataModel model;

    @Override
    public final boolean onLongClick(View view) {
        // Final because the anonymous confirm listener captures it to hand to the permission
        // callback.
        final ProgressHelper progressHelper = new ProgressHelper(adapter.context);
        Activity activity = adapter.context;
        String title = activity.getString(R.string.download_image);
        String message = adapter.context.getString(R.string.want_to_download_this_image);

        progressHelper.showConfirmDialog(activity, title, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The permission is requested inside the confirm handler, so cancelling
                        // the dialog never triggers a system prompt.
                        RuntimePermission permission = RuntimePermission.askPermission(adapter.context, "android.permission.WRITE_EXTERNAL_STORAGE");
                        permission.ask(
                                new DownloadPermissionCallback(
                                        StaggerDownloadLongClickListener.this, progressHelper));
                    }
                });

        // Returning true consumes the press, so the StaggerItemClickListener on the row does not
        // fire.
        return true;
    }
}
