/*
 * Shows one entry of the process list as a file-name view that never takes focus. For URIs whose
 * first segment is "list", the row's text becomes the matching plugin's name, or the app label
 * when no plugin matches.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.uri.UriUtils

class ProcessRowView(context: Context?, attrs: AttributeSet?) : FileNameView(context!!, attrs) {

    init {
        setFocusable(false)
    }

    override fun isListUri(uri: String): Boolean {
        return false
    }

    override fun setUri(originalUri: String) {
        super.setUri(originalUri)

        // Repeated on every URI change so the row stays unfocusable.
        setFocusable(false)

        // The query is stripped only for the segment test, while the plugin lookup still gets the
        // full URI.
        val strippedUri = UriUtils.stripQuery(originalUri) ?: originalUri
        val segment = UriUtils.getFirstSegment(strippedUri)
        // List rows show the plugin name, falling back to the app label
        if (segment == "list") {
            val plugin = PluginRegistry.findPlugin(originalUri)
            // The non-null assertion throws if there is no context or no resources.
            val pluginName = plugin?.getName() ?: getContext()?.getResources()?.getString(ResourceIds.app_label)!!
            setText(pluginName)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }
}
