/*
 * Holds a paged reply read by Gson: a success flag, a list of DataModel entries and a page number.
 */
package com.soltalia.wallpaper.response;

import com.soltalia.wallpaper.model.DataModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class DataResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private final List<DataModel> data = new ArrayList<>();

    @SerializedName("page")
    private int page;

    public final List<DataModel> getData() {
        return this.data;
    }

    public final int getPage() {
        return this.page;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
