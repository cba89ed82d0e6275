/*
 * Walks up from the span's uri through its plugin's parent lookup.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.PluginRegistry

class ParentUriFunction(private val span: LinkSpan) : Function0<String?> {
    override fun invoke(): String? {
        val plugin = PluginRegistry.instance.findPlugin(span.uri)
        var parentUri: String? = span.uri
        var level = span.parentLevel

        // go up X level parent
        while (--level > 0 && parentUri != null) {
            // A parentLevel of 3 takes two steps up; 1 or less returns the uri unchanged.
            parentUri = plugin?.parentUri(parentUri)
        }
        return parentUri
    }
}
