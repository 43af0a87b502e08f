/*
 * Stores one photo entry of a gallery as a Realm object, with caption, alt text, title and URL
 * strings plus a selection flag. Some fields have similar names, such as photocaption and caption
 * or phototitle and title. Each is a separate field with its own accessor, and no getter falls
 * back from one to the other, so code reading a photo must use the name its source JSON fills.
 * Public getters and setters delegate to the realmGet$/realmSet$ accessors.
 */
package com.belsadex.newscommon.entity.PhotosGrid;

import io.realm.CLCPhotosRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Entity class for Photos item parsing
 */

public class CLCPhotos extends RealmObject implements CLCPhotosRealmProxyInterface{

    /**
     * With Gson's default field naming, each field is filled from the JSON key spelled exactly
     * like its name, and a key missing from the JSON leaves that field null.
     */
    private String photocaption, photoalt, phototitle, photourl, title, pic, caption;
    /**
     * Defaults to false when neither a setter nor parsed JSON sets it.
     */
    private boolean isSelectedImage;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public CLCPhotos() {

    }

    public String getPhotocaption() {
        return realmGet$photocaption();
    }

    public void setPhotocaption(String photocaption) {
        realmSet$photocaption(photocaption);
    }

    public String getPhotoalt() {
        return realmGet$photoalt();
    }

    public void setPhotoalt(String photoalt) {
        realmSet$photoalt(photoalt);
    }

    public String getPhototitle() {
        return realmGet$phototitle();
    }

    public void setPhototitle(String phototitle) {
        realmSet$phototitle(phototitle);
    }

    public String getPhotourl() {
        return realmGet$photourl();
    }

    public void setPhotourl(String photourl) {
        realmSet$photourl(photourl);
    }

    public boolean getIsSelectedImage() {
        return realmGet$isSelectedImage();
    }

    public void setIsSelectedImage(boolean isSelectedImage) {
        realmSet$isSelectedImage(isSelectedImage);
    }

    public String getPic() {
        return realmGet$pic();
    }

    public void setPic(String pic) {
        realmSet$pic(pic);
    }

    public String getCaption() {
        return realmGet$caption();
    }

    public void setCaption(String caption) {
        realmSet$caption(caption);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * These accessors are the only code that touches the fields directly, and all the public
     * getters and setters above go through them.
     */
    @Override
    public String realmGet$caption() {
        return caption;
    }

    @Override
    public boolean realmGet$isSelectedImage() {
        return isSelectedImage;
    }

    @Override
    public String realmGet$photoalt() {
        return photoalt;
    }

    @Override
    public String realmGet$photocaption() {
        return photocaption;
    }

    @Override
    public String realmGet$phototitle() {
        return phototitle;
    }

    @Override
    public String realmGet$photourl() {
        return photourl;
    }

    @Override
    public String realmGet$pic() {
        return pic;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$caption(String caption) {
        this.caption = caption;
    }

    @Override
    public void realmSet$isSelectedImage(boolean isSelectedImage) {
        this.isSelectedImage = isSelectedImage;
    }

    @Override
    public void realmSet$photoalt(String photoalt) {
        this.photoalt = photoalt;
    }

    @Override
    public void realmSet$photocaption(String photocaption) {
        this.photocaption = photocaption;
    }

    @Override
    public void realmSet$phototitle(String phototitle) {
        this.phototitle = phototitle;
    }

    @Override
    public void realmSet$photourl(String photourl) {
        this.photourl = photourl;
    }

    @Override
    public void realmSet$pic(String pic) {
        this.pic = pic;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
