/*
 * Each bar exposes its root view and an update call that takes no arguments.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View

/**
 * A bar that shows the checked rows of its stack's list; SelectionBarRegistry updates it.
 */
interface SelectionView {
    val view: View

    fun update()
}
