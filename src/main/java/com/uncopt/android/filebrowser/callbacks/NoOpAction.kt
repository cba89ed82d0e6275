package com.uncopt.android.filebrowser.callbacks

/**
 * Action callback that does nothing.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Does nothing.
     */
    fun doNothing() = Unit

    /**
     * Invokes the no-op action callback.
     */
    override operator fun invoke() {
        // doNothing returns Unit, so invoking this callback has no side effects.
        doNothing()
    }
}
