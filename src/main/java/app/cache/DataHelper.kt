/*
 * Scrapes and fetches anime image listings from several remote gallery and meme sites and turns
 * each result into a DataModel. Page loaders use Jsoup to fetch HTML and read each thumbnail's
 * image, title, tags and view count with CSS selectors. getSearch picks a site by Category and
 * runs the blocking work on Dispatchers.IO. fetchMemes and searchGfycat instead call getRequest
 * and parse JSON, fetchMemes with the shared lazy Gson. Full-size links are mostly made by
 * stripping a thumbnail prefix from the thumbnail URL.
 */
package app.cache

import app.util.urlEncode
import app.wallpaper.extensions.Category
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.model.DataModel
import com.soltalia.wallpaper.model.DataModelKt
import com.soltalia.wallpaper.model.GetMemes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import timber.log.Timber

object DataHelper {
    /**
     * GsonProvider is a Function0<Gson>, so lazy uses it as the initializer. One Gson is built on
     * first use in fetchMemes and reused after that.
     */
    private val gson by lazy(GsonProvider)

    /**
     * Blocking: the fetch runs on the calling thread. Items that fail to parse are skipped, so the
     * result may be shorter than the page or empty.
     */
    fun loadGifPage(page: Int, sortCookies: Map<String, String>): ArrayList<DataModel> {
        val document: Document = Jsoup.connect("https://gifs.alphacoders.com/by_category/3?page=$page")
            .apply {
                // Caller-supplied cookies carry the sort choice for this listing.
                cookies(sortCookies)
            }.get()

        return arrayListOf<DataModel>().apply {
            document.body().select(".thumb-container").forEach {
                try {
                    val img = it.select(".gif-right img").attr("src")
                    // last()!! throws if no categorization link exists; the catch below then drops
                    // only this item.
                    val title = it.select(".categorization a").last()!!.text().trim()
                    val tags = it.select(".gif-right .tag-well").map { it.text().toString() }
                    // Only a path segment ending in ".gif" is rewritten. For example,
                    // ".../a/123.gif" becomes ".../a/thumb-123.jpg".
                    val thumbnail = img.split("/").joinToString("/") { segment ->
                        if (segment.endsWith(".gif")) {
                            "thumb-${segment.replace(".gif", ".jpg")}"
                        } else segment
                    }
                    add(
                        DataModel.new(
                            title = title,
                            link = img,
                            thumbnail = thumbnail,
                            tags = tags,
                            views = 0
                        )
                    )
                } catch (e: Exception) {
                    // Logged and skipped per item, so one malformed thumbnail does not abort the
                    // page.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Loads one page of anime-tagged memes. Any failure, including an unsuccessful or blank
     * response, is logged and then rethrown to the caller.
     */
    suspend fun fetchMemes(page: Int): List<DataModel> {
        // The outer runCatching gathers network, retry and parse failures into one Result, which
        // is mapped to DataModels below.
        return runCatching {
            var result = runCatching {
                // The first attempt runs on the IO dispatcher. Its failure is kept in result so
                // the message can be checked.
                withContext(Dispatchers.IO) {
                    getRequest(
                        url = "https://www.memedroid.com/memes/getItemsByTag?tag=anime&page=$page",
                        headers = emptyMap()
                    )
                }
            }
            // Retry once with refreshed certificates when the certificate path could not be validated
            if (result.exceptionOrNull()?.message?.contains("java.security.cert.CertPathValidatorException") == true) {
                // The retry happens only when the first failure's message contains the cert-path
                // exception name and fetchCer(true) returns true. Retrofit is reinitialised before
                // the second request.
                if (WebService.fetchCer(true)) {
                    WebService.initRetrofit(false)
                    result = runCatching {
                        getRequest(
                            url = "https://www.memedroid.com/memes/getItemsByTag?tag=anime&page=$page",
                            headers = emptyMap()
                        )
                    }
                }
            }
            // Throws the first or retried failure, so it reaches onFailure below.
            val response = result.getOrThrow()
            // A response that is unsuccessful, has no response object, or has a null or blank body
            // is turned into an exception.
            if (response.response?.isSuccessful == true && !response.body.isNullOrBlank()) {
                gson.fromJson(response.body, GetMemes::class.java)
            } else {
                throw Exception("Error fetching memes")
            }
        }.map { memes ->
            arrayListOf<DataModel>().apply {
                // Meme items carry no tags and no view count.
                memes.items.forEach { item ->
                    add(
                        DataModel.new(
                            title = item.title,
                            link = item.url,
                            thumbnail = item.thumbnailURL,
                            tags = null,
                            views = 0
                        )
                    )
                }
            }
        }.onFailure {
            // Every failure, whatever its source, is logged and then propagates to the caller.
            Timber.e(it)
            throw it
        }.getOrElse {
            throw Exception("Something went wrong")
        }
    }

    /**
     * Dispatches a search to the source matching wallpaperType. All branches run on
     * Dispatchers.IO, so the blocking Jsoup calls do not run on the caller's thread.
     */
    suspend fun getSearch(
        wallpaperType: Category,
        query: String,
        page: Int,
        resolution: Int?,
        device: Int?
    ): List<DataModel> = withContext(Dispatchers.IO) {
        when (wallpaperType) {
            // A resolution or device of zero or less becomes null. With both null,
            // loadMobileWallpapers loads the plain category listing and does not use the query.
            Category.MOBILE -> loadMobileWallpapers(
                page = page,
                query = query,
                resolution = resolution?.takeIf { it > 0 },
                device = device?.takeIf { it > 0 }
            )

            // Parse errors here are not caught, so one bad thumbnail makes the whole search throw.
            Category.WALLPAPER -> arrayListOf<DataModel>().apply {
                Jsoup.connect("https://wall.alphacoders.com/search.php?search=${query.urlEncode()}&page=$page")
                    .get().body().select(".thumb-container-big").forEach {
                        // The title keeps the text before " HD Wallpaper", for example "Naruto HD
                        // Wallpaper" gives "Naruto". The link is the lazy data-src, or src when
                        // that is blank, with "thumb-350-" removed. Views "1,234" parse to 1234,
                        // and anything non-numeric gives 0.
                        add(
                            DataModel.new(
                                title = it.select(".boxgrid a").attr("title").split(" HD Wallpaper").first(),
                                link = it.select(".boxgrid img").let { imgEl ->
                                    imgEl.attr("data-src").takeIf { src -> src.isNullOrBlank().not() }
                                        ?: imgEl.attr("src")
                                }.replace("thumb-350-", ""),
                                thumbnail = it.select(".boxgrid img").let { imgEl ->
                                    imgEl.attr("data-src").takeIf { src -> src.isNullOrBlank().not() }
                                        ?: imgEl.attr("src")
                                },
                                tags = null,
                                views = it.select(".thumb-stats [title=Views]").text().replace(",", "").trim()
                                    .toIntOrNull() ?: 0
                            )
                        )
                    }
            }

            Category.COVERS -> arrayListOf<DataModel>().apply {
                // For a non-blank query, the site's no-results text leaves the list empty. A blank
                // query always goes on to parse the page.
                Jsoup.connect("https://covers.alphacoders.com/searches/view?search=${query.urlEncode()}&page=$page")
                    .get().let { doc ->
                        if (query.isBlank().not()
                            && (doc.html().contains("Unfortunately nothing was found for the search")
                                    || doc.html().contains("we have no results for:"))
                        ) {

                        } else {
                            // last()!! throws on an item without a cover-info link, and the
                            // exception leaves getSearch.
                            addAll(
                                doc.body().select(".container-masonry div.item").map {
                                    val thumb = it.select("img")
                                    val title = it.select(".cover-info a").last()!!.text().trim()
                                    DataModel.new(
                                        title = title,
                                        link = thumb.attr("src").replace("thumb-", ""),
                                        thumbnail = thumb.attr("src").toString(),
                                        tags = null,
                                        views = 0
                                    )
                                }
                            )
                        }
                    }

            }

            // Same no-results handling as COVERS, but failures are contained per avatar.
            Category.AVATARS -> arrayListOf<DataModel>().apply {
                Jsoup.connect("https://avatars.alphacoders.com/searches/view?search=${query.urlEncode()}&page=$page")
                    .get().let { doc ->
                        if (query.isBlank().not()
                            && (doc.html().contains("Unfortunately nothing was found for the search")
                                    || doc.html().contains("we have no results for:"))
                        ) {

                        } else {
                            addAll(
                                elements = doc
                                    .body()
                                    .select("div.avatar-thumb")
                                    .mapNotNull {
                                        // runCatching plus mapNotNull drops any avatar whose title
                                        // cannot be parsed instead of failing the search.
                                        runCatching {
                                            val thumb = it.select("img")
                                            val link = it.select("a")
                                            // For example, a title attribute "Anime/Naruto Forum
                                            // Avatar" gives "Naruto". Without "Anime/", index 1
                                            // throws and this avatar is dropped.
                                            val title =
                                                link.attr("title").split("Anime/")[1].split(" Forum Avatar")
                                                    .first()
                                            DataModel.new(
                                                title = title,
                                                link = thumb.attr("src").replace("thumb-", ""),
                                                thumbnail = thumb.attr("src"),
                                                tags = null,
                                                views = 0
                                            )
                                        }.getOrNull()
                                    }
                            )
                        }
                    }
            }

            // Parsed like loadGifPage: each GIF is handled in its own try, so bad entries are
            // skipped.
            Category.GIFS -> arrayListOf<DataModel>().apply {
                Jsoup.connect("https://gifs.alphacoders.com/gifs/search?t=${query.urlEncode()}&page=$page")
                    .get().let { doc ->
                        if (query.isBlank().not()
                            && (doc.html().contains("Unfortunately nothing was found for the search")
                                    || doc.html().contains("we have no results for:"))
                        ) {

                        } else {
                            doc.body().select(".gif-container").forEach {
                                try {
                                    val thumb = it.select("img")
                                    val gifUrl = thumb.attr("src")
                                    // Same thumbnail rewrite as loadGifPage: "x/9.gif" becomes
                                    // "x/thumb-9.jpg".
                                    val thumbnail = gifUrl.split("/").joinToString("/") { segment ->
                                        if (segment.endsWith(
                                                ".gif"
                                            )
                                        ) "thumb-${segment.replace(".gif", ".jpg")}" else segment
                                    }
                                    val title = it.select(".categorization a").last()!!.text().trim()

                                    add(
                                        DataModel.new(
                                            title = title,
                                            link = gifUrl,
                                            thumbnail = thumbnail,
                                            tags = null,
                                            views = 0
                                        )
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
            }.let { dataList ->
                dataList.toMutableList().apply {
                    // Only on page 1 with fewer than 20 site results is the list topped up from
                    // searchGfycat. For example, 12 hits yield those 12 plus the API results.
                    // Later pages are never supplemented.
                    if (page == 1 && dataList.size < 20) {
                        addAll(searchGfycat(query))
                    }
                }
            }

            // true selects the pics subdomain in searchWallpapers.
            Category.PICS -> searchWallpapers(query, page, true)
            Category.LIVE -> TODO()

            // Each item is wrapped in try, so a failing entry is printed and skipped.
            Category.MEME -> arrayListOf<DataModel>().apply {
                Jsoup.connect("https://www.memedroid.com/search?query=${query.urlEncode()}&page=$page")
                    .get().body().select(".gallery-memes-container .item-aux-container").forEach {
                        val entry = it.select("a img")
                        try {
                            // The thumbnail inserts "_thumb_s" before the last extension. For
                            // example, "m/pic.jpeg" becomes "m/pic_thumb_s.jpeg", and a name with
                            // no extension is left unchanged.
                            add(
                                DataModel.new(
                                    title = entry.attr("alt").toString().trim(),
                                    link = entry.attr("src"),
                                    thumbnail = entry.attr("src").replace(Regex("\\.([^./]+)$"), "_thumb_s.$1"),
                                    tags = null,
                                    views = 0
                                )
                            )
                        } catch (exception: Exception) {
                            print(exception.message)
                        }

                    }
            }

            // false selects the art subdomain.
            Category.ART -> searchWallpapers(query, page, false)
        }
    }

    /**
     * Sent as a POST with form fields for paged view, no minimum resolution and the caller's sort
     * key, plus a fixed referrer and a desktop user agent. Blocking, with no per-item error
     * handling.
     */
    fun loadWallpapers(page: Int, sort: String): List<DataModel> {
        val document: Document = Jsoup.connect("https://wall.alphacoders.com/by_category.php?id=3&name=Anime+Wallpapers&page=$page")
            .data("view", "paged")
            .data("min_resolution", "0x0")
            .data("resolution_equals", ">=")
            .data("sort", sort)
            .referrer("https://wall.alphacoders.com/by_category.php?id=3&name=Anime+Wallpapers")
            .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36")
            .post()

        return arrayListOf<DataModel>().apply {
            document.body().select(".thumb-container-big").forEach {
                // Removing index 0 mutates the selected Elements before mapping them to text. An
                // empty selection yields no tags.
                val tags = it.select(".tags-info").select("a").apply {
                    // The first link is skipped, the rest are tags
                    if (size > 0) {
                        removeAt(0)
                    }
                }.map { tag -> tag.text().toString() }
                // The title is cut at " HD Wallpaper" and every "Anime " is removed. The link
                // drops "thumbbig-" from the chosen image URL, and the item is marked
                // DATA_TYPE_NEW.
                add(
                    DataModel.new(
                        title = it.select(".boxgrid a").attr("title").split(" HD Wallpaper").first()
                            .replace("Anime ", ""),
                        link = it.select(".boxgrid img").let { imgEl ->
                            imgEl.attr("data-src").takeIf { src -> src.isNullOrBlank().not() }
                                ?: imgEl.attr("src")
                        }.replace("thumbbig-", ""),
                        thumbnail = it.select(".boxgrid img").let { imgEl ->
                            imgEl.attr("data-src").takeIf { src -> src.isNullOrBlank().not() }
                                ?: imgEl.attr("src")
                        },
                        tags = tags,
                        views = it.select(".thumb-stats [title=Views]").text().replace(",", "").trim()
                            .toIntOrNull() ?: 0,
                        dataType = DataModelKt.DATA_TYPE_NEW
                    )
                )
            }
        }
    }

    /**
     * usePics picks the pics or art subdomain for the same category listing. The sort goes in
     * through cookies.
     */
    fun loadPicsOrArt(page: Int, sortCookies: Map<String, String>, usePics: Boolean): List<DataModel> {
        val document: Document = Jsoup.connect("https://${if (usePics) "pics" else "art"}.alphacoders.com/by_category/3?page=${page}")
            .apply {
                cookies(sortCookies)
            }.get()

        return arrayListOf<DataModel>().apply {
            document.body().apply {
                select(".container-masonry .item div.boxgrid").forEach {boxgrid->
                    val thumb = boxgrid.select("img")
                    // A failed item is printed and skipped, leaving the rest of the page.
                    try {
                        add(
                            DataModel.new(
                                title = boxgrid.select("a").text().replace("Anime ", "").trim(),
                                link = (thumb.attr("data-src").takeIf { it.isNullOrBlank().not() } ?: thumb.attr("src"))
                                    .replace("thumb-", ""),
                                thumbnail = thumb.attr("data-src").takeIf { it.isNullOrBlank().not() }
                                    ?: thumb.attr("src"),
                                tags = null,
                                views = boxgrid.select(".thumb-stats [title=Views]").text().replace(",", "").trim()
                                    .toIntOrNull() ?: 0
                            )
                        )
                    } catch (exception: Exception) {
                        print(exception.message)
                    }


                }
            }
        }
    }

    /**
     * Blocking, with no per-item catch: any thumbnail that fails to parse makes the whole call
     * throw.
     */
    fun loadAvatars(page: Int, cookies: Map<String, String>): List<DataModel> {
        val document: Document = Jsoup.connect("https://avatars.alphacoders.com/by_category/3?page=$page")
            .apply {
                cookies(cookies)
            }.get()

        return arrayListOf<DataModel>().apply {
            document.body().apply {

                select("div.avatar-thumb").forEach {
                    val thumb = it.select("img")
                    val link = it.select("a")
                    // For example, "Anime/Naruto Forum Avatar" gives "Naruto". A title without
                    // "Anime/" throws IndexOutOfBoundsException here.
                    val title = link.attr("title").split("Anime/")[1].split(" Forum Avatar").first()
                    add(
                        DataModel.new(
                            title = title,
                            link = thumb.attr("src").replace("thumb-", ""),
                            thumbnail = thumb.attr("src"),
                            tags = null,
                            views = 0,
                            dataType = DataModelKt.DATA_TYPE_AVATAR
                        )
                    )
                }
            }
        }
    }

    /**
     * Blocking. A cover without a cover-info link throws at last()!! and fails the whole page.
     */
    fun loadCovers(page: Int): List<DataModel> {
        val document = Jsoup.connect("https://covers.alphacoders.com/by_category/3?page=$page")
            .get()

        return arrayListOf<DataModel>().apply {
            document.body().apply {

                select(".container-masonry div.item").forEach {
                    val thumb = it.select("img")
                    // Removes every "Anime " and trims the text of the last cover-info link.
                    val title = it.select(".cover-info a").last()!!.text().replace("Anime ", "").trim()
                    val tags = it.select(".tag-container").select("a").let { tagsElements ->
                        ArrayList<String>().apply {
                            for (tagElement in tagsElements) {
                                add(tagElement.text().toString())
                            }
                        }
                    }

                    add(
                        DataModel.new(
                            title = title,
                            link = thumb.attr("src").replace("thumb-", ""),
                            thumbnail = thumb.attr("src").toString(),
                            tags = tags,
                            views = 0,
                            dataType = DataModelKt.DATA_TYPE_COVER
                        )
                    )
                }
            }
        }
    }

    /**
     * The URL and item selector both depend on which filters are set. A query without resolution
     * or device is not sent.
     */
    fun loadMobileWallpapers(
        page: Int,
        query: String? = null,
        resolution: Int? = null,
        device: Int? = null
    ): List<DataModel> {
        Timber.d("getMobileWallpapers: called")
        val wallpapers = arrayListOf<DataModel>()
        // device wins over resolution: with device set, the by-device path is used even when
        // resolution is also given.
        val url = when {
            device == null && resolution == null -> "https://mobile.alphacoders.com/by-category/3?page=$page"
            device == null -> "https://mobile.alphacoders.com/by-resolution/$resolution?search=${query.orEmpty().urlEncode()}&page=$page"
            else -> "https://mobile.alphacoders.com/by-device/$device?search=${query.orEmpty().urlEncode()}&page=$page"
        }
        val document: Document = Jsoup.connect(url)
            .get()

        // Returns empty only for a non-blank query whose page shows the site's no-results text.
        if (query.isNullOrBlank().not() && (document.html().contains("Unfortunately nothing was found for the search")
                    || document.html().contains("we have no results for:"))
        ) return arrayListOf()

        document.body().select(
            when {
                // The category listing uses masonry items, while filtered listings use
                // thumb-element blocks.
                device == null && resolution == null -> ".container-masonry .item-element"
                else -> ".thumb-container .thumb-element"
            }

        ).forEach {
            val thumb = it.select("img")
            // Uses the first comma-separated part containing "Mobile", cut before " Mobile". For
            // example, "Naruto Mobile Wallpaper, 4K" gives "Naruto". If no part contains "Mobile",
            // first() throws and the whole load fails.
            wallpapers.add(
                DataModel.new(
                    title = thumb.attr("title").split(",")
                        .filter { it.contains("Mobile") }.first()
                        .split(" Mobile").first(),
                    link = thumb.attr("src").replace("thumb-", ""),
                    thumbnail = thumb.attr("src"),
                    tags = null,
                    views = 0,
                    dataType = DataModelKt.DATA_TYPE_MOBILE
                )
            )
        }
        return wallpapers
    }

    /**
     * Shared by the PICS and ART searches. It follows loadPicsOrArt's parsing but reads titles
     * from .thumb-info-big and returns empty on the no-results text.
     */
    fun searchWallpapers(query: String, page: Int, usePics: Boolean): List<DataModel> {
        val document = Jsoup.connect("https://${if (usePics) "pics" else "art"}.alphacoders.com/search?t=${query.urlEncode()}&page=$page")
            .get()
        val wallpapers = arrayListOf<DataModel>()

        if (query.isBlank().not() && (document.html().contains("Unfortunately nothing was found for the search")
                    || document.html().contains("we have no results for:"))
        ) return arrayListOf()

        document.body().select(".container-masonry .item div.boxgrid").forEach {
            val thumb = it.select("img")
            // A failing item is printed and skipped.
            try {
                wallpapers.add(
                    DataModel.new(
                        title = it.select(".thumb-info-big a").text().trim(),
                        link = (thumb.attr("data-src").takeIf { it.isNullOrBlank().not() } ?: thumb.attr("src"))
                            .replace("thumb-", ""),
                        thumbnail = thumb.attr("data-src").takeIf { it.isNullOrBlank().not() }
                            ?: thumb.attr("src"),
                        tags = null,
                        views = it.select(".thumb-stats [title=Views]").text().replace(",", "").trim()
                            .toIntOrNull() ?: 0
                    )
                )
            } catch (exception: Exception) {
                print(exception.message)
            }
        }

        return wallpapers
    }

    /**
     * Requests up to 100 results from the start of the search. An unsuccessful response yields an
     * empty list, while JSON errors such as a missing field propagate.
     */
    suspend fun searchGfycat(query: String): List<DataModel> {
        val dataList = arrayListOf<DataModel>()
        val url = "https://api.gfycat.com/v1/gfycats/search?search_text=${query.urlEncode()}&count=100&start=0"
        val response = getRequest(
            url = url,
            headers = emptyMap()
        )

        // A successful response with a null body also yields an empty list.
        if (response.response?.isSuccessful == true) {
            response.body?.let {
                JSONObject(it).getJSONArray("gfycats")
            }?.let { gfycats ->
                for (index in 0 until gfycats.length()) {
                    val gfycat = gfycats.getJSONObject(index)
                    // max2mbGif is used when present and non-blank, otherwise max5mbGif, which
                    // getString requires to exist.
                    val gifUrl = gfycat.getString(
                        if (gfycat.has("max2mbGif") && gfycat.getString("max2mbGif").isNullOrBlank().not())
                            "max2mbGif"
                        else "max5mbGif"
                    )
                    dataList.add(
                        DataModel.new(
                            title = gfycat.getString("title"),
                            link = gifUrl,
                            thumbnail = gfycat.getString("mobilePosterUrl"),
                            tags = null,
                            views = 0
                        )
                    )
                }
            }
        }

        return dataList
    }
}
