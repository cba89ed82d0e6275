package com.uncopt.android.filebrowser.sdk

/**
 * Shared do-nothing action for places that need a () -> Unit.
 */
internal object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
