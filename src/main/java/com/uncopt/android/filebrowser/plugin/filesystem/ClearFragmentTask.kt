/*
 * Deferred task that, when invoked, looks up the adapter's stack by its id and clears the fragment
 * with the given tag.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.stack.StackManager

internal class ClearFragmentTask(private val adapter : FileInfoAdapter, private val fragmentTag : String) : () -> Unit {

    override fun invoke() {
        StackManager.instance.stackFromId(adapter.stackId).clearFragment(fragmentTag)
    }

}
