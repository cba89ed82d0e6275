package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.uri.UriUtils

interface Item {

    /** The size in bytes; 0 where an item has none. */
    val size: Long

    /** The modification time in milliseconds; 0 where an item has none. */
    val time: Long

    // Whether the item may be opened (read)
    fun canOpen(): Boolean

    // Whether the item may be run by its plugin
    fun canExecute(): Boolean

    // Whether the item may be renamed, moved or deleted in the given parent
    fun canModify(parent: Any?): Boolean

    // Whether the content of the item (a folder's entries, a file's data) may be changed
    fun canModifyContent(): Boolean

    // Whether the item may be browsed as a folder
    fun canBrowse(): Boolean

    // Items whose last segment starts with a dot are hidden.
    fun isHidden(): Boolean {
        // Only the last segment counts; a string with none is not hidden.
        return UriUtils.getLastSegment(toString())?.startsWith(".")?: false
    }
    
    fun isBookmark(): Boolean {
        return false
    }

    fun showDropdown(): Boolean {
        return true
    }
}
