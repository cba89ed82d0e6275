/*
 * Defers the plugin's view lookup until invoked, then passes along the item, the stack id, the
 * given, possibly null, view and the display mode.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.view.View
import com.uncopt.android.filebrowser.sdk.Plugin

// Asks the plugin for the view of an item.
internal class ViewFactory(private val item: Any, private val displayAs: Byte, private val plugin: Plugin, private val stackId: Int, private val view: View?) : () -> View {
    fun createView(): View {
        return plugin.getView(item, stackId, view, displayAs)
    }

    override fun invoke(): View {
        return createView()
    }
}
