/*
 * Content provider with a fixed base path. Its stream types are the inherited MIME filter result
 * with nulls dropped, or null if that result is null.
 */
package com.uncopt.android.filebrowser.pro

import android.net.Uri
import com.uncopt.android.filebrowser.FileBrowserProvider

class Provider : FileBrowserProvider() {
    override val basePath: String
        get() = "com.uncopt.android.filebrowser.pro.provider"

    override fun getStreamTypes(uri: Uri, mimeTypeFilter: String): Array<String>? {
        return filterMimeTypes(uri, mimeTypeFilter)?.filterNotNull()?.toTypedArray()
    }
}
