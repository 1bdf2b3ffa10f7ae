/*
 * On a long press, shows the AppUtils preview dialog for the bound model in the adapter's context,
 * and returns true so the press counts as consumed.
 */
package app.adapter;

import android.view.View;

import app.util.AppUtils;

import com.soltalia.wallpaper.model.DataModel;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final WideAdapter adapter;
    public final DataModel model;

    public ItemLongClickListener(WideAdapter adapter, DataModel dataModel) {

        this.adapter = adapter;
        this.model = dataModel;
    }

    @Override
    public final boolean onLongClick(View v) {
        AppUtils.showPreviewDialog(adapter.context, model);
        return true;
    }
}
