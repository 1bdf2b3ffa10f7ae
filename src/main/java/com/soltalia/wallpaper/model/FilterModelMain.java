package com.soltalia.wallpaper.model;

import h.f.e.z.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists are final and start empty. The getters hand out the live list, so a caller's changes
 * show up here.
 */
public final class FilterModelMain {

    @b("devices")
    private final List<FilterModel> devicesModel = new ArrayList<>();

    @b("res")
    private final List<FilterModel> resolutionModel = new ArrayList<>();

    public final List<FilterModel> getDevicesModel() {
        return this.devicesModel;
    }

    public final List<FilterModel> getResolutionModel() {
        return this.resolutionModel;
    }
}
