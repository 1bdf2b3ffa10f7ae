/*
 * Opens a detail screen for the clicked TrendingAdapter row, always started from the adapter's
 * context. Kind 0 builds its own explicit intent for GifDetailActivity. Kinds 1 and 2 share one
 * path through CustomDetailActivity.startDetail. The kind, adapter and model are fixed when the
 * listener is built, so a click always opens the same item the row had when the listener was made.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.soltalia.wallpaper.activity.CustomDetailActivity;
import com.soltalia.wallpaper.activity.GifDetailActivity;
import com.soltalia.wallpaper.model.DataModel;

import app.adapter.TrendingAdapter;

/**
 * Opens the detail screen of a TrendingAdapter row. Kind 0 is a gif row, 1 a cover row and 2 any
 * other row.
 */
public final class TrendingItemClickListener implements View.OnClickListener {
    public final int kind;
    public final TrendingAdapter adapter;
    public final DataModel model;

    public TrendingItemClickListener(int kind, TrendingAdapter adapter, DataModel model) {
        this.kind = kind;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The row's model travels under the extra key "model", so the gif screen must read
                // that same key to get it back.
                Intent intent = new Intent(adapter.context, GifDetailActivity.class);
                intent.putExtra("model", model);
                adapter.context.startActivity(intent);
                break;
            case 1:
            case 2:
                CustomDetailActivity.startDetail(adapter.context, model);
                break;
            default:
                throw null;
        }
    }
}
