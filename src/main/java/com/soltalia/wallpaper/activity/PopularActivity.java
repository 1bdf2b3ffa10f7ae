/*
 * Shows a vertical list of popular wallpapers and fetches further pages as the user drags to the
 * end of the list. onCreate makes the toolbar the action bar with an up arrow and title, and
 * attaches a WideAdapter and a vertical LinearLayoutManager to the RecyclerView. It then launches
 * a PopularDataLoader in the lifecycle scope, so pending loads are cancelled when the activity is
 * destroyed. The scroll listener updates the counters and the isUserScrolling flag stored on the
 * activity, raises page, and starts a fresh loader whenever a drag reaches the last item.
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
import app.home.PopularDataLoader;

import com.soltalia.wallpaper.R;

import java.util.HashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PopularActivity extends AppCompatActivity {

    public RecyclerView popularRecyclerView;
    public int visibleItemCount;
    public int totalItemCount;
    /**
     * True from the start of a drag until a load is triggered, which limits each drag gesture to
     * one follow-up load.
     */
    public boolean isUserScrolling;
    public int firstVisibleItem;
    public WideAdapter popularAdapter;
    /**
     * No initialiser, so it starts at 0; each follow-up load raises it by one before launching.
     */
    public int page;
    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_popular);
        Toolbar toolbar = (Toolbar) this.findCachedView(R.id.toolbar_popular);
        String title = this.getString(R.string.popular);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        // Looked up directly, not through findCachedView, and kept in a field for the listener's
        // lifetime.
        this.popularRecyclerView = findViewById(R.id.PopularRecycleDetail);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.popularAdapter = new WideAdapter(R.layout.trending_layout_vertical, this);

        this.popularRecyclerView.setLayoutManager(layoutManager);
        this.popularRecyclerView.setAdapter(this.popularAdapter);

        // Each load builds a new PopularDataLoader around this activity, so no loader state is
        // carried between pages.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new PopularDataLoader(this).load(c));

        // Loads the next page once a user scroll reaches the end of the list
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    PopularActivity.this.isUserScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PopularActivity.this.visibleItemCount = layoutManager.getChildCount();
                PopularActivity.this.totalItemCount = layoutManager.getItemCount();
                // Returns -1 when no item is laid out, which keeps an empty list from matching the
                // end check below.
                PopularActivity.this.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (PopularActivity.this.isUserScrolling) {
                    // True when the visible window ends at the last item, e.g. first visible 15
                    // and 5 visible items in a 20-item list.
                    if (PopularActivity.this.visibleItemCount + PopularActivity.this.firstVisibleItem == PopularActivity.this.totalItemCount) {
                        PopularActivity activity = PopularActivity.this;
                        activity.page = activity.page + 1;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(PopularActivity.this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new PopularDataLoader(PopularActivity.this).load(c));
                        // Resetting here means the next load needs a new drag even if the fling
                        // keeps the list at the bottom.
                        PopularActivity.this.isUserScrolling = false;
                    }
                }
            }
        };
        this.popularRecyclerView.addOnScrollListener(scrollListener);

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow in the toolbar; finishing returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // The superclass result is returned even when the activity was finished above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * First call for an id runs findViewById and caches the view. A null result is not kept in a
     * way that stops repeated lookups.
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
