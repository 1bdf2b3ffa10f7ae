// Stand-in server for every host the app reaches (the alphacoders sites and their image host, memedroid, gfycat,
// the certificate host, the API host it names, Branch's API): one HTTPS listener on 127.0.0.1:443 that computes
// each answer from stubs/catalogue.tsv, in the markup app.cache.DataHelper and SortCookieCache select.
// StandInHost starts it for the tests and the start.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    static final int PAGE = 24;
    static final String IMG = "https://images.alphacoders.com", MEME_IMG = "https://images.memedroid.com/images/UPLOADED";
    static final String API = "https://api-host.example/", LINK = "https://animewall.app.link/";
    static final String NOTHING = "Unfortunately nothing was found for the search";
    static final Pattern LINK_ID = Pattern.compile("animewall\\.app\\.link/([A-Za-z0-9]+)");

    static final class Row {
        int id, views, device, res;
        String title, added = "";
        String[] tags = {};
        double rating;
    }

    final List<Row> items = new ArrayList<>(), memes = new ArrayList<>(), gifs = new ArrayList<>(), devices = new ArrayList<>(), res = new ArrayList<>();
    final Map<Integer, Row> byId = new HashMap<>();
    final Map<String, JsonObject> links = new ConcurrentHashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final byte[] cert;

    StandInServer(File catalogue, byte[] cert) throws IOException {
        this.cert = cert;
        for (String line : Files.readAllLines(catalogue.toPath())) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 3) continue;
            Row r = new Row();
            r.id = Integer.parseInt(f[1]);
            r.title = f[2];
            if (f[0].equals("item")) {
                r.tags = f[3].split(",");
                r.views = Integer.parseInt(f[4]);
                r.rating = Double.parseDouble(f[5]);
                r.added = f[6];
                r.device = Integer.parseInt(f[7]);
                r.res = Integer.parseInt(f[8]);
            } else if (f[0].equals("device")) {
                r.device = Integer.parseInt(f[3]);
            }
            byId.put(r.id, r);
            (f[0].equals("item") ? items : f[0].equals("meme") ? memes : f[0].equals("gif") ? gifs : f[0].equals("res") ? res : devices).add(r);
        }
    }

    HttpsServer start(SSLContext ssl) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // the address stubs/hosts gives the sites (127.0.0.1)
        HttpsServer server = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getByName("wall.alphacoders.com"), 443), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // A single handler answers for every host name, told apart only by the Host header,
        // whereas the real sites are separate servers. A host or path it does not know gets the
        // 404 page.
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "text/html; charset=utf-8";
        byte[] out;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) q.putAll(params(body));
            Map<String, String> cookies = new HashMap<>();
            for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";\\s*")) {
                if (c.contains("=")) cookies.put(c.substring(0, c.indexOf('=')), c.substring(c.indexOf('=') + 1));
            }
            String site = host.substring(0, host.indexOf('.') + 1), text;
            int page = Math.max(1, toInt(q.get("page"), 1));
            if (host.startsWith("images.") || host.equals("thumbs.gfycat.com")) {
                String format = path.endsWith(".gif") ? "gif" : path.matches(".*\\.jpe?g$") ? "jpeg" : "png";
                type = "image/" + format;
                out = images.computeIfAbsent(path, p -> image(p, format));
            } else if (host.endsWith(".branch.io")) {
                type = "application/json";
                out = bytes(branch(path, body));
            } else if (host.equals("cert-host.example") && path.startsWith("/cer/")) {
                JsonObject o = new JsonObject();
                o.addProperty("host", API);
                o.addProperty("cer", Base64.getEncoder().encodeToString(cert));
                type = "application/json";
                out = bytes(o.toString());
            } else if (host.equals("api-host.example") && path.equals("/api/filters")) {
                type = "application/json";
                out = bytes(filters());
            } else if (host.equals("api.gfycat.com") && path.equals("/v1/gfycats/search")) {
                type = "application/json";
                out = bytes(gfycat(q.getOrDefault("search_text", ""), toInt(q.get("start"), 0), toInt(q.get("count"), 100)));
            } else if (host.equals("www.memedroid.com") && path.equals("/memes/getItemsByTag")) {
                type = "application/json";
                out = bytes(memes(q.getOrDefault("tag", ""), page));
            } else if (host.equals("www.memedroid.com") && path.equals("/search")) {
                String query = q.getOrDefault("query", "");
                List<Row> found = find(memes, query, null, r -> true);
                text = page(found, page).stream().map(r -> "<article class=\"gallery-item\"><div class=\"item-aux-container\"><a href=\"/memes/detail/"
                        + r.id + "\"><img src=\"" + MEME_IMG + "/" + r.id + ".jpeg\" alt=\"" + esc(r.title) + "\"></a></div></article>").collect(Collectors.joining());
                out = html("Memedroid", found.isEmpty() ? "<p class=\"no-results\">No results found for " + esc(query) + "</p>"
                        : "<div class=\"gallery-memes-container\">" + text + "</div>");
            } else if (site.equals("wall.") && path.equals("/by_category.php")) {
                out = html("Anime Wallpapers", wall(deep(find(items, "", q.get("sort"), r -> true), page), "thumbbig-"));
            } else if (site.equals("wall.") && path.equals("/search.php")) {
                String query = q.getOrDefault("search", "");
                List<Row> found = find(items, query, null, r -> true);
                out = html("Search", found.isEmpty() ? none(query, "Sorry, we have no results for: ") : wall(page(found, page), "thumb-350-"));
            } else if (site.equals("mobile.") && path.matches("/by-(category|resolution|device)/\\d+")) {
                int id = toInt(path.substring(path.lastIndexOf('/') + 1), 0);
                boolean category = path.startsWith("/by-category");
                String query = category ? "" : q.getOrDefault("search", "");
                List<Row> found = find(items, query, null, category ? r -> true : path.startsWith("/by-device")
                        ? r -> r.device == id || byId.get(r.device).device == id : r -> r.res == id);
                text = page(found, page).stream().map(r -> "<div class=\"" + (category ? "item-element" : "thumb-element") + "\"><a href=\"/wallpaper/" + r.id
                        + "\"><img src=\"" + IMG + "/m/thumb-" + r.id + ".png\" title=\"" + esc(r.title) + " Mobile Wallpaper, Phone Background\"></a></div>")
                        .collect(Collectors.joining());
                out = html("Mobile Wallpapers", found.isEmpty() && !query.isBlank() ? none(query, NOTHING + ": ")
                        : "<div class=\"" + (category ? "container-masonry" : "thumb-container") + "\">" + text + "</div>");
            } else if (host.endsWith(".alphacoders.com") && path.equals("/site/change-sorting")) {
                String session = cookies.get("alphacoders_session");
                if (session == null || !token(session).equals(q.get("_token"))) {
                    code = 419;
                    out = html("Page Expired", "<h1>Page Expired</h1>");
                } else {
                    for (String k : new String[]{"sort", "view", "file_type"}) {
                        if (q.containsKey(k)) ex.getResponseHeaders().add("Set-Cookie", k + "=" + q.get(k) + "; Path=/");
                    }
                    out = html("Sorting", "<p>Sorting changed</p>");
                }
            } else if (site.matches("(covers|avatars|gifs|pics|art)\\.") && path.matches("/by_category/3|/searches/view|/gifs/search|/search")) {
                boolean listing = path.equals("/by_category/3");
                String query = listing ? "" : q.getOrDefault(site.matches("covers.|avatars.") ? "search" : "t", "");
                List<Row> found = find(items, query, listing ? cookies.get("sort") : null, r -> true);
                String session = Long.toHexString(Double.doubleToLongBits(Math.random()));
                ex.getResponseHeaders().add("Set-Cookie", "XSRF-TOKEN=" + token(session) + "; Path=/");
                ex.getResponseHeaders().add("Set-Cookie", "alphacoders_session=" + session + "; Path=/; HttpOnly");
                String form = "<form method=\"post\" action=\"/site/change-sorting\"><input type=\"hidden\" name=\"_token\" value=\"" + token(session) + "\"></form>";
                out = html("Anime", form + (found.isEmpty() && !query.isBlank() ? none(query, NOTHING + ": ") : site(site, listing, page(found, page))));
            } else {
                code = 404;
                out = html("Not Found", "<h1>Not Found</h1>");
            }
        } catch (Exception e) {
            code = 500;
            out = bytes(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Title search (case-insensitive), then the sort order: rating (the default), views or newest. */
    List<Row> find(List<Row> rows, String query, String sort, Predicate<Row> filter) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        Comparator<Row> order = "views".equals(sort) ? Comparator.comparingInt((Row r) -> -r.views)
                : "newest".equals(sort) ? Comparator.comparing((Row r) -> r.added).reversed()
                : sort == null && rows == memes ? Comparator.comparingInt((Row r) -> 0) : Comparator.comparingDouble((Row r) -> -r.rating);
        return rows.stream().filter(filter).filter(r -> r.title.toLowerCase(Locale.ROOT).contains(needle)).sorted(order).collect(Collectors.toList());
    }

    static List<Row> page(List<Row> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * PAGE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE));
    }

    /** The wallpaper site's category is 250 pages deep (the app opens its lists on a random page up to there): the catalogue in turn. */
    static List<Row> deep(List<Row> rows, int page) {
        List<Row> out = new ArrayList<>();
        // Unlike the real category, which lists distinct wallpapers on each page, these pages wrap
        // round the catalogue and repeat rows. With 30 rows, page 3 starts at (3 - 1) * 24 % 30 =
        // 18 and runs 18..29 and then 0..11. Any page past 250, or an empty catalogue, gives an
        // empty list.
        for (int i = 0; page <= 250 && i < PAGE && !rows.isEmpty(); i++) out.add(rows.get(((page - 1) * PAGE + i) % rows.size()));
        return out;
    }

    static String wall(List<Row> rows, String prefix) {
        return rows.stream().map(r -> "<div class=\"thumb-container-big\"><div class=\"boxgrid\"><a href=\"/big.php?i=" + r.id + "\" title=\""
                + esc(r.title) + " HD Wallpaper | Background Image\"><img data-src=\"" + IMG + "/w/" + prefix + r.id + ".jpg\" src=\"" + IMG
                + "/w/" + prefix + r.id + ".jpg\"></a></div><div class=\"tags-info\"><a href=\"/by_category.php?id=3\">Anime</a>" + tags(r)
                + "</div>" + views(r) + "</div>").collect(Collectors.joining());
    }

    static String site(String site, boolean listing, List<Row> rows) {
        Function<Row, String> item;
        switch (site) {
            case "covers.":
                item = r -> "<div class=\"item\"><a href=\"/cover/" + r.id + "\"><img src=\"" + IMG + "/c/thumb-" + r.id
                        + ".jpg\"></a><div class=\"cover-info\"><a href=\"/by_category/3\">Anime</a> <a href=\"/cover/" + r.id + "\">"
                        + esc(r.title) + "</a></div><div class=\"tag-container\">" + tags(r) + "</div></div>";
                return "<div class=\"container-masonry\">" + rows.stream().map(item).collect(Collectors.joining()) + "</div>";
            case "avatars.":
                return rows.stream().map(r -> "<div class=\"avatar-thumb\"><a href=\"/avatar/" + r.id + "\" title=\"Anime/" + esc(r.title)
                        + " Forum Avatar | Profile Photo - ID: " + r.id + "\"><img src=\"" + IMG + "/a/thumb-" + r.id + ".png\"></a></div>")
                        .collect(Collectors.joining());
            case "gifs.":
                String cat = "<div class=\"categorization\"><a href=\"/by_category/3\">Anime</a> <a href=\"/gif/%1$d\">%2$s</a></div>";
                String gif = "<a href=\"/gif/%1$d\"><img src=\"" + IMG + "/g/%1$d.gif\"></a>";
                return rows.stream().map(r -> String.format(listing ? "<div class=\"thumb-container\"><div class=\"gif-left\">" + cat
                        + "</div><div class=\"gif-right\">" + gif + "<div class=\"tags\">%3$s</div></div></div>"
                        : "<div class=\"gif-container\">" + gif + cat + "</div>", r.id, esc(r.title),
                        List.of(r.tags).stream().map(t -> "<span class=\"tag-well\">" + esc(t) + "</span>").collect(Collectors.joining())))
                        .collect(Collectors.joining());
            default: // pics, art
                String dir = site.equals("pics.") ? "/p/thumb-" : "/art/thumb-";
                item = r -> "<div class=\"item\"><div class=\"boxgrid\"><a href=\"/view/" + r.id + "\"><img data-src=\"" + IMG + dir + r.id
                        + ".jpg\" src=\"" + IMG + dir + r.id + ".jpg\"></a><div class=\"thumb-info-big\"><a href=\"/view/" + r.id + "\">"
                        + esc(r.title) + "</a></div>" + views(r) + "</div></div>";
                return "<div class=\"container-masonry\">" + rows.stream().map(item).collect(Collectors.joining()) + "</div>";
        }
    }

    static String tags(Row r) {
        return List.of(r.tags).stream().map(t -> "<a href=\"/tag/" + esc(t.replace(' ', '+')) + "\">" + esc(t) + "</a>").collect(Collectors.joining());
    }

    static String views(Row r) {
        return "<div class=\"thumb-stats\"><span title=\"Views\">" + String.format(Locale.US, "%,d", r.views) + "</span></div>";
    }

    static String none(String query, String text) {
        return "<div class=\"no-results\"><h1>" + esc(text + query) + "</h1></div>";
    }

    String filters() {
        JsonObject data = new JsonObject(), o = new JsonObject();
        data.add("devices", new com.google.gson.JsonArray());
        data.add("res", new com.google.gson.JsonArray());
        for (Row r : devices) {
            JsonObject d = new JsonObject();
            d.addProperty("id", r.id);
            d.addProperty("title", r.title);
            if (r.device != 0) d.addProperty("parentId", r.device);
            data.getAsJsonArray("devices").add(d);
        }
        for (Row r : res) {
            JsonObject d = new JsonObject();
            d.addProperty("id", r.id);
            d.addProperty("title", r.title);
            data.getAsJsonArray("res").add(d);
        }
        o.addProperty("success", true);
        o.add("data", data);
        return o.toString();
    }

    /** GetMemes' shape: {stat, items: [MemesItems], itemsRequested}. */
    String memes(String tag, int page) {
        JsonObject o = new JsonObject();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Row r : page(tag.equals("anime") ? memes : List.of(), page)) {
            JsonObject m = new JsonObject();
            m.addProperty("ID", r.id);
            m.addProperty("typ", 1);
            m.addProperty("title", r.title);
            m.addProperty("tags", "anime");
            m.addProperty("url", MEME_IMG + "/" + r.id + ".jpeg");
            m.addProperty("thumbnailURL", MEME_IMG + "/" + r.id + "_thumb_s.jpeg");
            m.addProperty("titleToSlug", r.title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
            list.add(m);
        }
        o.addProperty("stat", 1);
        o.add("items", list);
        o.addProperty("itemsRequested", PAGE);
        return o.toString();
    }

    String gfycat(String query, int start, int count) {
        List<Row> found = find(gifs, query, null, r -> true);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Row r : found.subList(Math.min(start, found.size()), Math.min(found.size(), start + count))) {
            JsonObject g = new JsonObject();
            String name = "https://thumbs.gfycat.com/" + r.id + "-" + r.title.replace(" ", "");
            g.addProperty("gfyName", r.title.replace(" ", ""));
            g.addProperty("title", r.title);
            g.addProperty("max2mbGif", name + "-small.gif");
            g.addProperty("max5mbGif", name + "-max-1mb.gif");
            g.addProperty("mobilePosterUrl", name + "-mobile.jpg");
            list.add(g);
        }
        JsonObject o = new JsonObject();
        o.addProperty("found", found.size());
        o.add("gfycats", list);
        return o.toString();
    }

    /** Branch's API: a session on install/open (with a link's data when the app opens with it), short links on url. */
    String branch(String path, String body) {
        JsonObject post = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject(), o = new JsonObject();
        if (path.equals("/v1/url")) {
            JsonElement data = post.get("data");
            if (data != null && data.isJsonPrimitive()) post.add("data", JsonParser.parseString(data.getAsString()));
            String key = String.valueOf(post.get("data")) + post.get("tags") + post.get("channel") + post.get("feature");
            String id = Long.toString(key.hashCode() & 0xffffffffL, 36);
            links.put(id, post);
            o.addProperty("url", LINK + id);
        } else if (path.equals("/v1/install") || path.equals("/v1/open")) {
            JsonObject data = new JsonObject();
            JsonObject link = null;
            String url = null;
            for (Map.Entry<String, JsonElement> e : post.entrySet()) {
                Matcher m = LINK_ID.matcher(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "");
                if (link == null && m.find() && links.containsKey(m.group(1))) {
                    link = links.get(m.group(1));
                    url = LINK + m.group(1);
                }
            }
            if (link != null && link.get("data") != null && link.get("data").isJsonObject()) {
                link.getAsJsonObject("data").entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            }
            data.addProperty("+clicked_branch_link", link != null);
            data.addProperty("+is_first_session", path.equals("/v1/install"));
            if (link != null) {
                data.addProperty("~referring_link", url);
                for (String k : new String[]{"channel", "feature", "tags", "campaign", "stage"}) {
                    if (link.has(k)) data.add("~" + k, link.get(k));
                }
            }
            String token = Long.toString(Math.abs(post.toString().hashCode()) + 1000000000L);
            o.addProperty("session_id", Long.toString(System.nanoTime()));
            o.addProperty("identity_id", token); // the names Branch's 5.0 SDK reads
            o.addProperty("device_fingerprint_id", token);
            o.addProperty("link", LINK + "a/key_test_standin?%24identity_id=" + token);
            o.addProperty("data", data.toString());
        }
        return o.toString();
    }

    /** A small generated image: a colour and title per catalogue id (the first number in the path). */
    byte[] image(String path, String format) {
        // Unlike the real image hosts, which serve uploaded pictures, every image here is drawn on
        // its first request and then cached by path in images. It is a flat colour picked from the
        // catalogue id, with the row's title written on it. Thumbnails are 180 px wide and the
        // rest 540 px. Paths under /m/ are 16:9 portrait, so a thumbnail is 180 x 320, and the
        // others are 8:5 landscape, so a full image is 540 x 337.
        Matcher m = Pattern.compile("\\d+").matcher(path);
        Row row = m.find() ? byId.get(Integer.parseInt(m.group())) : null;
        boolean thumb = path.contains("thumb") || path.contains("-mobile") || path.contains("-small");
        int w = thumb ? 180 : 540, h = path.startsWith("/m/") ? w * 16 / 9 : w * 5 / 8;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(row == null ? 0f : row.id * 0.137f % 1f, 0.55f, 0.75f));
        g.fillRect(0, 0, w, h);
        try {
            g.setColor(Color.WHITE);
            g.drawString(row == null ? path : row.title, 6, h / 2);
        } catch (Throwable noFonts) {
            // an image without its caption is still an image
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The form token a session's change-sorting post must carry. */
    static String token(String session) {
        return Integer.toHexString(("token:" + session).hashCode());
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) map.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
        return map;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] html(String title, String body) {
        return bytes("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>");
    }
}
