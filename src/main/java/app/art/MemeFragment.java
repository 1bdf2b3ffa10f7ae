/*
 * Shows meme images in a two-column staggered grid and loads more as the user drags to the end.
 * onCreateView binds the progress bar and RecyclerView, attaches a StaggerAdapter, and starts two
 * lifecycle-scoped coroutines built from this fragment, one from memeLoadCoroutine and one from
 * memeDbCoroutine. A scroll listener shares isDragging, the item counts and page with the
 * fragment: each drag that reaches the end raises page and launches another memeLoadCoroutine.
 */
package app.art;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.soltalia.wallpaper.R;

import app.adapter.StaggerAdapter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MemeFragment extends Fragment {
    /**
     * Public so code holding the fragment can reach them; adapter, recyclerView and progressBar
     * stay null until onCreateView runs.
     */
    public StaggerAdapter adapter;
    /**
     * Set when a drag starts and cleared after each page load is launched, so one drag triggers at
     * most one load.
     */
    public boolean isDragging;
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Starts at 1 and only goes up, by one per end-of-list drag; nothing here resets it.
     */
    public int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final View view = inflater.inflate(R.layout.fragment_meme, container, false);
        final View progressView = view.findViewById(R.id.memeProgressbar);
        Intrinsics.checkNotNullExpressionValue(progressView, "view.findViewById(R.id.memeProgressbar)");
        this.progressBar = (ProgressBar) progressView;
        View recyclerViewView = view.findViewById(R.id.meme_RecycleView);
        Intrinsics.checkNotNullExpressionValue(recyclerViewView, "view.findViewById(R.id.meme_RecycleView)");
        this.recyclerView = (RecyclerView) recyclerViewView;
        // Two spans, so findFirstVisibleItemPositions below returns one position per column.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("memeRecyclerView");
            throw null;
        }
        recyclerView.setLayoutManager(layoutManager);
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        adapter = new StaggerAdapter(R.layout.memes_recycleview, activity);
        recyclerView.setAdapter(adapter);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                    // Scrolling that never began with a user drag never triggers a load.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isDragging = true;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                    // getChildCount counts the laid-out child views, not the adapter size, and
                    // only span 0's first position is used. Example: 6 children, first visible 14
                    // and 20 items gives 6 + 14 = 20, which meets the end-of-list check.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null)[0];
                    // Load the next page once a drag has reached the end of the list
                    if (isDragging && visibleItemCount + firstVisibleItem == totalItemCount) {
                        // page is raised before the launch, and isDragging is cleared afterwards
                        // so further onScrolled calls in the same drag do not launch again.
                        page++;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(MemeFragment.this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, MemeLoadCoroutineKt.memeLoadCoroutine(MemeFragment.this));
                        isDragging = false;
                    }
                }
            });
            // Both coroutines run in the lifecycle scope, so they are cancelled when the fragment
            // is destroyed; on first display page is still 1.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, MemeLoadCoroutineKt.memeLoadCoroutine(this));
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, MemeDbCoroutineKt.memeDbCoroutine(this));
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("memeRecyclerView");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Throws when called before onCreateView assigns progressBar.
     */
    public final ProgressBar getProgressBar() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("memeProgressBar");
            throw null;
        }
        return progressBar;
    }

    /**
     * Throws when called before onCreateView assigns adapter.
     */
    public final StaggerAdapter getAdapter() {
        StaggerAdapter staggerAdapter = this.adapter;
        if (staggerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("memeadapter");
            throw null;
        }
        return staggerAdapter;
    }
}
