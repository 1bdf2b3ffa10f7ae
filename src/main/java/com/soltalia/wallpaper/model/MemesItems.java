/*
 * Holds one meme entry: a numeric id, type, rating and vote counts, text fields and uploader
 * details. Every String field starts as an empty string, and the full constructor and each String
 * setter reject null, so the String getters never return null for values set through this class.
 * Int and double fields default to 0 and accept any value without checks.
 */
package com.soltalia.wallpaper.model;

import kotlin.jvm.internal.Intrinsics;

public final class MemesItems {

    /**
     * The field is named ID, so its accessors are getID and setID; the full constructor stores its
     * id argument here.
     */
    private int ID;
    private int typ;
    /**
     * rating is the only double field; the full constructor takes it after uploaderID rather than
     * in field order.
     */
    private double rating;

    private String title = "";

    private String tags = "";

    private String url = "";
    private int timestamp;
    /**
     * votes and positiveVotes are separate counts; nothing here keeps positiveVotes at or below
     * votes.
     */
    private int votes;
    private int positiveVotes;

    private String uploaderName = "";
    private int uploaderID;

    private String thumbnailURL = "";

    private String titleToSlug = "";


    public MemesItems() {
    }

    /**
     * Arguments run id, typ, title, tags, url, timestamp, votes, positiveVotes, uploaderName,
     * uploaderID, rating, thumbnailURL, titleToSlug. Because rating sits eleventh, a double passed
     * in the uploaderID slot fails to compile, but an int passed in the rating slot is silently
     * widened, for example 7 becoming 7.0.
     */
    public MemesItems(int id, int typ, String title, String tags, String url, int timestamp,
                      int votes, int positiveVotes, String uploaderName, int uploaderID, double rating,
                      String thumbnailURL, String titleToSlug) {
        // All six String checks run before any field is assigned, so a null argument throws and no
        // object is returned.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(tags, "tags");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(uploaderName, "uploaderName");
        Intrinsics.checkNotNullParameter(thumbnailURL, "thumbnailURL");
        Intrinsics.checkNotNullParameter(titleToSlug, "titleToSlug");
        this.ID = id;
        this.typ = typ;
        this.title = title;
        this.tags = tags;
        this.url = url;
        this.timestamp = timestamp;
        this.votes = votes;
        this.positiveVotes = positiveVotes;
        this.uploaderName = uploaderName;
        this.uploaderID = uploaderID;
        this.rating = rating;
        this.thumbnailURL = thumbnailURL;
        this.titleToSlug = titleToSlug;
    }

    public final int getID() {
        return this.ID;
    }

    public final int getPositiveVotes() {
        return this.positiveVotes;
    }

    public final double getRating() {
        return this.rating;
    }

    public final String getTags() {
        return this.tags;
    }

    public final String getThumbnailURL() {
        return this.thumbnailURL;
    }

    public final int getTimestamp() {
        return this.timestamp;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTitleToSlug() {
        return this.titleToSlug;
    }

    public final int getTyp() {
        return this.typ;
    }

    public final int getUploaderID() {
        return this.uploaderID;
    }

    public final String getUploaderName() {
        return this.uploaderName;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getVotes() {
        return this.votes;
    }

    public final void setID(int id) {
        this.ID = id;
    }

    public final void setPositiveVotes(int positiveVotes) {
        this.positiveVotes = positiveVotes;
    }

    public final void setRating(double rating) {
        this.rating = rating;
    }

    public final void setTags(String tags) {
        // The "<set-?>" label names the parameter in the exception message; a null tags throws and
        // leaves the previous value in place.
        Intrinsics.checkNotNullParameter(tags, "<set-?>");
        this.tags = tags;
    }

    public final void setThumbnailURL(String thumbnailURL) {
        Intrinsics.checkNotNullParameter(thumbnailURL, "<set-?>");
        this.thumbnailURL = thumbnailURL;
    }

    public final void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setTitleToSlug(String titleToSlug) {
        Intrinsics.checkNotNullParameter(titleToSlug, "<set-?>");
        this.titleToSlug = titleToSlug;
    }

    public final void setTyp(int typ) {
        this.typ = typ;
    }

    public final void setUploaderID(int uploaderID) {
        this.uploaderID = uploaderID;
    }

    public final void setUploaderName(String uploaderName) {
        Intrinsics.checkNotNullParameter(uploaderName, "<set-?>");
        this.uploaderName = uploaderName;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    public final void setVotes(int votes) {
        this.votes = votes;
    }
}
