/*
 * Opens the detail screen for one wallpaper when its item in a WideAdapter list is tapped, passing
 * the adapter's context and the bound model to CustomDetailActivity.startDetail.
 */
package app.adapter;

import android.view.View;

import com.soltalia.wallpaper.activity.CustomDetailActivity;
import com.soltalia.wallpaper.model.DataModel;

public final class ItemClickListener implements View.OnClickListener {
    public final WideAdapter adapter;
    public final DataModel model;

    public ItemClickListener(WideAdapter adapter, DataModel dataModel) {
        this.adapter = adapter;
        this.model = dataModel;
    }

    @Override
    public final void onClick(View v) {
        CustomDetailActivity.startDetail(adapter.context, model);
    }
}
