/*
 * Holds a filter reply read by Gson; data has no initializer, so getData returns null when the
 * reply lacks a data key.
 */
package com.soltalia.wallpaper.response;

import com.soltalia.wallpaper.model.FilterModelMain;

import com.google.gson.annotations.SerializedName;

public final class FilterResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private FilterModelMain data;

    public final FilterModelMain getData() {
        return this.data;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
