package com.belsadex.newscommon.entity;

import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotos;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.CLCRelatedGalleryRealmProxyInterface;

/**
 * CLCRelatedGallery is used as a data model for related galleries objects.
 * It holds all information regarding related galleries object to be displayed.
 */
public class CLCRelatedGallery extends RealmObject implements CLCRelatedGalleryRealmProxyInterface {

    /**
     * None of these fields carries a JSON key annotation, unlike the other entities, so their
     * names must match the keys in the source data.
     */
    private String pic;
    private String title;
    private String caption;
    /**
     * Photos for the gallery as a list. It may be null if it was never set.
     */
    private RealmList<CLCPhotos> photo;

    /**
     * getPhoto
     * @return
     */

    public RealmList<CLCPhotos> getPhoto() {
        return realmGet$photo();
    }

    /**
     * setPhoto
     * @param photo
     */

    public void setPhoto(RealmList<CLCPhotos> photo) {
        // The list is passed straight through. Changes the caller makes to it afterwards show up
        // in this object.
        realmSet$photo(photo);
    }

    /**
     * getTitle
     * @return
     */

    public String getTitle() {
        return realmGet$title();
    }

    /**
     * setTitle
     * @param title
     */

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * getPic
     * @return
     */
    public String getPic() {
        return realmGet$pic();
    }

    /**
     * setPic
     * @param pic
     */

    public void setPic(String pic) {
        realmSet$pic(pic);
    }

    /**
     * getCaption
     * @return
     */
    public String getCaption() {
        return realmGet$caption();
    }

    /**
     * setCaption
     * @param caption
     */

    public void setCaption(String caption) {
        realmSet$caption(caption);
    }

    /**
     * realmGet$caption
     * @return
     */
    @Override
    public String realmGet$caption() {
        return caption;
    }

    /**
     * realmGet$photo
     * @return
     */

    @Override
    public RealmList realmGet$photo() {
        return photo;
    }

    /**
     * realmGet$pic
     * @return
     */

    @Override
    public String realmGet$pic() {
        return pic;
    }

    /**
     * realmGet$title
     * @return
     */
    @Override
    public String realmGet$title() {
        return title;
    }

    /**
     * realmSet$caption
     * @param caption
     */

    @Override
    public void realmSet$caption(String caption) {
        this.caption = caption;
    }

    /**
     * realmSet$photo
     * @param photo
     */

    public void realmSet$photo(RealmList photo) {
        // This setter has no @Override and keeps the given list as it is, without copying it.
        this.photo = photo;
    }

    /**
     * realmSet$pic
     * @param pic
     */

    @Override
    public void realmSet$pic(String pic) {
        this.pic = pic;
    }

    /**
     * realmSet$title
     * @param title
     */

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

}
