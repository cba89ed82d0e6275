package com.uncopt.android.filebrowser.callbacks

/**
 * Read-only flag callback that always reports false.
 */
internal object ReadOnlyFlag : () -> Boolean {
    /**
     * Returns the read-only flag value.
     */
    fun isReadOnly(): Boolean = false

    /**
     * Invokes the read-only flag callback.
     */
    override operator fun invoke(): Boolean = isReadOnly()
}
