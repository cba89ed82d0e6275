/*
 * A Runnable form of requestFocus, usable wherever a Runnable is posted or queued.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View

/**
 * Gives the search field the input focus.
 */
class FocusSearchFieldRunnable(private val searchField: View) : Runnable {
    override fun run() {
        searchField.requestFocus()
    }
}
