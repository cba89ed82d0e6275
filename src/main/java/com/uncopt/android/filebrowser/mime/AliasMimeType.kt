/*
 * Pairs a MIME name with the extensions that hint at it; register takes both from a FileTypes
 * value, records the alias with MimeTypeRegistry and returns it to the caller.
 */
package com.uncopt.android.filebrowser.mime

import com.uncopt.android.filebrowser.sdk.FileTypes

/**
 * A hint that extensions belong to a MIME type, without making it a full type: it is offered when
 * the user associates an extension (settings) and turned into a full type then.
 */
class AliasMimeType(val mimeType: String, val extensions: Array<String>) {

    companion object {
        fun register(fileType: FileTypes): AliasMimeType {
            val alias = AliasMimeType(fileType.mimeType, fileType.extensions)
            MimeTypeRegistry.registerAlias(alias)
            return alias
        }
    }
}
