/*
 * Deferred close of a possibly null input stream; null is ignored.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import java.io.InputStream

internal class StreamCloser(private val stream : InputStream?) : () -> Unit {

    override fun invoke() {
        stream?.close()
    }

}
