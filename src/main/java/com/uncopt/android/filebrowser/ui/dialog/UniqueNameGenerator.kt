/*
 * Finds a name not yet used under a root. Starting from the given name, it adds or bumps a " (n)"
 * counter before any extension. It stops once the plugin reports no entry for the name and the
 * name is not in the forbidden set.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.uri.UriUtils
import java.util.regex.Pattern

object UniqueNameGenerator {

    fun findAvailableName(
        plugin: Plugin,
        rootUri: String,
        name: String,
        isDir: Boolean,
        forbidden: Set<String>? = null
    ): String {
        var extension = UriUtils.getExtension(name)
        val onlyName: String
        if (extension.isNullOrEmpty()) {
            onlyName = name
        } else {
            // Drops the extension and its dot, so "photo.jpg" with extension "jpg" gives "photo".
            // The extension is then cut again from the name to keep its original case, so
            // "Photo.JPG" keeps "JPG".
            onlyName = name.substring(0, name.length - extension!!.length - 1)
            extension = name.substring(name.lowercase().lastIndexOf(extension.lowercase()))
        }
        // Matches names already numbered as "base (n)", optionally followed by an extension
        val pattern = Pattern.compile("^(.+)[ ]\\(([0-9]+)\\)(?:\\.([.a-zA-Z0-9_]+))*$")
        var result = name
        var index = 0
        // A non-null result from plugin.exists counts as taken.
        while ((plugin.exists(rootUri, result) != null) || forbidden?.contains(result) == true) {
            val matcher = pattern.matcher(result)
            // An already numbered name has its counter raised by one: "photo (1).jpg" becomes
            // "photo (2).jpg", and a given "photo (3).jpg" becomes "photo (4).jpg".
            if (matcher.find()) {
                index = Integer.parseInt(matcher.group(2))
                if (extension.isNullOrEmpty()) result = matcher.group(1) + " (" + (++index) + ")"
                else result = matcher.group(1) + " (" + (++index) + ")." + extension
            } else if (extension.isNullOrEmpty())
                // An unnumbered name gets " (1)": "docs" becomes "docs (1)", and "photo.jpg"
                // becomes "photo (1).jpg" through the branch below.
                result = "$name (" + (++index) + ")"
            else
                result = onlyName + " (" + (++index) + ")." + extension
        }
        return result
    }
}
