/*
 * Holds one filter entry that Gson reads from JSON and that the filter table stores as a row with
 * the columns id, title, parentId and filterType.
 */
package com.soltalia.wallpaper.model;

import com.google.gson.annotations.SerializedName;

public final class FilterModel {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("parentId")
    private Integer parentId;

    private int filterType;

    public final int getFilterType() {
        return this.filterType;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getParentId() {
        return this.parentId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
