package com.uncopt.android.filebrowser.stack

/**
 * Default abort hook. With it, AbortAdapter does nothing.
 */
object NoopAbortAction : () -> Unit {
    override fun invoke() {
        // Empty as noop
    }
}
