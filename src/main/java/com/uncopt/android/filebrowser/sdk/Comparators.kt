/*
 * Provides comparators for sorting FastSortItem values and strings. Every FastSortItem comparator
 * compares sortKeyCategory ascending first, so categories never mix and the chosen key only orders
 * items within one category. The size and time comparators break ties by ascending name, even in
 * their reversed forms. getSortComparator maps a Plugin sort byte to one of these shared
 * instances.
 */
package com.uncopt.android.filebrowser.sdk

object Comparators {

    /** 比较器：按文件名正序 */
    val NAME_ASC_COMPARATOR = object : Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            // Category decides before anything else: a category-0 item sorts ahead of a category-1
            // item whatever their names.
            var compare = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if (compare == 0) {
                compare = lhs.sortKeyName.compareTo(rhs.sortKeyName)
            }
            return compare
        }
    }

    /** 比较器：按文件名逆序 */
    val NAME_DSC_COMPARATOR = object : Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            var compare = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if (compare == 0) {
                // Only the name order is swapped; the category stays ascending, so the category
                // grouping matches NAME_ASC_COMPARATOR.
                compare = rhs.sortKeyName.compareTo(lhs.sortKeyName)
            }
            return compare
        }
    }

    /**
     * 按字符串长度排序
     */
    val SEARCH_COMPARATOR = object : Comparator<String> {
        override fun compare(lhs: String, rhs: String): Int {
            // Strings of equal length compare as 0, so "ab" and "cd" are ties, while "ab" sorts
            // before "abc".
            return lhs.length.compareTo(rhs.length)
        }
    }

    /** 比较器：按文件大小正序 */
    val SIZE_ASC_COMPARATOR = object : Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            var compare = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if (compare == 0) {
                compare = lhs.sortKeySize.compareTo(rhs.sortKeySize)
                if (compare == 0) {
                    // When sizes tie, the item name decides, so two items of size 10 named "a" and
                    // "b" give "a" first.
                    compare = lhs.sortKeyName.compareTo(rhs.sortKeyName)
                }
            }
            return compare
        }
    }

    /** 比较器：按文件大小逆序 */
    val SIZE_DSC_COMPARATOR = object : Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            var compare = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if (compare == 0) {
                // Putting rhs first puts larger sizes first (200 before 50), while the tie-break
                // below keeps names ascending.
                compare = rhs.sortKeySize.compareTo(lhs.sortKeySize)
                if (compare == 0) {
                    compare = lhs.sortKeyName.compareTo(rhs.sortKeyName)
                }
            }
            return compare
        }
    }

    /** 比较器：按时间正序 */
    val TIME_ASC_COMPARATOR = object : Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            var compare = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if (compare == 0) {
                // Smaller sortKeyTime values sort first; equal times fall through to the name.
                compare = lhs.sortKeyTime.compareTo(rhs.sortKeyTime)
                if (compare == 0) {
                    compare = lhs.sortKeyName.compareTo(rhs.sortKeyName)
                }
            }
            return compare
        }
    }

    /** 比较器：按时间逆序 */
    val TIME_DSC_COMPARATOR = object : Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            var compare = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if (compare == 0) {
                // Reversed operands put larger sortKeyTime values first; the name tie-break stays
                // ascending.
                compare = rhs.sortKeyTime.compareTo(lhs.sortKeyTime)
                if (compare == 0) {
                    compare = lhs.sortKeyName.compareTo(rhs.sortKeyName)
                }
            }
            return compare
        }
    }

    /**
     * Returns the same SEARCH_COMPARATOR object on every access.
     */
    val searchComparator: Comparator<String>
        get() = SEARCH_COMPARATOR

    /** The comparator for a Plugin.SORT_* order; an unknown order sorts by name. */
    fun getSortComparator(sortBy: Byte): Comparator<FastSortItem> {
        // Each branch returns a shared singleton, so repeated calls with the same byte yield the
        // same comparator object.
        return when (sortBy) {
            Plugin.SORT_ALPHA_REV -> NAME_DSC_COMPARATOR
            Plugin.SORT_SIZE -> SIZE_ASC_COMPARATOR
            Plugin.SORT_SIZE_REV -> SIZE_DSC_COMPARATOR
            Plugin.SORT_TIME -> TIME_ASC_COMPARATOR
            Plugin.SORT_TIME_REV -> TIME_DSC_COMPARATOR
            else -> NAME_ASC_COMPARATOR
        }
    }
}
