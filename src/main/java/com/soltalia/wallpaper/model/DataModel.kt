/*
 * Serializable wallpaper record that Gson fills from the JSON keys title, views, link, thumbnail
 * and tags, while id and dataType have no key annotation. The link feeds the screen click
 * listeners, which do nothing when it is null.
 */
package com.soltalia.wallpaper.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataModel : Serializable {
    var id = 0

    var dataType = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("views")
    var views: Int? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("thumbnail")
    var thumbnail: String? = null

    @SerializedName("tags")
    var tags: List<String>? = null

    companion object {
        /**
         * Builds a record in one call. views defaults to null and dataType to 0, and id always
         * stays 0.
         */
        fun new(
            title: String?,
            link: String?,
            thumbnail: String?,
            tags: List<String>?,
            views: Int? = null,
            dataType: Int = 0,
        ): DataModel {
            return DataModel().apply {
                this.title = title
                this.link = link
                this.thumbnail = thumbnail
                this.tags = tags
                this.views = views
                this.dataType = dataType
            }
        }
    }
}
