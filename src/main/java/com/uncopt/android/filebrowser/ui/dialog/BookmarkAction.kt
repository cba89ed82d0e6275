package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem

/**
 * Passes the string form of the provided BookmarkItem to FileActionDispatcher.openUri.
 */
internal class BookmarkAction(private val item: BookmarkItem) : Function0<Unit> {

    /**
     * Opens the bookmark's string form.
     */
    fun addBookmark() {
        // openUri receives the bookmark's toString output, not the BookmarkItem itself.
        FileActionDispatcher.openUri(item.toString())
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke() {
        addBookmark()
    }
}
