package com.uncopt.android.filebrowser.callbacks

/**
 * Removable flag callback that always reports false.
 */
internal object RemovableFlag : () -> Boolean {
    /**
     * Returns the removable flag value.
     */
    fun isRemovable(): Boolean = false

    /**
     * Invokes the removable flag callback.
     */
    override operator fun invoke(): Boolean = isRemovable()
}
