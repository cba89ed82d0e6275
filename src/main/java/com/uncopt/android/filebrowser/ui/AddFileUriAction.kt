/*
 * Decodes a stored path and turns it into a file URI through java.io.File, appending it to the
 * shared list when invoked.
 */
package com.uncopt.android.filebrowser.ui

import android.net.Uri
import com.uncopt.android.uri.UriUtils
import java.io.File

class AddFileUriAction(private val uris: ArrayList<Uri>, private val path: String) : Function0<Boolean> {
    fun addFileUri(): Boolean {
        // The non-null assertion throws if the path cannot be decoded.
        val s = UriUtils.getDecodedPath(path)!!
        return uris.add(Uri.parse(File(s).toURI().toString()))
    }

    override fun invoke(): Boolean {
        return addFileUri()
    }
}
