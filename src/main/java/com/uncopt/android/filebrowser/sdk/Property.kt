/*
 * Each key matches one SimpleItem constructor argument after the uri and id, such as bitmapId or
 * hidden.
 */
package com.uncopt.android.filebrowser.sdk

/** The settings ItemBuilder collects for the next item it creates. */
enum class Property {
    BROWSABLE,
    EXECUTABLE,
    WRITABLE,
    READABLE,
    BITMAP,
    BITMAP_ID,
    TIME,
    SIZE,
    HIDDEN,
    MODIFY_CONTENT,
    DRAWABLE_RES
}
