/*
 * Realm-persisted grid row holding a list of CLCVideo items and the isAdvLyt flag, whose public
 * accessors forward to the realmGet$/realmSet$ methods of CLCVideoGridRealmProxyInterface that
 * read and assign the fields.
 */
package com.belsadex.newscommon.entity.VideoGrid;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.CLCVideoGridRealmProxyInterface;

public class CLCVideoGrid extends RealmObject implements CLCVideoGridRealmProxyInterface {
    /**
     * Both fields are public, so code that assigns them directly bypasses the accessor methods a
     * subclass could override.
     */
    public RealmList<CLCVideo> clcGalleriesList;
    public boolean isAdvLyt;

    public boolean isAdvLyt() {
        return realmGet$isAdvLyt();
    }

    public void setAdvLyt(boolean advLyt) {
        realmSet$isAdvLyt(advLyt);
    }

    public RealmList<CLCVideo> getClcGalleriesList() {
        return realmGet$clcGalleriesList();
    }

    public void setClcGalleriesList(RealmList<CLCVideo> clcGalleriesList) {
        realmSet$clcGalleriesList(clcGalleriesList);
    }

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
