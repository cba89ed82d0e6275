/*
 * Holds three nullable containers; each accessor returns its field unchanged, so callers must
 * handle null for a missing container.
 */
package com.uncopt.android.filebrowser.ui

/**
 * The focusable containers of one stack: action bar, list and split action bar; each may be
 * missing.
 */
class FocusTargets(val actionBar: Focusable?, val adapter: Focusable?, val splitActionBar: Focusable?) {
    fun actionBarTarget(): Focusable? = actionBar

    fun adapterViewTarget(): Focusable? = adapter

    fun splitActionBarTarget(): Focusable? = splitActionBar
}
