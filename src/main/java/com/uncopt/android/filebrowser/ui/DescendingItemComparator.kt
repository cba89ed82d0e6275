package com.uncopt.android.filebrowser.ui

// Orders items by their sort key, highest first.
class DescendingItemComparator : Comparator<ProcessItem> {
    /**
     * Swapping the arguments reverses natural order: keys 3 and 7 put 7 first.
     */
    fun compareDescending(first: ProcessItem, second: ProcessItem): Int {
        return second.sortKey().compareTo(first.sortKey())
    }

    override fun compare(o: ProcessItem, o1: ProcessItem): Int {
        return compareDescending(o, o1)
    }
}
