/*
 * A browsable node that sorts as a folder (category 1), with an empty name and zero size and time;
 * every instance prints as the same list URI.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * The root of a plugin's listing: the entry list every plugin's roots are shown in. It can be
 * browsed and nothing else.
 */
class RootItem(val id: Int) : FastSortItem {
    override val sortKeyCategory: Byte get() = 1
    override val sortKeyName: String get() = ""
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
     * Hashes to the id, but equals is not overridden, so two RootItems with the same id are still
     * different objects to a collection.
     */
    override fun hashCode(): Int = id

    // The host's list of roots (PluginRegistry.listUri).
    override fun toString(): String = "filebrowser://list/"
}
