/*
 * Sorts bookmarks by name key alone, ignoring case, so two keys that differ only in case compare
 * as equal (0).
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import com.uncopt.android.filebrowser.sdk.FastSortItem

/**
 * Orders the bookmarks by their name key (their uri), ignoring case; bookmarks share one category,
 * size and time.
 */
internal class BookmarkComparator : Comparator<FastSortItem> {
    override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
        return lhs.sortKeyName.compareTo(rhs.sortKeyName, true)
    }
}
