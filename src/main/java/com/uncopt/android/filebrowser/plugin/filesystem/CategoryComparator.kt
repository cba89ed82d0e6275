/*
 * Orders FastSortItem values by ascending sortKeyCategory only; because Collections.sort is
 * stable, items that share a category keep their earlier relative order.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.sdk.FastSortItem

internal class CategoryComparator : Comparator<FastSortItem> {
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    /**
     * Compare two items based on their sort key category.
     */
    fun compareCategory(lhs: FastSortItem, rhs: FastSortItem): Int {
        return (lhs.sortKeyCategory).compareTo((rhs.sortKeyCategory))
    }

    override fun compare(o1: FastSortItem, o2: FastSortItem): Int {
        return compareCategory(o1, o2)
    }
}
