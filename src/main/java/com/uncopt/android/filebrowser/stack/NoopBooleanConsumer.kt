/*
 * Shared default failure callback for UriTask; it discards its boolean argument.
 */
package com.uncopt.android.filebrowser.stack

object NoopBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Empty as noop
    }
}
