package com.uncopt.android.filebrowser.callbacks

/**
 * Supported flag callback that always reports false.
 */
internal object SupportedFlag : () -> Boolean {
    /**
     * Returns the supported flag value.
     */
    fun isSupported(): Boolean = false

    /**
     * Invokes the supported flag callback.
     */
    override operator fun invoke(): Boolean = isSupported()
}
