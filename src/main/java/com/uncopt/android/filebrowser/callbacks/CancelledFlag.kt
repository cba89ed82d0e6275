package com.uncopt.android.filebrowser.callbacks

/**
 * Cancelled flag callback that always reports false.
 */
internal object CancelledFlag : () -> Boolean {
    /**
     * Returns the cancelled flag value.
     */
    fun isCancelled(): Boolean = false

    /**
     * Invokes the cancelled flag callback.
     */
    override operator fun invoke(): Boolean = isCancelled()
}
