/*
 * Names four content categories; @Keep stops code shrinking from removing or renaming them.
 */
package com.soltalia.wallpaper.api;

import androidx.annotation.Keep;

@Keep
public enum SortCookieType {
    art, gifs, pics, avatars
}
