/*
 * Wraps a path as a content or proxy URI string through the application context, parses it and
 * appends the result to the caller's list when invoked.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Application
import android.net.Uri
import com.uncopt.android.filebrowser.sdk.wrapContentOrProxyUri

class AddWrappedUriAction(private val context: Application, private val path: String, private val uris: ArrayList<Uri>) : Function0<Boolean> {
    fun addWrappedUri(): Boolean {
        return uris.add(Uri.parse(context.wrapContentOrProxyUri(path)))
    }

    override fun invoke(): Boolean {
        return addWrappedUri()
    }
}
