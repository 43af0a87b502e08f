package com.belsadex.newscommon.model;

import java.io.Serializable;

/**
 * One county (child) and its region (parent).
 */
public class Datum implements Serializable {
    private String child;
    private String parent;

    public String getChild() {
        return child;
    }

    public String getParent() {
        return parent;
    }
}
