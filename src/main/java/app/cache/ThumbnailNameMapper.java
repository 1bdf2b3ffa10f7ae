/*
 * Maps a wallpaper file name to the name of the image to show for it, usable as a Kotlin
 * one-argument function.
 */
package app.cache;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ThumbnailNameMapper extends Lambda<CharSequence> implements Function1<String, CharSequence> {
    public static final ThumbnailNameMapper INSTANCE = new ThumbnailNameMapper();

    public ThumbnailNameMapper() {
        super(1);
    }

    // A gif is shown through its "thumb-" jpg
    @Override
    public CharSequence invoke(String fileName) {
        // The match is case-sensitive: "cat.gif" becomes "thumb-cat.jpg", while "cat.GIF" and
        // "cat.png" come back unchanged.
        if (!StringsKt.endsWith(fileName, ".gif", false)) {
            return fileName;
        }
        StringBuilder sb = new StringBuilder("thumb-");
        sb.append(StringsKt.replace(fileName, ".gif", ".jpg", false));
        return sb.toString();
    }
}
