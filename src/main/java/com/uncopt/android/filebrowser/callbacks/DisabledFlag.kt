package com.uncopt.android.filebrowser.callbacks

/**
 * Disabled flag callback that always reports false.
 */
internal object DisabledFlag : () -> Boolean {
    /**
     * Returns the disabled flag value.
     */
    fun isDisabled(): Boolean = false

    /**
     * Invokes the disabled flag callback.
     */
    override operator fun invoke(): Boolean = isDisabled()
}
