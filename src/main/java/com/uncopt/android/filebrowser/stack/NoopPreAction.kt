package com.uncopt.android.filebrowser.stack

/**
 * Default pre action. Stack activation still happens in PreRunAction.
 */
object NoopPreAction : () -> Unit {
    override fun invoke() {
        // Empty as noop
    }
}
