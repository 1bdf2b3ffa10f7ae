/*
 * Adapts three trending lists, chosen by the row layout passed at construction: cover images,
 * gifs, and a default image list. Each bind loads the row image with Glide and attaches a
 * TrendingItemClickListener whose first argument is 1, 0 or 2 by branch. It also attaches a
 * long-press handler: a preview dialog for covers, a confirm-and-download flow for gifs, and
 * DownloadLongClickListener otherwise. The item list starts empty and is owned by the adapter.
 * addItems appends with a ranged notification, while clearItems and setItems rebind everything.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.util.AppPreferences;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import unnamed.TrendingItemClickListener;

public final class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingViewHolder> {

    public int layoutRes;

    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the list, unattached, so it keeps its root's layout sizes
        // and RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(this.layoutRes, parent, false);
        return new TrendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrendingViewHolder holder, int position) {
        DataModel value = items.get(position);
        if (this.layoutRes == R.layout.coverimagerecycleview) {
            Glide.with(this.context)
                    .load(value.getThumbnail())
                    .into(holder.image);
            holder.itemView.setOnClickListener(new TrendingItemClickListener(1, this, value));
            holder.itemView.setOnLongClickListener(new ShareLongClickListener(this, value));
        } else if (this.layoutRes == R.layout.gifsrecycleview) {
            // The autoplay preference is read on every bind, so a change applies to rows bound
            // afterwards. When on, the full link is decoded as an animated gif; when off, the
            // static thumbnail is loaded.
            if (AppPreferences.getInstance().isGifAutoplay()) {
                Glide.with(this.context)
                        .asGif()
                        .load(value.getLink())
                        .into(holder.image);
            } else {
                Glide.with(this.context)
                        .load(value.getThumbnail())
                        .into(holder.image);
            }
            // The title is set only in this branch, the only one bound to the layout that holds
            // gifsTV.
            holder.title.setText(value.getTitle());
            holder.itemView.setOnClickListener(new TrendingItemClickListener(0, this, value));
            holder.itemView.setOnLongClickListener(new GifLongClickListener(this, value));
        } else {
            Glide.with(this.context)
                    .load(value.getThumbnail())
                    .into(holder.image);
            holder.itemView.setOnClickListener(new TrendingItemClickListener(2, this, value));
            holder.itemView.setOnLongClickListener(new DownloadLongClickListener(this, value));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void clearItems() {
        // This empties the adapter's own list in place, then rebinds all rows.
        this.items.clear();
        notifyDataSetChanged();
    }

    public final void addItems(List<DataModel> models) {
        if (!models.isEmpty()) {
            try {
                // Read before addAll so the notified range begins at the old end; with 8 items and
                // 3 added, this gives notifyItemRangeInserted(8, 3).
                int oldSize = this.getItemCount();
                this.items.addAll(models);
                int countAdded = models.size();
                notifyItemRangeInserted(oldSize, countAdded);
            } catch (Throwable throwable) {
                kotlin.ResultKt.createFailure(throwable);
            }

        }
    }

    public final void setItems(List<DataModel> newList) {
        // A copy is kept, so later edits to the caller's list do not change what the adapter
        // shows.
        this.items = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    public TrendingAdapter(int layoutRes, FragmentActivity context) {
        super();
        this.layoutRes = layoutRes;
        this.context = context;
        this.items = new ArrayList<>();
    }

    public static final class TrendingViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public TrendingViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.trending_image);
            // This stays null when the inflated layout has no gifsTV view; onBindViewHolder only
            // touches it in the gif branch.
            title = (TextView) itemView.findViewById(R.id.gifsTV);
        }
    }

    public List<DataModel> items;
    public final FragmentActivity context;
}
