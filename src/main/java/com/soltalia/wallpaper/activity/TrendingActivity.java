/*
 * Shows a vertical list of trending wallpapers and loads the next page whenever a user drag
 * reaches the bottom of the list. onCreate sets the toolbar as the action bar with an up arrow and
 * a title, wires a WideAdapter and a vertical LinearLayoutManager to the RecyclerView, and
 * launches the first loadTrendingData call in the lifecycle scope. The anonymous scroll listener
 * writes the scroll counters back into the activity fields. Behind the isUserScrolling gate it
 * raises page and launches another load, and all launches end when the activity is destroyed.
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
import app.home.TrendingLoadJobKt;

import com.soltalia.wallpaper.R;

import java.util.HashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TrendingActivity extends AppCompatActivity {

    public RecyclerView trendingRecyclerView;
    public int visibleItemCount;
    public int totalItemCount;
    /**
     * Becomes true on SCROLL_STATE_DRAGGING and false after a load is started, so layout-driven
     * onScrolled calls alone cannot start one.
     */
    public boolean isUserScrolling;
    public int firstVisibleItem;
    public WideAdapter trendingAdapter;
    /**
     * Left at the int default of 0; raised by one before every load after the first.
     */
    public int page;
    /**
     * Null until findCachedView first runs.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trending);
        Toolbar toolbar = (Toolbar) this.findCachedView(R.id.toolbar);
        String title = this.getString(R.string.trending);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        this.trendingRecyclerView = findViewById(R.id.TrendingRecycleDetail);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.trendingAdapter = new WideAdapter(R.layout.trending_layout_vertical, this);

        this.trendingRecyclerView.setLayoutManager(layoutManager);
        this.trendingRecyclerView.setAdapter(this.trendingAdapter);

        // First page request, issued once the adapter is attached; the job takes the activity and
        // the continuation.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> TrendingLoadJobKt.loadTrendingData(this, c));

        // Loads the next page once a user scroll reaches the end of the list
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    TrendingActivity.this.isUserScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Visible and total counts are refreshed on every scroll callback, whether or not
                // a load follows.
                TrendingActivity.this.visibleItemCount = layoutManager.getChildCount();
                TrendingActivity.this.totalItemCount = layoutManager.getItemCount();
                // Evaluates to -1 with no laid-out items, so an empty list does not pass the end
                // check.
                TrendingActivity.this.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (TrendingActivity.this.isUserScrolling) {
                    // Loads more only when the last adapter position is visible, e.g. 8 + 4 == 12
                    // for a 12-item list with item 8 first on screen.
                    if (TrendingActivity.this.visibleItemCount + TrendingActivity.this.firstVisibleItem == TrendingActivity.this.totalItemCount) {
                        TrendingActivity activity = TrendingActivity.this;
                        activity.page = activity.page + 1;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(TrendingActivity.this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> TrendingLoadJobKt.loadTrendingData(TrendingActivity.this, c));
                        // Without this reset every further scroll step at the bottom would launch
                        // another load.
                        TrendingActivity.this.isUserScrolling = false;
                    }
                }
            }
        };
        this.trendingRecyclerView.addOnScrollListener(scrollListener);

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar's up arrow by closing the activity.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // Other menu items, and the up arrow after finish, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches views by id so repeated lookups skip findViewById. An id that resolves to null is
     * searched again each time.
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
