/*
 * Holds one color ordinal, SELECTED_OVERLAY, which the host resolves to a color.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * Color ordinals a plugin passes to the host (getColor), mapped to the color of the same name.
 */
object Colors {
    const val SELECTED_OVERLAY: Int = 1
}
