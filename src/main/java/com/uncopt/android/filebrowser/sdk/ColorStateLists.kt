/*
 * Holds the single color state list ordinal, DARK, for host lookups.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * Color state list ordinals a plugin passes to the host (getColorStateList).
 */
object ColorStateLists {
    const val DARK: Int = 1
}
