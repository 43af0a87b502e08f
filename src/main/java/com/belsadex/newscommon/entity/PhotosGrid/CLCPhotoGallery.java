/*
 * Models one titled gallery in the photo grid as a Realm object, with a title, an identifier and a
 * list of CLCPhotos items; CLCPhoto and CLCPhotoGrid hold lists of these. The public getters and
 * setters pass through the realmGet$/realmSet$ accessors, so overriding an accessor changes what
 * the getter returns.
 */
package com.belsadex.newscommon.entity.PhotosGrid;

import io.realm.CLCPhotoGalleryRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Entity class for photo gallery item parsing from the Gson Parser
 */

public class CLCPhotoGallery extends RealmObject implements CLCPhotoGalleryRealmProxyInterface {

    private String title;
    private String mGalleryIdentifier;
    /**
     * Stays null until setPhotos or a parser assigns it, so callers that iterate the photos must
     * check for null first.
     */
    private RealmList<CLCPhotos> photos;

    /**
     * Realm needs this no-argument constructor to create instances.
     */
    public CLCPhotoGallery() {

    }

    public RealmList<CLCPhotos> getPhotos() {
        return realmGet$photos();
    }

    public void setPhotos(RealmList<CLCPhotos> photos) {
        realmSet$photos(photos);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getmGalleryIdentifier() {
        return realmGet$mGalleryIdentifier();
    }

    public void setmGalleryIdentifier(String mGalleryIdentifier) {
        realmSet$mGalleryIdentifier(mGalleryIdentifier);
    }

    @Override
    public String realmGet$mGalleryIdentifier() {
        return mGalleryIdentifier;
    }

    @Override
    public RealmList realmGet$photos() {
        return photos;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$mGalleryIdentifier(String mGalleryIdentifier) {
        this.mGalleryIdentifier = mGalleryIdentifier;
    }

    public void realmSet$photos(RealmList photos) {
        this.photos = photos;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
