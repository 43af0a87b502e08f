// Stand-in for Realm's in-memory store: accessors of CLCRelatedArticle.
package io.realm;

public interface CLCRelatedArticleRealmProxyInterface {

    String realmGet$ArticleDate();

    String realmGet$PhotoUrl();

    String realmGet$Title();

    String realmGet$VideoUrl();

    String realmGet$WebLink();

    void realmSet$ArticleDate(String articleDate);

    void realmSet$PhotoUrl(String photoUrl);

    void realmSet$Title(String title);

    void realmSet$VideoUrl(String videoUrl);

    void realmSet$WebLink(String webLink);
}
