package com.uncopt.android.filebrowser.callbacks

/**
 * Predicate callback that always returns false.
 */
internal object DefaultFalse : () -> Boolean {
    /**
     * Returns false.
     */
    fun test(): Boolean = false

    /**
     * Invokes the default false test.
     */
    override operator fun invoke(): Boolean = test()
}
