/*
 * A single ordinal, starting at 1, that the host resolves to a size.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * Dimension ordinals a plugin passes to the host (getDimension): ICON_SIZE_ROW is the icon size of
 * a list row.
 */
object Dimensions {
    const val ICON_SIZE_ROW: Int = 1
}
