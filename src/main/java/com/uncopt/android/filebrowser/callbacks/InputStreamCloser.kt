package com.uncopt.android.filebrowser.callbacks

import java.io.InputStream

/**
 * Supplies a saved input stream close operation.
 */
internal class InputStreamCloser(
    private val stream: InputStream,
) : () -> Unit {
    /**
     * Closes the saved input stream instance.
     */
    fun close() {
        // Any IOException from close is not caught and reaches the invoke caller.
        stream.close()
    }

    /**
     * Invokes the saved close operation.
     */
    override operator fun invoke() {
        close()
    }
}
