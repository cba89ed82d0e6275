/*
 * Four string ordinals from 1 to 4 in alphabetical order; being const, they are inlined into
 * callers.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * String ordinals a plugin passes to the host (getStr), mapped to the string of the same name in
 * lower case (ResourceIds).
 */
object Strings {
    const val BYTE_UNIT: Int = 1
    const val DIRECTORIES: Int = 2
    const val FILES: Int = 3
    const val SEARCH_NO_RESULT: Int = 4
}
