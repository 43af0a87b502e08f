/*
 * Represents one photo-grid category as a Realm-persistable object filled from Gson. It holds an
 * identifier, a category title, a parent name and a list of CLCPhotoGallery entries, and each of
 * those galleries holds its own CLCPhotos. Every public getter and setter delegates to the
 * matching realmGet$/realmSet$ accessor instead of touching the field, so a subclass that
 * overrides those accessors changes what the public methods read and write.
 */
package com.belsadex.newscommon.entity.PhotosGrid;

import io.realm.CLCPhotoRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Entity class for photo item parsing from Gson
 */

public class CLCPhoto extends RealmObject implements CLCPhotoRealmProxyInterface{

    /**
     * These strings get no default here, so they stay null until a setter or Gson fills them.
     */
    private String mPhotoIdentifier;
    private String categorytitle, parentName;
    private RealmList<CLCPhotoGallery> galleries;

    public RealmList<CLCPhotoGallery> getGalleries() {
        return realmGet$galleries();
    }

    public void setGalleries(RealmList<CLCPhotoGallery> galleries) {
        realmSet$galleries(galleries);
    }

    public String getCategorytitle() {
        return realmGet$categorytitle();
    }

    public void setCategorytitle(String categorytitle) {
        realmSet$categorytitle(categorytitle);
    }

    public String getmPhotoIdentifier() {
        return realmGet$mPhotoIdentifier();
    }

    public void setmPhotoIdentifier(String mPhotoIdentifier) {
        realmSet$mPhotoIdentifier(mPhotoIdentifier);
    }

    public String getParentName() {
        return realmGet$parentName();
    }

    public void setParentName(String parentName) {
        realmSet$parentName(parentName);
    }

    /**
     * Realm requires an explicit public no-argument constructor on every RealmObject subclass, and
     * Gson uses it when creating instances.
     */
    public CLCPhoto() {

    }

    @Override
    public String realmGet$categorytitle() {
        return categorytitle;
    }

    @Override
    public RealmList realmGet$galleries() {
        return galleries;
    }

    @Override
    public String realmGet$mPhotoIdentifier() {
        return mPhotoIdentifier;
    }

    @Override
    public String realmGet$parentName() {
        return parentName;
    }

    @Override
    public void realmSet$categorytitle(String categorytitle) {
        this.categorytitle = categorytitle;
    }

    public void realmSet$galleries(RealmList galleries) {
        this.galleries = galleries;
    }

    @Override
    public void realmSet$mPhotoIdentifier(String mPhotoIdentifier) {
        this.mPhotoIdentifier = mPhotoIdentifier;
    }

    @Override
    public void realmSet$parentName(String parentName) {
        this.parentName = parentName;
    }
}
