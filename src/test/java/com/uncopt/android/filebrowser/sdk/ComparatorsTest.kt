/*
 * Checks that every sort order returned by Comparators.getSortComparator puts the folders label
 * first, then the folder, then the files label, and applies the name, size or time order only to
 * the files. Each item's hashCode equals the id it was built with, so a sort result is read as a
 * list of ids.
 */
package com.uncopt.android.filebrowser.sdk

import org.junit.Assert.assertEquals
import org.junit.Test

class ComparatorsTest {

    /**
     * Builds an item with only the URI, id, size and modification time varying.
     */
    private fun item(uri: String, id: Int, size: Long, time: Long): FastSortItem =
            SimpleItem(uri, id, 0, null, 0, null, false, true, true, true, time, size, false)

    private val dirsLabel = Label("Directories", 0, 1, "file:///sdcard/")
    private val filesLabel = Label("Files", 2, 2, "file:///sdcard/")
    private val dir = item("file:///sdcard/zeta/", 3, 0, 0)
    /**
     * Compared with big, small has the later name, the smaller size and the later time, so each
     * order puts the two files differently.
     */
    private val small = item("file:///sdcard/b.txt", 4, 10, 300)
    private val big = item("file:///sdcard/a.txt", 5, 20, 100)

    private fun sorted(sortBy: Byte): List<Int> =
            listOf(big, filesLabel, small, dir, dirsLabel).sortedWith(Comparators.getSortComparator(sortBy)).map { it.hashCode() }

    @Test
    fun labelsAndFoldersComeFirstInEveryOrder() {
        // Name order puts a.txt (5) before b.txt (4), while size order puts small (4) before big
        // (5) and time order puts big (5, time 100) before small (4, time 300). Each reversed
        // order swaps only the two files.
        assertEquals(listOf(1, 3, 2, 5, 4), sorted(Plugin.SORT_ALPHA))
        assertEquals(listOf(1, 3, 2, 4, 5), sorted(Plugin.SORT_ALPHA_REV))
        assertEquals(listOf(1, 3, 2, 4, 5), sorted(Plugin.SORT_SIZE))
        assertEquals(listOf(1, 3, 2, 5, 4), sorted(Plugin.SORT_SIZE_REV))
        assertEquals(listOf(1, 3, 2, 5, 4), sorted(Plugin.SORT_TIME))
        assertEquals(listOf(1, 3, 2, 4, 5), sorted(Plugin.SORT_TIME_REV))
    }
}
