/*
 * Describes one file type and adds it to the shared MimeTypeRegistry while it is being
 * constructed, so creating an instance is itself the registration. The companion's register builds
 * one from a FileTypes entry, taking its mime type, drawable and extensions from that entry.
 */
package com.uncopt.android.filebrowser.mime

import android.content.Context
import android.net.Uri
import com.uncopt.android.filebrowser.sdk.FileTypes
import java.util.LinkedList

class MimeTypeImpl(override val name: String, val nameR: Any, override val iconR: Int, exts: Array<String>, category: MimeTypeCategory, override val archive: Boolean, example: String, override val extract: Boolean = false, thumbnail: Boolean = false) : MimeType {
    override val category: MimeType = category
    override val thumbnailable: Boolean = thumbnail
    override val example: Uri?
    val extensions: LinkedList<String>

    init {
        this.example = Uri.parse("file://$example")!!

        // Extensions go into a mutable list because MimeTypeRegistry2 later appends to it.
        extensions = exts.toCollection(LinkedList<String>())

        // This runs after the fields above are set, so the registry receives them already filled
        // in.
        MimeTypeRegistry.instance.registerMimeType(this)
    }

    // nameR is either a string resource id or the display name itself
    override fun getDisplayName(context: Context): String {

        if (nameR is Int) {
            return context.getString(nameR as Int)!!
        } else if (nameR is String) {
            return nameR as String
        } else {
            // Only an Int resource id or a String can be shown as a name.
            throw UnsupportedOperationException()
        }
    }

    companion object {
        fun register(fileType: FileTypes, nameR: Int, category: MimeTypeCategory, archive: Boolean, example: String, extract: Boolean = false, thumbnail: Boolean = false): MimeTypeImpl =
            MimeTypeImpl(fileType.mimeType, nameR, fileType.drawableRes, fileType.extensions, category, archive, example, extract, thumbnail)
    }
}
