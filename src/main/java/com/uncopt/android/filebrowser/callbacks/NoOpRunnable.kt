package com.uncopt.android.filebrowser.callbacks

/**
 * Callback that does nothing.
 */
internal object NoOpRunnable : () -> Unit {
    /**
     * Does nothing.
     */
    fun noOp() = Unit

    /**
     * Invokes the no-op callback.
     */
    override operator fun invoke() {
        // noOp returns Unit, so invoking this has no effect however often it runs.
        noOp()
    }
}
