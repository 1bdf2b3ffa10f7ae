package app.cache;

/**
 * A single shared mapper with no state. Names that fail the gif check are returned unchanged.
 */
public final class ThumbnailNameMapper extends s.q.b.f implements s.q.a.b<String, CharSequence> {
    public static final ThumbnailNameMapper INSTANCE = new ThumbnailNameMapper();

    public ThumbnailNameMapper() {
        super(1);
    }

    // A gif is shown through its "thumb-" jpg
    @Override
    public CharSequence c(String item) {
        String fileName = item;
        if (!s.v.e.d(fileName, ".gif", false, 2)) {
            return fileName;
        }
        StringBuilder sb = h.b.b.a.a.l("thumb-");
        sb.append(s.v.e.t(fileName, ".gif", ".jpg", false, 4));
        return sb.toString();
    }
}
