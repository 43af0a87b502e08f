/*
 * Plain in-memory photo record for search results. It has the same caption, alt, title, URL and
 * selection fields as CLCPhotos, except that it has no plain title field. It also has no Realm
 * base class, so its getters read the fields directly.
 */
package com.belsadex.newscommon.entity.Search;

import com.belsadex.newscommon.entity.ILCDataModel;

public class CLCPhotoItems implements ILCDataModel {

    /**
     * CLCSearchPhotosList fills these through a default Gson, so each field takes the JSON key
     * spelled like its name and stays null when that key is missing.
     */
    private String photocaption, photoalt, phototitle, photourl, pic, caption;
    private boolean isSelectedImage;


    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPhotocaption() {
        return photocaption;
    }

    public void setPhotocaption(String photocaption) {
        this.photocaption = photocaption;
    }

    public String getPhotoalt() {
        return photoalt;
    }

    public void setPhotoalt(String photoalt) {
        this.photoalt = photoalt;
    }

    public String getPhototitle() {
        return phototitle;
    }

    public void setPhototitle(String phototitle) {
        this.phototitle = phototitle;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public boolean isSelectedImage() {
        return isSelectedImage;
    }

    public void setSelectedImage(boolean selectedImage) {
        isSelectedImage = selectedImage;
    }

}
