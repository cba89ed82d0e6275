/*
 * Ignores which row was picked and hands the bar, field, adapter and preferences to
 * SearchBar.runSearchOn.
 */
package com.uncopt.android.filebrowser.ui

import android.content.SharedPreferences
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter

/**
 * A pick in the search history: the field already holds the picked text, so the search runs.
 */
class SearchItemClickListener(
        private val searchBar: SearchBar,
        private val adapter: ListAdapter,
        private val prefs: SharedPreferences,
        private val editText: CancelableEditText) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The view, position and id are all unused; the same call runs for every row.
        SearchBar.runSearchOn(searchBar, editText, adapter, prefs)
    }
}
