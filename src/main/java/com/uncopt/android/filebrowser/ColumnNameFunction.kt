/*
 * Maps any column index to an empty string, whether called directly or as a function.
 */
package com.uncopt.android.filebrowser

internal object ColumnNameFunction : (Int) -> String {
    fun columnName(index: Int): String {
        return ""
    }

    override operator fun invoke(index: Int): String {
        return columnName(index)
    }
}
