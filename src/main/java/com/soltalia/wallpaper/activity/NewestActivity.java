/*
 * Shows a vertical list of wallpapers filled by a coroutine loader, and fetches further pages as
 * the user drags to the bottom. onCreate installs the toolbar as the action bar, attaches a
 * WideAdapter to the RecyclerView and launches the first load in the lifecycle scope, so the load
 * is cancelled when the activity is destroyed. It then attaches a scroll listener that shares the
 * scroll counters, the isUserScrolling flag and page with the activity, and raises page before
 * each further load.
 */
package com.soltalia.wallpaper.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WideAdapter;
import app.home.NewestLoadJobKt;

import com.soltalia.wallpaper.R;

import java.util.HashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class NewestActivity extends AppCompatActivity {

    public RecyclerView newestRecyclerView;
    public int visibleItemCount;
    public int totalItemCount;
    /**
     * Set when a drag begins and cleared once a load is triggered, so one gesture starts at most
     * one extra load, and scroll callbacks before any drag start none.
     */
    public boolean isUserScrolling;
    public int firstVisibleItem;
    public WideAdapter newestAdapter;

    /**
     * Starts at 1; the scroll listener raises it by one before each follow-up load.
     */
    public int page = 1;
    /**
     * Lazily created map from view id to view, used only by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_newest);
        Toolbar toolbar = (Toolbar) this.findCachedView(R.id.toolbar_new);
        String title = this.getString(R.string.new_text);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        this.newestRecyclerView = findViewById(R.id.NewestRecycleDetail);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.newestAdapter = new WideAdapter(R.layout.trending_layout_vertical, this);

        this.newestRecyclerView.setLayoutManager(layoutManager);
        this.newestRecyclerView.setAdapter(this.newestAdapter);

        // Launched only after the adapter and layout manager are in place; the loader is given the
        // activity and the coroutine continuation.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> NewestLoadJobKt.loadNewData(this, c));

        // Loads the next page once a user scroll reaches the end of the list
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    NewestActivity.this.isUserScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                NewestActivity.this.visibleItemCount = layoutManager.getChildCount();
                NewestActivity.this.totalItemCount = layoutManager.getItemCount();
                // Returns -1 (RecyclerView.NO_POSITION) when nothing is laid out, so an empty list
                // gives -1 + 0 != 0 and never triggers a load.
                NewestActivity.this.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (NewestActivity.this.isUserScrolling) {
                    // The last item is on screen when first visible plus visible count reaches the
                    // total, e.g. 6 + 4 == 10 for a 10-item list.
                    if (NewestActivity.this.visibleItemCount + NewestActivity.this.firstVisibleItem == NewestActivity.this.totalItemCount) {
                        NewestActivity activity = NewestActivity.this;
                        activity.page = activity.page + 1;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(NewestActivity.this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> NewestLoadJobKt.loadNewData(NewestActivity.this, c));
                        // Cleared so that further onScrolled calls from the same fling do not
                        // launch more loads.
                        NewestActivity.this.isUserScrolling = false;
                    }
                }
            }
        };
        this.newestRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // The result of the superclass is still returned after finish.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks a view up once and keeps it in viewCache. A null result is stored as null, so a
     * missing id is looked up again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
