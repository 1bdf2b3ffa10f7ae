/*
 * Defines eleven distinct integer category codes, 1 through 11, from trending to auto switch; as
 * unique compile-time constants they can be compared with == and used as switch case labels.
 */
package com.soltalia.wallpaper.model;

public final class DataModelKt {

    public static final int DATA_TYPE_TRENDING = 1;

    public static final int DATA_TYPE_POPULAR = 2;

    public static final int DATA_TYPE_NEW = 3;

    public static final int DATA_TYPE_MOBILE = 4;

    public static final int DATA_TYPE_COVER = 5;

    public static final int DATA_TYPE_GIF = 6;

    public static final int DATA_TYPE_AVATAR = 7;

    public static final int DATA_TYPE_ART = 8;

    public static final int DATA_TYPE_MEME = 9;

    public static final int DATA_TYPE_PICS = 10;

    public static final int DATA_TYPE_AUTO_SWITCH = 11;
}
