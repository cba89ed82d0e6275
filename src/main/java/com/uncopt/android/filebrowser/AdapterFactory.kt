/*
 * Builds one list adapter for a fixed path and plugin when invoked, through the activity's browse
 * helper, passing null for both the fragment and the last argument.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class AdapterFactory(
    private val activity: BootstrapActivity,
    private val stack: Stack,
    private val path: String,
    private val plugin: Plugin
) : () -> ListAdapter? {

    override fun invoke(): ListAdapter? {
        return createAdapter()
    }

    fun createAdapter(): ListAdapter? {
        return BootstrapActivity.browseUriFromActivity(
            activity,
            plugin,
            null,
            stack,
            path,
            null
        )
    }
}
