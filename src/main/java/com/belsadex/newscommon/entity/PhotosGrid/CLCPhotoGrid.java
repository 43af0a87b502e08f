/*
 * Holds a list of CLCPhotoGallery entries and a boolean flag as a Realm object. Unlike its sibling
 * entities, it exposes both fields publicly and has only the realmGet$/realmSet$ accessors, so
 * callers can read and write the fields without going through any accessor.
 */
package com.belsadex.newscommon.entity.PhotosGrid;

import io.realm.CLCPhotoGridRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Entity object holding a list of photo galleries.
 *
 */

public class CLCPhotoGrid extends RealmObject implements CLCPhotoGridRealmProxyInterface{

    public RealmList<CLCPhotoGallery> clcGalleriesList;
    public boolean isAdvLyt;

    @Override
    public RealmList realmGet$clcGalleriesList() {
        return clcGalleriesList;
    }

    @Override
    public boolean realmGet$isAdvLyt() {
        return isAdvLyt;
    }

    public void realmSet$clcGalleriesList(RealmList clcGalleriesList) {
        this.clcGalleriesList = clcGalleriesList;
    }

    @Override
    public void realmSet$isAdvLyt(boolean isAdvLyt) {
        this.isAdvLyt = isAdvLyt;
    }
}
