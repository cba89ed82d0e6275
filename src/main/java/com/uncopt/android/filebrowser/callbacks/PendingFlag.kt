package com.uncopt.android.filebrowser.callbacks

/**
 * Pending flag used by the id command check; always reports false.
 */
internal object PendingFlag : () -> Boolean {
    /**
     * Returns the command-pending flag value.
     */
    fun isPending(): Boolean = false

    /**
     * Invokes the command-pending flag callback.
     */
    override operator fun invoke(): Boolean = isPending()
}
