/*
 * Defers adapter creation: each invocation asks the owning push action's factory for a fresh
 * adapter for that action's URI.
 */
package com.uncopt.android.filebrowser.stack

import android.widget.ListAdapter

class AdapterProvider(val owner: PushUriAction) : () -> ListAdapter {
    fun createAdapter(): ListAdapter {
        return owner.adapterFactory(owner.uri)
    }

    override
    operator fun invoke(): ListAdapter {
        return createAdapter()
    }
}
