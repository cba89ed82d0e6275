/*
 * A shared function object whose invocation does nothing, for places that require a callback.
 */
package com.uncopt.android.filebrowser.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // No operation
    }
}
