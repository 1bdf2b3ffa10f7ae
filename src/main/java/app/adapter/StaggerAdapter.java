/*
 * Adapts a staggered list whose row layout is fixed at construction and also chooses how rows
 * bind. For the memes layout, binding masks a swear word in the title, loads the full link, and
 * routes long presses to a confirm-and-download flow. For any other layout it loads the thumbnail
 * and opens a bottom sheet of download and wallpaper options on long press. The adapter holds the
 * item list. addItems appends with a ranged insert notification, while clearItems and setItems
 * rebind every row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.StaggerItemClickListener;

public final class StaggerAdapter extends RecyclerView.Adapter<StaggerAdapter.StaggerViewHolder> {

    /**
     * Besides picking the inflated layout, this value selects the bind branch in onBindViewHolder.
     */
    public int layoutRes;
    public final FragmentActivity context;
    public List<DataModel> items;

    @Override
    public StaggerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the list, unattached, so it keeps its root's layout sizes
        // and RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new StaggerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(StaggerViewHolder holder, int position) {
        DataModel data = items.get(position);
        if (layoutRes == R.layout.memes_recycleview) {
            String titles = data.getTitle();
            // mask the swear word in meme titles
            String title;
            // Only the first matching casing is masked, because the lowercase check is in an else
            // branch. For example, "Fuck the fuck" becomes "F*** the fuck".
            if (titles.contains("Fuck")) {
                title = titles.replace("Fuck", "F***");
            } else if (titles.contains("fuck")) {
                title = titles.replace("fuck", "f***");
            } else {
                title = titles;
            }
            holder.StaggerTv.setText(title);
            Glide.with(this.context).load(data.getLink()).placeholder(R.drawable.staggerplaceholder).into(holder.stagger_image);
            // The first argument is 0 in this branch and 1 in the other, so the click listener can
            // tell the two row kinds apart.
            holder.itemView.setOnClickListener(new StaggerItemClickListener(0, this, data));
            holder.itemView.setOnLongClickListener(new StaggerDownloadLongClickListener(this, data));
        } else {
            holder.StaggerTv.setText(data.getTitle());
            Glide.with(this.context).load(data.getThumbnail()).placeholder(R.drawable.staggerplaceholder).into(holder.stagger_image);
            holder.itemView.setOnClickListener(new StaggerItemClickListener(1, this, data));
            holder.itemView.setOnLongClickListener(new StaggerBottomSheetLongClickListener(this, data));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This clears the list object in place; when the constructor kept a caller's list, the
     * caller's list is emptied too.
     */
    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();

    }

    public final void addItems(List<DataModel> models) {
        // An empty batch is skipped, so no zero-length insert is ever notified.
        if (!models.isEmpty()) {
            try {
                // The size is read before addAll so the inserted range starts at the old end; with
                // 10 items and 5 added, the call is notifyItemRangeInserted(10, 5).
                int oldSize = getItemCount();

                this.items.addAll(models);
                int countAdded = models.size();
                notifyItemRangeInserted(oldSize, countAdded);
            } catch (Throwable throwable) {
                kotlin.ResultKt.createFailure(throwable);
            }
        }
    }

    public final void setItems(List<DataModel> newList) {
        // Copying into a new ArrayList means later changes to the caller's list do not reach the
        // adapter.
        items = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    public StaggerAdapter(int layoutRes, FragmentActivity context, List items, int defaultsMask) {
        super();
        this.layoutRes = layoutRes;
        this.context = context;
        // bit 4 of the mask asks for a fresh empty list instead of the given one
        this.items = (defaultsMask & 4) != 0 ? new ArrayList<DataModel>() : (List<DataModel>) items;
    }

    public StaggerAdapter(int layoutRes, FragmentActivity context) {
        // Passing null with mask 4 makes the items list always start as a new empty ArrayList.
        this(layoutRes, context, null, 4);
    }

    public static final class StaggerViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView stagger_image;
        public TextView StaggerTv;


        public StaggerViewHolder(View itemView) {

            super(itemView);
            this.stagger_image = (RoundedImageView) itemView.findViewById(R.id.stagger_image);
            this.StaggerTv = (TextView) itemView.findViewById(R.id.StaggerTv);
        }
    }

}
