/*
 * Forwards a tap on a filter row to the listener held by the FilterAdapter, passing the row's
 * model and its current position. When the adapter has no listener set, the tap does nothing.
 */
package app.adapter;

import android.view.View;

import com.soltalia.wallpaper.model.FilterModel;

public final class FilterClickListener implements View.OnClickListener {
    public FilterClickListener(FilterAdapter adapter, FilterModel model, FilterAdapter.FilterHolder holder) {
        this.owner = adapter;
        this.model = model;
        this.holder = holder;
    }

    public final FilterAdapter owner;
    public final FilterModel model;
    /**
     * The holder is kept instead of a bound position.
     */
    public final FilterAdapter.FilterHolder holder;

    @Override
    public final void onClick(View v) {
        if (owner.listener != null) {
            // getAdapterPosition() is read at click time, not at bind time.
            owner.listener.onItemClick(model, holder.getAdapterPosition());
        }
    }
}
