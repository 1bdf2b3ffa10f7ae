/*
 * Shows DataModel rows in a RecyclerView. Each row is inflated from layoutId and gets a
 * Glide-loaded thumbnail and a view-count text. The adapter owns its item list: replaceItems swaps
 * in a copy and refreshes every row, while addItems appends and reports only the inserted range.
 * Callers that page should therefore append rather than replace. Taps and long presses on a row go
 * to ItemClickListener and ItemLongClickListener, which receive this adapter and that row's model.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public final class WideAdapter extends RecyclerView.Adapter<WideAdapter.TrendingViewHolder> {

    /**
     * layoutId is inflated for every row; context is used both for image loading and by the click
     * listeners.
     */
    public int layoutId;
    public List<DataModel> items;
    public final FragmentActivity context;

    public WideAdapter(int layoutId, FragmentActivity context) {
        // Passes mask 4, so items starts as a new empty ArrayList and the null passed here is
        // never stored.
        this(layoutId, context, null, 4);
    }

    public WideAdapter(int layoutId, FragmentActivity context, List items, int mask) {
        // bit 4 set: the item list was left to its default
        if ((mask & 4) != 0) {
            items = new ArrayList();
        }
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row keeps its own layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new TrendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrendingViewHolder holder, int position) {
        // position must lie within items or get throws.
        DataModel model = items.get(position);
        holder.watchedText.setText(AppUtils.formatViews(model));
        // Glide is tied to the activity, so loads stop with its lifecycle. Calling into() on the
        // same ImageView replaces any load left over from the view's previous item.
        Glide.with(context).load(model.getThumbnail()).into(holder.thumbnail);
        // Listeners are set again on every bind and capture this row's model, so a recycled view
        // never acts on the item it showed before.
        holder.itemView.setOnClickListener(new ItemClickListener(this, model));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, model));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given list, so later changes the caller makes to it do not alter the rows. A null
     * list throws from the ArrayList constructor.
     */
    public final void replaceItems(List<DataModel> list) {
        // The list is replaced before notifyDataSetChanged() runs, so the refresh sees the new items.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public final void addItems(List<DataModel> list) {
        // An empty list is skipped, so a change of size zero is never reported.
        if (!list.isEmpty()) {
            try {
                // start is read before addAll. For example, 10 existing items plus 5 new ones
                // report a range starting at 10 with size 5.
                int start = getItemCount();
                // Appends into whatever list items holds now: the constructor's own ArrayList, a
                // list passed to the four-argument constructor, or the copy made by replaceItems.
                items.addAll(list);
                int size = list.size();
                notifyItemRangeInserted(start, size);
            } catch (Throwable throwable) {
                // Any throwable from the append goes to ResultKt.createFailure instead of reaching the caller.
                kotlin.ResultKt.createFailure(throwable);
            }
        }
    }

    /**
     * Both ids must exist in the inflated layout; otherwise the fields are null and binding fails.
     */
    public static final class TrendingViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView watchedText;

        /**
         * The two views are looked up once per holder, so each bind reuses them instead of
         * searching the row again.
         */
        public TrendingViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.trending_image);
            this.watchedText = (TextView) itemView.findViewById(R.id.watchedTextview);
        }
    }
}
