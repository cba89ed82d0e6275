/*
 * Extracts and base64-decodes the path segment of a content URI that sits under the provider's
 * base path.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.base64.base64Decode
import com.uncopt.android.uri.UriUtils

class ContentPathLookup(
    private val provider: FileBrowserProvider,
    private val uri: String
) : () -> String {

    fun getContentPath(): String {
        val basePath = provider.basePath

        if (UriUtils.instance.getScheme(uri) == "content") {
            val index = uri.lastIndexOf('/')
            val length = "content://$basePath/".length
            if (index > length) {
                val encoded = uri.substring(length, index)
                return encoded.base64Decode()
            }
        }
        throw RuntimeException("Invalid content uri")
    }

    override fun invoke(): String {
        return getContentPath()
    }
}
