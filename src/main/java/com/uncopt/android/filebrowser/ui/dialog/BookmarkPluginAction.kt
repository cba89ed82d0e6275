package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem
import com.uncopt.android.filebrowser.sdk.Plugin

/**
 * Passes a bookmark, its plugin and its position to FileActionDispatcher.
 */
internal class BookmarkPluginAction(
        private val bookmark: BookmarkItem,
        private val plugin: Plugin?,
        private val position: Int
) : Function0<Unit> {

    /**
     * Runs the dispatcher action for the bookmark.
     */
    fun invokePlugin() {
        // Opens the rename dialog for this bookmark, passing its plugin and list position
        // unchanged.
        FileActionDispatcher.showBookmarkRenameDialog(bookmark, plugin, position)
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke() {
        invokePlugin()
    }
}
