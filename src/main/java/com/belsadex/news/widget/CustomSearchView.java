package com.belsadex.news.widget;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * SearchView of the search menu item whose text field also shows suggestions from an
 * ArrayAdapter. initialize must run before the other own methods, since it looks the text field
 * up.
 */
public class CustomSearchView extends SearchView {

    private SearchAutoComplete mSearchAutoComplete;

    public CustomSearchView(Context context) {
        super(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize() {
        mSearchAutoComplete = (SearchAutoComplete) findViewById(android.support.v7.appcompat.R.id.search_src_text);
    }

    public void setText(String text) {
        // Set without filtering, so putting a submitted query back does not open the suggestions.
        mSearchAutoComplete.setText(text, false);
    }

    public void setAutoCompleSuggestionsAdapter(ArrayAdapter<?> adapter) {
        mSearchAutoComplete.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSearchAutoComplete.setOnItemClickListener(listener);
    }
}
