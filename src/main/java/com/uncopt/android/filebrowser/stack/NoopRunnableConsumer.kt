/*
 * Shared default post callback for UriTask; it ignores the runnable without running it.
 */
package com.uncopt.android.filebrowser.stack

object NoopRunnableConsumer : (Runnable) -> Unit {
    override fun invoke(it: Runnable) {
        // Empty as noop
    }
}
