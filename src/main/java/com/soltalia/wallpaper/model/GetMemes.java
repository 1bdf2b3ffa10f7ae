/*
 * Holds a page of meme items together with a status value and a requested-item count.
 */
package com.soltalia.wallpaper.model;

import java.util.List;

import java.util.Collections;
import kotlin.jvm.internal.Intrinsics;

/**
 * With the no-argument constructor, stat and itemsRequested start at 0 and items holds an empty list
 * until setItems is called.
 */
public final class GetMemes {

    /**
     * Collections.emptyList() is immutable, so adding to the list returned by getItems before
     * setItems is called throws UnsupportedOperationException.
     */
    private List<MemesItems> items = Collections.emptyList();
    private int itemsRequested;
    private int stat;


    public GetMemes() {
    }

    public GetMemes(int stat, List<MemesItems> items, int itemsRequested) {
        // A null list is rejected here and in setItems, so items is never null after either
        // constructor; getItems hands back the stored list itself.
        Intrinsics.checkNotNullParameter(items, "items");
        this.stat = stat;
        this.items = items;
        this.itemsRequested = itemsRequested;
    }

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
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }

    public final void setItemsRequested(int itemsRequested) {
        this.itemsRequested = itemsRequested;
    }

    public final void setStat(int stat) {
        this.stat = stat;
    }
}
