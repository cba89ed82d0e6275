/*
 * Logs the item whose view could not be built and returns the home plugin's default view in its
 * place, with the plugin's name and the bandaid drawable, passing along the given, possibly null,
 * view.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.view.View
import com.uncopt.Logger
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Plugin

internal class FallbackViewHandler(private val homePlugin: HomePlugin, private val item: Any, private val sortBy: Byte, private val plugin: Plugin, private val view: View?) : (Exception) -> View {

    /**
     * The exception is not read, so it may be null.
     */
    fun createFallbackView(e: Exception?): View {
        Logger.log("Plugin", "Failed to create view for item: " + item.toString())
        return homePlugin.createDefaultView(view, sortBy, plugin.getName(), Drawables.IC_BANDAID)
    }

    override fun invoke(obj: Exception): View {
        return createFallbackView(obj)
    }
}
