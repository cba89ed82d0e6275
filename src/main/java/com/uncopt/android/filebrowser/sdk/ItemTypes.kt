/*
 * SIMPLE is 0 and FULL is 1; being const, both are inlined wherever they are used.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * The kinds of item ItemBuilder makes: SIMPLE rows (type 0, whose defaults are those of a folder)
 * and FULL rows, which also show a thumbnail and compute their size on a click.
 */
object ItemTypes {
    const val SIMPLE: Int = 0
    const val FULL: Int = 1
}
