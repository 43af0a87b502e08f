/*
 * One article as a Realm-storable record. Gson fills the annotated fields from the article JSON,
 * including nested lists of sections, authors, related articles, galleries and videos. The
 * unannotated fields (category, ad flag, read flag, section name and color, time, parent articles
 * and subcategory names) are set through their setters, and CLCNewsList.parseJson is one caller
 * that sets the section name. Every public getter and setter reaches its field through a realmGet$
 * or realmSet$ method. newsListKey is the primary key, so Realm keeps one stored record per key
 * value.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CLCNewsItem extends RealmObject {

    @SerializedName("title")
    private String Title;

    @SerializedName("language")
    private String Language;

    @SerializedName("caption")
    private String Caption;

    @SerializedName("photo")
    private String PhotoUrl;

    @SerializedName("video")
    private String VideoUrl;

    @SerializedName("link")
    private String WebLink;

    @SerializedName("description")
    private String Description;

    @SerializedName("story")
    private String Story;

    /**
     * Gson reads the "section" array into CLCSection objects, and CLCNewsList also rereads the
     * same array from raw JSON to pick the section name.
     */
    @SerializedName("section")
    private RealmList<CLCSection> Sections;

    /**
     * The JSON key is singular, "author", but its value is a list of CLCAuthors records.
     */
    @SerializedName("author")
    private RealmList<CLCAuthors> Author;

    @SerializedName("articleDate")
    private String ArticleDate;

    private String Category;
    private boolean isAdLyt;  // to check whether it is ad layout or not
    /**
     * Realm uses this as the primary key, so it has to be set before the item is stored, and a
     * second item with the same key cannot become a separate stored record.
     */
    @PrimaryKey
    private String newsListKey;
    private boolean isArticleRead;
    /**
     * The JSON key "articleId" maps here, and it is separate from newsListKey, which has no
     * SerializedName.
     */
    @SerializedName("articleId")
    private String mArticleId;
    /**
     * Related articles are CLCNewsItem objects themselves, so an article can nest further articles
     * through this list.
     */
    @SerializedName("relatedarticle")
    private RealmList<CLCNewsItem> mRelatedArticles;
    /**
     * Has no SerializedName and is reached only through getmRelatedArticleParents and its setter.
     */
    private RealmList<CLCNewsItem> mRelatedArticleParents;
    private RealmList<CLCRealmHomePageItems> subCategoryNames;
    /**
     * These three strings have no SerializedName; sectionName is written by CLCNewsList.parseJson,
     * and the color and the time come from their setters.
     */
    private String sectionName, sectionColor, newsTime;
    @SerializedName("relatedgallery")
    private RealmList<CLCRelatedGallery> mRelatedGallery;
    @SerializedName("relatedvideo")
    private RealmList<CLCVideo> mRelatedVideo;

    /**
     * Never returns null: when no list is stored it creates an empty, unmanaged RealmList, stores
     * it and returns it, so the first call writes the field. For example, a fresh item gives an
     * empty list, and a second call returns that same list object, so parents added to the result
     * stay on the item.
     */
    public RealmList<CLCNewsItem> getmRelatedArticleParents() {
        if (realmGet$mRelatedArticleParents() == null) {
            realmSet$mRelatedArticleParents(new RealmList<CLCNewsItem>());
        }
        return realmGet$mRelatedArticleParents();
    }

    public void setmRelatedArticleParents(RealmList<CLCNewsItem> mRelatedArticleParents) {
        realmSet$mRelatedArticleParents(mRelatedArticleParents);
    }

    public void setSections(RealmList<CLCSection> sections) {
        realmSet$Sections(sections);
    }

    /**
     * Unlike getmRelatedArticleParents, this returns the stored list without a null check, so it
     * can be null when the JSON had no "section" key and nothing set it.
     */
    public RealmList<CLCSection> getSections() {
        return realmGet$Sections();
    }

    public RealmList<CLCRelatedGallery> getmRelatedGallery() {
        return realmGet$mRelatedGallery();
    }

    public void setmRelatedGallery(RealmList<CLCRelatedGallery> mRelatedGallery) {
        realmSet$mRelatedGallery(mRelatedGallery);
    }

    public RealmList<CLCVideo> getmRelatedVideo() {
        return realmGet$mRelatedVideo();
    }

    public void setmRelatedVideo(RealmList<CLCVideo> mRelatedVideo) {
        realmSet$mRelatedVideo(mRelatedVideo);
    }

    public RealmList<CLCAuthors> getAuthor() {
        return realmGet$Author();
    }

    public void setAuthor(RealmList<CLCAuthors> author) {
        realmSet$Author(author);
    }

    public void setVideoUrl(String videoUrl) {
        realmSet$VideoUrl(videoUrl);
    }

    public void setWebLink(String webLink) {
        realmSet$WebLink(webLink);
    }

    public void setCaption(String caption) {
        realmSet$Caption(caption);
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$PhotoUrl(photoUrl);
    }

    public void setStory(String story) {
        realmSet$Story(story);
    }

    public void setArticleDate(String articleDate) {
        realmSet$ArticleDate(articleDate);
    }

    public void setDescription(String description) {
        realmSet$Description(description);
    }

    public void setLanguage(String language) {
        realmSet$Language(language);
    }

    public void setTitle(String title) {
        realmSet$Title(title);
    }

    public String getNewsListKey() {
        return realmGet$newsListKey();
    }

    public void setNewsListKey(String newsListKey) {
        realmSet$newsListKey(newsListKey);
    }

    public String getTitle() {
        return realmGet$Title();
    }

    public String getLanguage() {
        return realmGet$Language();
    }

    public String getDescription() {
        return realmGet$Description();
    }

    public String getArticleDate() {
        return realmGet$ArticleDate();
    }

    public String getStory() {
        return realmGet$Story();
    }

    public String getPhotoUrl() {
        return realmGet$PhotoUrl();
    }

    public String getCaption() {
        return realmGet$Caption();
    }

    public String getVideoUrl() {
        return realmGet$VideoUrl();
    }

    public String getWebLink() {
        return realmGet$WebLink();
    }

    public void setCategory(String category) {
        realmSet$Category(category);
    }

    public String getCategory() {
        return realmGet$Category();
    }

    /**
     * Reads the ad-layout flag through realmGet$isAdLyt; it is a primitive, so it is false until
     * set.
     */
    public boolean isAdLyt() {
        return realmGet$isAdLyt();
    }

    public void setAdLyt(boolean adLyt) {
        realmSet$isAdLyt(adLyt);
    }

    public RealmList<CLCRealmHomePageItems> getSubCategoryNames() {
        return realmGet$subCategoryNames();
    }

    public void setSubCategoryNames(RealmList<CLCRealmHomePageItems> subCategoryNames) {
        realmSet$subCategoryNames(subCategoryNames);
    }

    public RealmList<CLCNewsItem> getmRelatedArticles() {
        return realmGet$mRelatedArticles();
    }

    public void setmRelatedArticles(RealmList<CLCNewsItem> mRelatedArticles) {
        realmSet$mRelatedArticles(mRelatedArticles);
    }

    /**
     * Primitive flag, false until setArticleRead(true) is called.
     */
    public boolean isArticleRead() {
        return realmGet$isArticleRead();
    }

    public void setArticleRead(boolean articleRead) {
        realmSet$isArticleRead(articleRead);
    }

    public String getSectionName() {
        return realmGet$sectionName();
    }

    public void setSectionName(String sectionName) {
        realmSet$sectionName(sectionName);
    }

    public String getSectionColor() {
        return realmGet$sectionColor();
    }

    public void setSectionColor(String sectionColor) {
        realmSet$sectionColor(sectionColor);
    }

    public String getNewsTime() {
        return realmGet$newsTime();
    }

    public void setNewsTime(String newsTime) {
        realmSet$newsTime(newsTime);
    }

    public String getmArticleId() {
        return realmGet$mArticleId();
    }

    public void setmArticleId(String mArticleId) {
        realmSet$mArticleId(mArticleId);
    }

    /**
     * These accessors read and write the fields directly, and the public methods above call only
     * them, so a subclass that overrides them controls every read and write of the stored values.
     */
    public String realmGet$ArticleDate() {
        return ArticleDate;
    }

    public void realmSet$ArticleDate(String ArticleDate) {
        this.ArticleDate = ArticleDate;
    }

    /**
     * Typed as a raw RealmList, so getAuthor returns it through an unchecked conversion, and its
     * element type rests on what was stored.
     */
    public RealmList realmGet$Author() {
        return Author;
    }

    public void realmSet$Author(RealmList Author) {
        this.Author = Author;
    }

    public String realmGet$Caption() {
        return Caption;
    }

    public void realmSet$Caption(String Caption) {
        this.Caption = Caption;
    }

    public String realmGet$Category() {
        return Category;
    }

    public void realmSet$Category(String Category) {
        this.Category = Category;
    }

    public String realmGet$Description() {
        return Description;
    }

    public void realmSet$Description(String Description) {
        this.Description = Description;
    }

    public String realmGet$Language() {
        return Language;
    }

    public void realmSet$Language(String Language) {
        this.Language = Language;
    }

    public String realmGet$PhotoUrl() {
        return PhotoUrl;
    }

    public void realmSet$PhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public RealmList realmGet$Sections() {
        return Sections;
    }

    public void realmSet$Sections(RealmList Sections) {
        this.Sections = Sections;
    }

    public String realmGet$Story() {
        return Story;
    }

    public void realmSet$Story(String Story) {
        this.Story = Story;
    }

    public String realmGet$Title() {
        return Title;
    }

    public void realmSet$Title(String Title) {
        this.Title = Title;
    }

    public String realmGet$VideoUrl() {
        return VideoUrl;
    }

    public void realmSet$VideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public String realmGet$WebLink() {
        return WebLink;
    }

    public void realmSet$WebLink(String WebLink) {
        this.WebLink = WebLink;
    }

    public boolean realmGet$isAdLyt() {
        return isAdLyt;
    }

    public void realmSet$isAdLyt(boolean isAdLyt) {
        this.isAdLyt = isAdLyt;
    }

    public String realmGet$newsListKey() {
        return newsListKey;
    }

    public void realmSet$newsListKey(String newsListKey) {
        this.newsListKey = newsListKey;
    }

    public boolean realmGet$isArticleRead() {
        return isArticleRead;
    }

    public void realmSet$isArticleRead(boolean isArticleRead) {
        this.isArticleRead = isArticleRead;
    }

    public String realmGet$mArticleId() {
        return mArticleId;
    }

    public void realmSet$mArticleId(String mArticleId) {
        this.mArticleId = mArticleId;
    }

    /**
     * Raw list like the others; getmRelatedArticleParents calls this getter twice, once to test
     * for null and once to return the result.
     */
    public RealmList realmGet$mRelatedArticleParents() {
        return mRelatedArticleParents;
    }

    public void realmSet$mRelatedArticleParents(RealmList mRelatedArticleParents) {
        this.mRelatedArticleParents = mRelatedArticleParents;
    }

    public RealmList realmGet$subCategoryNames() {
        return subCategoryNames;
    }

    public void realmSet$subCategoryNames(RealmList subCategoryNames) {
        this.subCategoryNames = subCategoryNames;
    }

    public String realmGet$sectionName() {
        return sectionName;
    }

    public void realmSet$sectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String realmGet$sectionColor() {
        return sectionColor;
    }

    public void realmSet$sectionColor(String sectionColor) {
        this.sectionColor = sectionColor;
    }

    public String realmGet$newsTime() {
        return newsTime;
    }

    public void realmSet$newsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public RealmList realmGet$mRelatedArticles() {
        return mRelatedArticles;
    }

    public void realmSet$mRelatedArticles(RealmList mRelatedArticles) {
        this.mRelatedArticles = mRelatedArticles;
    }

    public RealmList realmGet$mRelatedGallery() {
        return mRelatedGallery;
    }

    public void realmSet$mRelatedGallery(RealmList mRelatedGallery) {
        this.mRelatedGallery = mRelatedGallery;
    }

    public RealmList realmGet$mRelatedVideo() {
        return mRelatedVideo;
    }

    public void realmSet$mRelatedVideo(RealmList mRelatedVideo) {
        this.mRelatedVideo = mRelatedVideo;
    }
}
