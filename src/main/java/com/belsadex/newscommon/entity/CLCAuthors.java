/*
 * Holds one article author as a Realm-storable record whose four string fields Gson fills from the
 * "fullname", "biography", "link" and "photo" keys. Each public getter and setter goes through a
 * matching realmGet$ or realmSet$ method, and here those read and write the field directly, so
 * both paths reach the same value. CLCNewsItem holds these records in its Author list.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class CLCAuthors extends RealmObject {

    @SerializedName("fullname")
    private String fullname;

    @SerializedName("biography")
    private String biography;

    @SerializedName("link")
    private String link;

    @SerializedName("photo")
    private String photo;

    public String getFullname() {
        return realmGet$fullname();
    }

    public void setFullname(String fullname) {
        realmSet$fullname(fullname);
    }

    public String getBiography() {
        return realmGet$biography();
    }

    public void setBiography(String biography) {
        realmSet$biography(biography);
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        realmSet$link(link);
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    public void setPhoto(String photo) {
        realmSet$photo(photo);
    }

    /**
     * The public accessors above call these instead of touching the fields, so a subclass that
     * overrides them changes what every getter and setter sees.
     */
    public String realmGet$biography() {
        return biography;
    }

    public String realmGet$fullname() {
        return fullname;
    }

    public String realmGet$link() {
        return link;
    }

    public String realmGet$photo() {
        return photo;
    }

    public void realmSet$biography(String biography) {
        this.biography = biography;
    }

    public void realmSet$fullname(String fullname) {
        this.fullname = fullname;
    }

    public void realmSet$link(String link) {
        this.link = link;
    }

    public void realmSet$photo(String photo) {
        this.photo = photo;
    }
}
