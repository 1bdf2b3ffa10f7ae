/*
 * Handles a long press on a cover-image row of TrendingAdapter by opening a preview dialog for
 * that row's model with the adapter's activity.
 */
package app.adapter;

import android.view.View;

import app.util.AppUtils;
import com.soltalia.wallpaper.model.DataModel;

public final class ShareLongClickListener implements View.OnLongClickListener {
    public ShareLongClickListener(TrendingAdapter adapter, DataModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public final TrendingAdapter adapter;
    public final DataModel model;

    @Override
    public final boolean onLongClick(View view) {
        AppUtils.showPreviewDialog(adapter.context, model);
        // Returning true stops the row's tap handler from also running.
        return true;
    }
}
