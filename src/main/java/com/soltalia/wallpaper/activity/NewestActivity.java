package com.soltalia.wallpaper.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TrendingAdapter2;
import app.home.NewestLoadJob;

import com.soltalia.wallpaper.R;

import java.util.HashMap;

import p.b.c.h_2;
import p.o.o_2;

public final class NewestActivity extends h_2 {

    public RecyclerView newestRecyclerView;
    public int firstVisibleItem;
    public int lastVisibleItem;
    public boolean isUserScrolling;
    public int totalItemCount;
    public TrendingAdapter2 newestAdapter;

    public int page = 1;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_newest);
        Toolbar toolbar = (Toolbar) this.findCachedView(R.id.toolbar_new);
        String trending = this.getString(R.string.new_text);
        this.s().z(toolbar);
        p.b.c.a actionBar = this.t();
        if (actionBar != null) {
            actionBar.m(true);
        }

        p.b.c.a actionBar1 = this.t();
        if (actionBar1 != null) {
            actionBar1.o(trending);
        }
        View view = findViewById(R.id.NewestRecycleDetail);
        this.newestRecyclerView = (RecyclerView) view;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
        this.newestAdapter = new TrendingAdapter2(R.layout.trending_layout_vertical, this, null, 4);

        this.newestRecyclerView.setLayoutManager(layoutManager);
        this.newestRecyclerView.setAdapter(this.newestAdapter);

        q.c.z.a.P(o_2.a(this), null, null, new NewestLoadJob(this, null), 3, null);

        // Loads the next page once a user scroll reaches the end of the list
        RecyclerView.q_2 scrollListener = new RecyclerView.q_2() {
            @Override
            public void a(RecyclerView recyclerView,
                                         int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    NewestActivity.this.isUserScrolling = true;
                }
            }

            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                NewestActivity.this.firstVisibleItem = layoutManager.y();
                NewestActivity.this.lastVisibleItem = layoutManager.J();
                NewestActivity.this.totalItemCount = layoutManager.k1();
                if (NewestActivity.this.isUserScrolling) {
                    int firstVisible = NewestActivity.this.firstVisibleItem;
                    int totalCount = NewestActivity.this.totalItemCount;
                    if (firstVisible + totalCount == NewestActivity.this.lastVisibleItem) {
                        NewestActivity activity = NewestActivity.this;
                        activity.page = activity.page + 1;
                        q.c.z.a.P(o_2.a(NewestActivity.this), null, null, new app.home.NewestLoadJob(NewestActivity.this, null), 3, null);
                        NewestActivity.this.isUserScrolling = false;
                    }
                }
            }
        };
        this.newestRecyclerView.h(scrollListener);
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
