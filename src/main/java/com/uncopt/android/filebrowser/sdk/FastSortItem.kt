/*
 * Label, RootItem and SearchItem implement it with size and time keys of 0, so only category and
 * name tell them apart.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * An item carrying the keys the list comparators sort on: the category first (labels 0 and 2
 * around folders 1 and files 3), then the name, size or time.
 */
interface FastSortItem : Item {
    val sortKeyCategory: Byte
    val sortKeyName: String
    val sortKeySize: Long
    val sortKeyTime: Long
}
