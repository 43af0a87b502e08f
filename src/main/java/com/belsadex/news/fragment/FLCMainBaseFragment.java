/*
 * Base fragment offering a loadData hook and Volley success and error callbacks for ILCDataModel
 * responses. All three are empty here, so subclasses override only what they use.
 */
package com.belsadex.news.fragment;

import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsadex.newscommon.entity.ILCDataModel;

public class FLCMainBaseFragment extends Fragment implements Response.ErrorListener, Response.Listener<ILCDataModel> {

    public void loadData() {

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(ILCDataModel response) {

    }
}
