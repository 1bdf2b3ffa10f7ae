package com.soltalia.wallpaper.model;

import java.util.List;

import s.m.h_2;
import s.q.b.e;

/**
 * With the no-argument constructor, stat and itemsRequested start at 0 and items holds h_2.e_3
 * until setItems is called.
 */
public final class GetMemes {

    private List<MemesItems> items = h_2.e_3;
    private int itemsRequested;
    private int stat;


    public GetMemes() {
    }

    public GetMemes(int stat, List<MemesItems> items, int itemsRequested) {
        e.e(items, "items");
        this.stat = stat;
        this.items = items;
        this.itemsRequested = itemsRequested;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public final List<MemesItems> getItems() {
        return this.items;
    }

    public final int getItemsRequested() {
        return this.itemsRequested;
    }

    public final int getStat() {
        return this.stat;
    }

    public final void setItems(List<MemesItems> items) {
        e.e(items, "<set-?>");
        this.items = items;
    }

    public final void setItemsRequested(int itemsRequested) {
        this.itemsRequested = itemsRequested;
    }

    public final void setStat(int stat) {
        this.stat = stat;
    }
}
