package com.soltalia.wallpaper.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TrendingAdapter2;
import app.home.PopularDataLoader;

import com.soltalia.wallpaper.R;

import java.util.HashMap;

import p.b.c.h_2;
import p.o.o_2;

public final class PopularActivity extends h_2 {

    public RecyclerView popularRecyclerView;
    public int firstVisibleItem;
    public int lastVisibleItem;
    public boolean isUserScrolling;
    public int totalItemCount;
    public TrendingAdapter2 popularAdapter;
    public int page;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_popular);
        Toolbar toolbar = (Toolbar) this.findCachedView(R.id.toolbar_popular);
        String title = this.getString(R.string.popular);
        this.s().z(toolbar);
        p.b.c.a actionBar = this.t();
        if (actionBar != null) {
            actionBar.m(true);
        }

        p.b.c.a actionBar1 = this.t();
        if (actionBar1 != null) {
            actionBar1.o(title);
        }
        View view = findViewById(R.id.PopularRecycleDetail);
        this.popularRecyclerView = (RecyclerView) view;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
        this.popularAdapter = new TrendingAdapter2(R.layout.trending_layout_vertical, this, null, 4);

        this.popularRecyclerView.setLayoutManager(layoutManager);
        this.popularRecyclerView.setAdapter(this.popularAdapter);

        q.c.z.a.P(o_2.a(this), null, null, new PopularDataLoader(this, null), 3, null);

        // Loads the next page once a user scroll reaches the end of the list
        RecyclerView.q_2 scrollListener = new RecyclerView.q_2() {
            @Override
            public void a(RecyclerView recyclerView,
                                         int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    PopularActivity.this.isUserScrolling = true;
                }
            }

            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                PopularActivity.this.firstVisibleItem = layoutManager.y();
                PopularActivity.this.lastVisibleItem = layoutManager.J();
                PopularActivity.this.totalItemCount = layoutManager.k1();
                if (PopularActivity.this.isUserScrolling) {
                    int sum = PopularActivity.this.firstVisibleItem + PopularActivity.this.totalItemCount;
                    if (sum == PopularActivity.this.lastVisibleItem) {
                        PopularActivity activity = PopularActivity.this;
                        activity.page = activity.page + 1;
                        q.c.z.a.P(o_2.a(PopularActivity.this), null, null, new app.home.PopularDataLoader(PopularActivity.this, null), 3, null);
                        PopularActivity.this.isUserScrolling = false;
                    }
                }
            }
        };
        this.popularRecyclerView.h(scrollListener);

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
