package app.art;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.soltalia.wallpaper.R;

import app.adapter.StaggerAdapter;

/**
 * Two-column meme grid that loads another page when a drag reaches the end of the list.
 */
public final class MemeFragment extends p.l.b.m {
    public StaggerAdapter adapter;
    public boolean isDragging;
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Starts at 1, and the first scroll-triggered increment makes it 2.
     */
    public int page = 1;

    @Override
    public View Q(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        s.q.b.e.e(inflater, "inflater");
        final View view = inflater.inflate(R.layout.fragment_meme, container, false);
        final View progressView = view.findViewById(R.id.memeProgressbar);
        s.q.b.e.d(progressView, "view.findViewById(R.id.memeProgressbar)");
        this.progressBar = (ProgressBar) progressView;
        View findViewById = view.findViewById(R.id.meme_RecycleView);
        s.q.b.e.d(findViewById, "view.findViewById(R.id.meme_RecycleView)");
        this.recyclerView = (RecyclerView) findViewById;
        // 2 columns, and orientation 1 is vertical.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            s.q.b.e.j("memeRecyclerView");
            throw null;
        }
        recyclerView.setLayoutManager(layoutManager);
        p.l.b.p_2 activity = m0();
        s.q.b.e.d(activity, "requireActivity()");
        adapter = new StaggerAdapter(R.layout.memes_recycleview, activity, null, 4);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            s.q.b.e.j("memeRecyclerView");
            throw null;
        }
        recyclerView2.setAdapter(adapter);
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 != null) {
            recyclerView3.h(new RecyclerView.q_2() {
                @Override
                public void a(RecyclerView recyclerView, int newState) {
                    s.q.b.e.e(recyclerView, "recyclerView");
                    // 1 is SCROLL_STATE_DRAGGING, so scrolling that never began with a user drag
                    // never triggers a load.
                    if (newState == 1) {
                        isDragging = true;
                    }
                }

                @Override
                public void b(RecyclerView recyclerView, int dx, int dy) {
                    s.q.b.e.e(recyclerView, "recyclerView");
                    visibleItemCount = layoutManager.y();
                    totalItemCount = layoutManager.J();
                    firstVisibleItem = layoutManager.h1((int[]) null)[0];
                    // Load the next page once a drag has reached the end of the list
                    if (isDragging && visibleItemCount + firstVisibleItem == totalItemCount) {
                        page++;
                        q.c.z.a.P(p.o.o_2.a(MemeFragment.this), null, null, new MemeLoadCoroutine(MemeFragment.this, null), 3, null);
                        // Without this reset, every later scroll callback at the end would raise
                        // page again during the same drag.
                        isDragging = false;
                    }
                }
            });
            // Both coroutines are started each time the view is created.
            q.c.z.a.P(p.o.o_2.a(this), null, null, new MemeLoadCoroutine(this, null), 3, null);
            q.c.z.a.P(p.o.o_2.a(this), null, null, new MemeDbCoroutine(this, null), 3, null);
            return view;
        }
        s.q.b.e.j("memeRecyclerView");
        throw null;
    }

    @Override
    public void S() {
        this.H = true;
    }

    /**
     * Throws when called before Q assigns progressBar.
     */
    public final ProgressBar getProgressBar() {
        ProgressBar progressBar;
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 != null) {
            progressBar = progressBar2;
        } else {
            s.q.b.e.j("memeProgressBar");
            throw null;
        }
        return progressBar;
    }

    /**
     * Throws when called before Q assigns adapter.
     */
    public final StaggerAdapter getAdapter() {
        StaggerAdapter staggerAdapter;
        StaggerAdapter staggerAdapter2 = this.adapter;
        if (staggerAdapter2 != null) {
            staggerAdapter = staggerAdapter2;
        } else {
            s.q.b.e.j("memeadapter");
            throw null;
        }
        return staggerAdapter;
    }
}
