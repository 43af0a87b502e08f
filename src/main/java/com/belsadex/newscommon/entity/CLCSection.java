package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.CLCSectionRealmProxyInterface;

/**
 * CLCSection is used as a data model for section objects.
 * It holds all information regarding section object to be displayed.
 */
public class CLCSection extends RealmObject implements CLCSectionRealmProxyInterface {

    /**
     * Root, parent and child are plain strings and not nested objects, so each names one level of
     * the section path.
     */
    @SerializedName("root")
    private String Root;

    @SerializedName("parent")
    private String Parent;

    /**
     * The JSON key "child" is a single string here, whereas in the catalog items the same key
     * holds a list.
     */
    @SerializedName("child")
    private String Child;

    /**
     * getRoot
     * @return
     */

    public String getRoot() {
        return realmGet$Root();
    }

    /**
     * setRoot
     * @param root
     */
    public void setRoot(String root) {
        // All three setters store the value as given, with no check for null or empty strings.
        realmSet$Root(root);
    }

    /**
     * getParent
     * @return
     */

    public String getParent() {
        return realmGet$Parent();
    }

    /**
     * setParent
     * @param parent
     */
    public void setParent(String parent) {
        realmSet$Parent(parent);
    }

    /**
     * getChild
     * @return
     */

    public String getChild() {
        return realmGet$Child();
    }

    /**
     * setChild
     * @param child
     */

    public void setChild(String child) {
        realmSet$Child(child);
    }


    /**
     * realmGet$Child
     * @return
     */
    @Override
    public String realmGet$Child() {
        return Child;
    }

    /**
     * realmGet$Parent
     * @return
     */
    @Override
    public String realmGet$Parent() {
        return Parent;
    }

    /**
     * realmGet$Root
     * @return
     */
    @Override
    public String realmGet$Root() {
        return Root;
    }

    /**
     * realmSet$Child
     * @param child
     */

    @Override
    public void realmSet$Child(String child) {
        this.Child = child;
    }

    /**
     * realmSet$Parent
     * @param parent
     */

    @Override
    public void realmSet$Parent(String parent) {
        this.Parent = parent;
    }

    /**
     * realmSet$Root
     * @param root
     */

    @Override
    public void realmSet$Root(String root) {
        this.Root = root;
    }

}
