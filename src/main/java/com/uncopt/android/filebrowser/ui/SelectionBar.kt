/*
 * Adds closing and selection clearing to what a SelectionView already offers.
 */
package com.uncopt.android.filebrowser.ui

/**
 * A selection view that can be closed and clear its stack's selection.
 */
interface SelectionBar : SelectionView {
    fun closeSelectionBar()

    fun clearSelection()
}
