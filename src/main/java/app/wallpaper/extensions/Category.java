package app.wallpaper.extensions;

/** Category to divide different objects/image type. */

public enum Category {
    /**
     * TabClickListener records WALLPAPER, MOBILE, COVERS, PICS and LIVE as the last-chosen tab.
     */
    MOBILE,
    WALLPAPER,
    COVERS,
    AVATARS,
    GIFS,
    ART,
    MEME,
    PICS,
    LIVE
}
