package com.uncopt.android.filebrowser.callbacks

/**
 * Hidden flag callback that always reports false.
 */
internal object HiddenFlag : () -> Boolean {
    /**
     * Returns the hidden flag value.
     */
    fun isHidden(): Boolean = false

    /**
     * Invokes the hidden flag callback.
     */
    override operator fun invoke(): Boolean = isHidden()
}
