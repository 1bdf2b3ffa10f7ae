/*
 * Defines two integer filter kind codes, 1 for devices and 2 for resolutions.
 */
package com.soltalia.wallpaper.model;

public final class FilterModelKt {

    public static final int DATA_TYPE_DEVICES = 1;

    public static final int DATA_TYPE_RESOLUTION = 2;
}
