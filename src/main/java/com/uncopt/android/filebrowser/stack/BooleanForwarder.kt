/*
 * Wraps a failure callback and passes its boolean argument through unchanged.
 */
package com.uncopt.android.filebrowser.stack

class BooleanForwarder(val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override operator fun invoke(it: Boolean) {
        callback(it)
    }
}
