/*
 * finished is mutable, so a row can change state in place without being rebuilt.
 */
package com.uncopt.android.filebrowser.ui

/**
 * A row of the process list: a task's entry (abort runnable to its properties), the time it is
 * sorted by, and whether it has finished.
 */
class ProcessItem(val entry: Map.Entry<*, *>, val time: Long, var finished: Boolean) {
    /**
     * The sort key is the time given at construction, unchanged.
     */
    fun sortKey(): Long = time
}
