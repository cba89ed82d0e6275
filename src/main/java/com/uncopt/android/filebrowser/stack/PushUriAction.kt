/*
 * Task body that pushes the URI onto the stack with a provider that builds its adapter from the
 * factory.
 */
package com.uncopt.android.filebrowser.stack

import android.widget.ListAdapter

class PushUriAction(
    val stack: Stack,
    val uri: String,
    val adapterFactory: (String) -> ListAdapter
) : () -> String {
    fun pushUri(): String {
        // The !! throws NullPointerException when push returns null.
        return stack.push(uri, AdapterProvider(this))!!
    }

    override
    operator fun invoke(): String {
        return pushUri()
    }
}
