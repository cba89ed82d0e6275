/*
 * Builds a header that sorts by its category and name and refuses every action; its size, time and
 * their sort keys are all 0.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * A header row in a list ("Directories", "Files"). Its category places it in the sort order:
 * 0 heads the folders (1), 2 the files (3). It stands in the listing of parentUri and is never
 * opened, browsed or changed.
 */
open class Label(val name: String, val category: Byte, val id: Int, val parentUri: String) : FastSortItem {
    override val sortKeyCategory: Byte get() = category
    override val sortKeyName: String get() = name
    override val sortKeySize: Long get() = 0
    override val sortKeyTime: Long get() = 0
    override val size: Long get() = 0
    override val time: Long get() = 0

    override fun canOpen(): Boolean = false

    override fun canExecute(): Boolean = false

    override fun canModify(parent: Any?): Boolean = false

    override fun canModifyContent(): Boolean = false

    override fun canBrowse(): Boolean = false

    override fun showDropdown(): Boolean = false

    /**
     * Hashes to the given id, but equals is not overridden, so two labels with the same id are
     * still different objects to a collection.
     */
    override fun hashCode(): Int = id

    /**
     * Prints as the parent's URI, not as its own name.
     */
    override fun toString(): String = parentUri
}
