package com.belsadex.newscommon.entity.Search;

import java.io.Serializable;

/**
 * One photo of a photo search result list.
 */
public class CLCSearchPhotos implements Serializable {
}
