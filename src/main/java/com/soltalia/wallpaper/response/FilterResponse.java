package com.soltalia.wallpaper.response;

import com.soltalia.wallpaper.model.FilterModelMain;

import h.f.e.z.b;

/**
 * data has no initial value, so getData returns null unless it has been set.
 */
public final class FilterResponse {

    @b("success")
    private boolean success;

    @b("data")
    private FilterModelMain data;

    public final FilterModelMain getData() {
        return this.data;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
