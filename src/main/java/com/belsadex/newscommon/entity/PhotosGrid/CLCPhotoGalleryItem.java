package com.belsadex.newscommon.entity.PhotosGrid;

/**
 * One page of the photo pager: the image url and its description.
 */
public class CLCPhotoGalleryItem {
    private String image;
    private String description;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
