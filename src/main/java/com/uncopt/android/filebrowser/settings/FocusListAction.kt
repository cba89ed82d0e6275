/*
 * Callback that focuses the list view, or does nothing if null.
 */
package com.uncopt.android.filebrowser.settings

import android.widget.ListView

internal class FocusListAction(private val listView: ListView?) : () -> Unit {
    override fun invoke() {
        listView?.requestFocus()
    }
}
