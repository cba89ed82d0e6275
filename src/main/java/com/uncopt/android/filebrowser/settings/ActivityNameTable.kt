/*
 * Splits the map into parallel keys and values arrays in the map's iteration order, so keys[i] and
 * values[i] always come from the same entry.
 */
package com.uncopt.android.filebrowser.settings

class ActivityNameTable(val activityMap: Map<String, String>) {
    val keys: Array<CharSequence>
    val values: Array<CharSequence>

    init {
        val size = activityMap.size
        keys = Array(size) { "" }
        values = Array(size) { "" }
        var index = 0
        activityMap.entries.forEach { entry ->
            keys[index] = entry.key
            values[index] = entry.value
            index++
        }
    }

    val size: Int
        get() = keys.size
}
