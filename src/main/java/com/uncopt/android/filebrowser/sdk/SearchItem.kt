/*
 * Sorts as a folder (category 1) by its root URI, prints as that URI, and can only be browsed; its
 * size and time are 0.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * The item behind a search result list: the folder the search starts from. Its id keeps each
 * search adapter distinct.
 */
class SearchItem(val id: Int, val rootUri: String) : FastSortItem {
    override val sortKeyCategory: Byte get() = 1
    override val sortKeyName: String get() = rootUri
    override val sortKeySize: Long get() = 0
    override val sortKeyTime: Long get() = 0
    override val size: Long get() = 0
    override val time: Long get() = 0

    override fun canOpen(): Boolean = false

    override fun canExecute(): Boolean = false

    override fun canModify(parent: Any?): Boolean = false

    override fun canModifyContent(): Boolean = false

    override fun canBrowse(): Boolean = true

    override fun isHidden(): Boolean = false

    /**
     * Hashes to the id alone, so two searches of the same root with different ids hash apart;
     * equals stays identity.
     */
    override fun hashCode(): Int = id

    override fun toString(): String = rootUri
}
