/*
 * One typeface ordinal, which the host resolves to an actual Typeface.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * Typeface ordinals a plugin passes to the host (getTypeface).
 */
object Typefaces {
    const val ROBOTO_CONDENSED: Int = 1
}
