package com.uncopt.android.filebrowser.callbacks

/**
 * Drops string value acceptance callbacks.
 */
internal object ValueAcceptor : (String) -> Unit {
    /**
     * Accepts a string callback value.
     */
    fun accept(value: String) = Unit

    /**
     * Invokes the string acceptance callback.
     */
    override operator fun invoke(value: String) {
        // accept ignores the value, so this call leaves no state behind.
        accept(value)
    }
}
