/*
 * Tests NewsDataRequest and CLCNetworkRequestCached in two ways. Two tests queue requests through
 * CLCVolley against the served sample feeds and idle until a listener answers. The other tests
 * call parseNetworkResponse directly on NetworkResponse objects built by hand, with a chosen
 * status and body. The success and error listeners share one result slot.
 */
package com.belsadex.newscommon.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsadex.news.TestServer;
import com.belsadex.news.app.CLCNetworkRequestCached;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.newscommon.entity.CLCConfiguration;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNewsList;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.Search.CLCSearchPhotosList;
import com.belsadex.newscommon.entity.Search.CLCSearchVideoList;
import com.belsadex.newscommon.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewsDataRequestTest {
    /**
     * A one-element array so that the lambdas can assign to it; either listener fills it, and the
     * tests cast the value to the type they expect.
     */
    private final Object[] result = new Object[1];
    /**
     * A parsed model lands here, as does an error from errorListener, so a wrong cast in a test
     * shows that an error arrived instead.
     */
    private final Response.Listener<ILCDataModel> listener = response -> result[0] = response;
    private final Response.ErrorListener errorListener = error -> result[0] = error;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void newsListArrivesWithItsSectionNames() {
        CLCVolley.addToRequestQueue(new NewsDataRequest("http://cdn.news.example/kenya/news/top-stories.json",
                listener, errorListener, new CLCNewsList()));
        TestServer.idleUntil(() -> result[0] != null);

        CLCNewsList list = (CLCNewsList) result[0];
        assertFalse(list.getNewsItems().isEmpty());
        CLCNewsItem first = list.getNewsItems().get(0);
        assertEquals("Nairobi: city council approves new bus routes", first.getTitle());
        assertEquals("ke-101", first.getmArticleId());
        // The section name must be set on each item even though it comes from the list it was
        // parsed from.
        assertEquals("Top Stories", first.getSectionName());
    }

    @Test
    public void configurationLoadsWithEachCountry() {
        CLCVolley.addToRequestQueue(new CLCNetworkRequestCached<ILCDataModel>(AppConstants.configUrl,
                listener, errorListener, new CLCConfiguration(), 0));
        TestServer.idleUntil(() -> result[0] != null);

        CLCConfiguration configuration = (CLCConfiguration) result[0];
        assertEquals("http://cdn.news.example/kenya/catalog.json", configuration.getKenyaConfiguration().getmCatalogUrl());
        assertEquals("http://cdn.news.example/uganda/catalog.json", configuration.getUgandaConfiguration().getmCatalogUrl());
        assertEquals("http://cdn.news.example/tanzania/catalog.json", configuration.getTanzaniaConfiguration().getmCatalogUrl());
    }

    /**
     * Builds a request for a dummy URL, with no queue or network involved, and parses a response
     * with the given status and body, empty headers and notModified set to false.
     */
    private Response<ILCDataModel> parse(int status, String body, ILCDataModel model) {
        NewsDataRequest request = new NewsDataRequest("http://cdn.news.example/x.json", listener, errorListener, model);
        return request.parseNetworkResponse(
                new NetworkResponse(status, body.getBytes(), Collections.<String, String>emptyMap(), false));
    }

    /**
     * A failed parse must leave the result null and carry the error, whose message the test
     * checks.
     */
    private VolleyError parseError(int status, String body) {
        Response<ILCDataModel> response = parse(status, body, new CLCNewsList());
        assertNull(response.result);
        return response.error;
    }

    @Test
    public void failuresEndAsErrorsWithTheirCode() {
        // A 200 reply whose status result is Failure must end as "failure_error". A 503 keeps
        // "503" as its message, and a 403 must give "401". Empty, blank or truncated JSON must
        // each give "parsing_error".
        assertEquals("failure_error", parseError(200,
                "{\"status\":{\"result\":\"Failure\",\"code\":1,\"message\":{\"title\":\"t\",\"message\":\"m\"}}}").getMessage());
        assertEquals("503", parseError(503, "").getMessage());
        assertEquals("401", parseError(403, "").getMessage());
        assertEquals("parsing_error", parseError(200, "").getMessage());
        assertEquals("parsing_error", parseError(200, "  ").getMessage());
        assertEquals("parsing_error", parseError(200, "[{\"title\": 1").getMessage());
    }

    @Test
    public void searchResultsKeepPhotosAndVideosPastAnEmptyEntry() {
        // The first entry has two photos and the second has an empty list; a count of 2 means the
        // empty entry neither drops nor replaces the photos before it. The video case does the
        // same with a count of 1.
        assertEquals(2, ((CLCSearchPhotosList) parse(200, "{\"searchresults\":[{\"photo\":[{},{}]},{\"photo\":[]}]}",
                new CLCSearchPhotosList()).result).getSearchPhotos().size());
        assertEquals(1, ((CLCSearchVideoList) parse(200, "{\"searchresults\":[{\"video\":[{}]},{\"video\":[]}]}",
                new CLCSearchVideoList()).result).getSearchVideosList().size());
    }
}
