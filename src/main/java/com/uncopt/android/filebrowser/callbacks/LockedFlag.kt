package com.uncopt.android.filebrowser.callbacks

/**
 * Locked flag callback that always reports false.
 */
internal object LockedFlag : () -> Boolean {
    /**
     * Returns the locked flag value.
     */
    fun isLocked(): Boolean = false

    /**
     * Invokes the locked flag callback.
     */
    override operator fun invoke(): Boolean = isLocked()
}
