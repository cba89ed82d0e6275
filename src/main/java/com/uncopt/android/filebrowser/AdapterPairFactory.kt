/*
 * Produces the adapters for both panels from one path, after the plugin registry is set up. The
 * output order matches AdapterCallback: index 0 is built with the right-side stack and index 1
 * with the left stack.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class AdapterPairFactory(
    private val activity: BootstrapActivity,
    private val leftStack: Stack,
    private val path: String,
    private val rightTitle: String,
    private val convertView: String,
    private val fragmentLeft: Fragment?,
    private val fragmentRight: Stack,
    private val grandparent: Fragment?
) : () -> Array<ListAdapter?> {

    fun createAdapters(): Array<ListAdapter?> {
        PluginRegistry.instance.waitForSetup()
        // The !! throws if the registry finds no plugin for the path.
        val plugin: Plugin = PluginRegistry.instance.findPlugin(path)!!
        // Index 0 uses grandparent, fragmentRight and rightTitle, and index 1 uses fragmentLeft,
        // leftStack and convertView. Both use the same plugin and pass path last.
        return arrayOf(
            BootstrapActivity.browseUriFromActivity(
                activity,
                plugin,
                grandparent,
                fragmentRight,
                rightTitle,
                path
            ),
            BootstrapActivity.browseUriFromActivity(
                activity,
                plugin,
                fragmentLeft,
                leftStack,
                convertView,
                path
            )
        )
    }

    override fun invoke(): Array<ListAdapter?> {
        return createAdapters()
    }
}
