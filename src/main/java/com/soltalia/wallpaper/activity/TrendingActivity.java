package com.soltalia.wallpaper.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TrendingAdapter2;
import app.home.TrendingLoadJob;

import com.soltalia.wallpaper.R;

import java.util.HashMap;

import p.b.c.h_2;
import p.o.o_2;

public final class TrendingActivity extends h_2 {

    public RecyclerView trendingRecyclerView;
    public int firstVisibleItem;
    public int lastVisibleItem;
    public boolean isUserScrolling;
    public int totalItemCount;
    public TrendingAdapter2 trendingAdapter;
    public int page;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trending);
        Toolbar toolbar = (Toolbar) this.findCachedView(R.id.toolbar);
        String title = this.getString(R.string.trending);
        this.s().z(toolbar);
        p.b.c.a actionBar = this.t();
        if (actionBar != null) {
            actionBar.m(true);
        }

        p.b.c.a actionBar1 = this.t();
        if (actionBar1 != null) {
            actionBar1.o(title);
        }
        View view = findViewById(R.id.TrendingRecycleDetail);
        this.trendingRecyclerView = (RecyclerView) view;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
        this.trendingAdapter = new TrendingAdapter2(R.layout.trending_layout_vertical, this, null, 4);

        this.trendingRecyclerView.setLayoutManager(layoutManager);
        this.trendingRecyclerView.setAdapter(this.trendingAdapter);

        q.c.z.a.P(o_2.a(this), null, null, new TrendingLoadJob(this, null), 3, null);

        // Loads the next page once a user scroll reaches the end of the list
        RecyclerView.q_2 scrollListener = new RecyclerView.q_2() {
            @Override
            public void a(RecyclerView recyclerView,
                                         int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    TrendingActivity.this.isUserScrolling = true;
                }
            }

            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                TrendingActivity.this.firstVisibleItem = layoutManager.y();
                TrendingActivity.this.lastVisibleItem = layoutManager.J();
                TrendingActivity.this.totalItemCount = layoutManager.k1();
                if (TrendingActivity.this.isUserScrolling) {
                    int sum = TrendingActivity.this.firstVisibleItem + TrendingActivity.this.totalItemCount;
                    if (sum == TrendingActivity.this.lastVisibleItem) {
                        TrendingActivity activity = TrendingActivity.this;
                        activity.page = activity.page + 1;
                        q.c.z.a.P(o_2.a(TrendingActivity.this), null, null, new app.home.TrendingLoadJob(TrendingActivity.this, null), 3, null);
                        TrendingActivity.this.isUserScrolling = false;
                    }
                }
            }
        };
        this.trendingRecyclerView.h(scrollListener);

        p.b.c.a actionBar2 = this.t();
        if (actionBar2 != null) {
            actionBar2.m(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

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
