/*
 * Success callback that stores the resulting URI on the stack before passing it to the caller's
 * callback.
 */
package com.uncopt.android.filebrowser.stack

class UriCallback(val stack: Stack, val callback: (String) -> Unit) : (String) -> Unit {
    override
    operator fun invoke(uri: String) {
        stack.uri = uri
        callback(uri)
    }
}
