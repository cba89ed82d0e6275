/*
 * Declares what the registry reads from every file type; MimeTypeCategory implements it with a
 * null category, all three flags false, and a label looked up through the given Context.
 */
package com.uncopt.android.filebrowser.mime

import android.content.Context
import android.net.Uri

/**
 * A file type as the registry knows it: its MIME name, the category it is filed under (null for
 * none), the icon ordinal (sdk Drawables), whether it is an archive that can be browsed or a
 * compressed file that can be extracted, whether thumbnails are drawn for it, and an example file
 * URI used to ask other apps whether they open it.
 */
interface MimeType {
    val name: String
    val category: MimeType?
    val iconR: Int
    val archive: Boolean
    val extract: Boolean
    val thumbnailable: Boolean
    val example: Uri?

    fun getDisplayName(context: Context): String
}
