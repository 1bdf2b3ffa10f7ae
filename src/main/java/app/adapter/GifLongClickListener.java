/*
 * Serves gif rows of TrendingAdapter. Each long press builds a new ProgressHelper over the
 * adapter's activity and uses it to show a confirm dialog with the gif title and message. The same
 * helper instance is passed to GifDownloadCallback, so the callback can dismiss what this press
 * opened.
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
 * Long press on a gif row asks for confirmation, then passes the permission string and a gif
 * download callback to RuntimePermission.
 */
public final class GifLongClickListener implements View.OnLongClickListener {
    public GifLongClickListener(TrendingAdapter adapter, DataModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public final TrendingAdapter adapter;
    public final DataModel model;

    @Override
    public final boolean onLongClick(View view) {
        // Declared final because the anonymous confirm listener captures it and passes it on to
        // the callback.
        final ProgressHelper progressHelper = new ProgressHelper(this.adapter.context);
        Activity activity = this.adapter.context;
        String title = activity.getString(R.string.download_gif);
        String message = this.adapter.context.getString(
                R.string.want_to_download_gif);

        progressHelper.showConfirmDialog(activity, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The permission is requested only after the user confirms; each confirmation
                // builds a fresh request.
                RuntimePermission permission = RuntimePermission.askPermission(adapter.context, "android.permission.WRITE_EXTERNAL_STORAGE");
                permission.ask(
                        new GifDownloadCallback(
                                GifLongClickListener.this, progressHelper));
            }
        });

        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
