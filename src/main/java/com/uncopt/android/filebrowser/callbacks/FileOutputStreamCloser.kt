package com.uncopt.android.filebrowser.callbacks

import java.io.FileOutputStream

/**
 * Supplies a saved file output stream close operation.
 */
internal class FileOutputStreamCloser(
    private val stream: FileOutputStream,
) : () -> Unit {
    /**
     * Closes the saved file output stream instance.
     */
    fun close() {
        // Any IOException from close propagates uncaught to whoever invokes this callback.
        stream.close()
    }

    /**
     * Invokes the file output stream close operation.
     */
    override operator fun invoke() {
        close()
    }
}
