/*
 * Groups the device and resolution filter lists that Gson reads from the JSON keys devices and
 * res.
 */
package com.soltalia.wallpaper.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class FilterModelMain {

    @SerializedName("devices")
    private final List<FilterModel> devicesModel = new ArrayList<>();

    @SerializedName("res")
    private final List<FilterModel> resolutionModel = new ArrayList<>();

    public final List<FilterModel> getDevicesModel() {
        return this.devicesModel;
    }

    public final List<FilterModel> getResolutionModel() {
        return this.resolutionModel;
    }
}
