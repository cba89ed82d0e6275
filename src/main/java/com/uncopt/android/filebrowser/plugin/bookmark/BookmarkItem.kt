/*
 * Wraps a bookmark as a list entry under the FastSortItem contract: it can be browsed and modified
 * but not opened or executed. Size, time and the category, size and time sort keys all stay zero,
 * so when sorting, only the name key separates bookmarks.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import com.uncopt.android.filebrowser.sdk.FastSortItem

class BookmarkItem(private val id: Int, var fileName: String?, val uri: String?)
    : FastSortItem
{
    private var categoryKey: Byte = 0
    private var sizeKey: Long = 0
    // A null uri falls back to a fixed path, so name sorting always has a key.
    private val nameKey: String = uri ?: "file:///mnt/sdcard/Download/?bookmark"
    private var timeKey: Long = 0
    override fun isHidden(): Boolean
    {
        return super.isHidden()
    }

    override val size: Long
        get() = 0

    override fun canOpen(): Boolean
    {
        return false
    }

    override fun canExecute(): Boolean
    {
        return false
    }

    override fun canBrowse(): Boolean
    {
        return true
    }

    override val time: Long
        get() = 0

    override fun canModifyContent(): Boolean
    {
        return true
    }

    override fun canModify(parent: Any?): Boolean
    {
        return true
    }

    override fun toString(): String
    {
        // Unlike nameKey, this has no fallback and throws when uri is null.
        return uri!!
    }

    override fun hashCode(): Int
    {
        return id
    }

    override fun showDropdown(): Boolean
    {
        return super.showDropdown()
    }

    override fun isBookmark(): Boolean
    {
        return true
    }

    override val sortKeyCategory: Byte get()
    {
        return categoryKey
    }

    override val sortKeySize: Long get()
    {
        return sizeKey
    }

    override val sortKeyName: String get()
    {
        return nameKey
    }

    override val sortKeyTime: Long get()
    {
        return timeKey
    }
}
