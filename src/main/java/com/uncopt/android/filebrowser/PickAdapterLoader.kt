/*
 * Supplier that waits for plugin registry setup, finds the plugin by name and asks
 * PickActivity.buildAdapter for a PICK-stack adapter using the given fragment and pick mode.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.stack.Stack

class PickAdapterLoader(private val activity: PickActivity, private val pluginName: String, private val fragment: Fragment?, private val pickMode: String) : () -> ListAdapter? {
    override fun invoke(): ListAdapter? {
        PluginRegistry.instance.waitForSetup()
        // A name with no matching plugin makes !! throw NullPointerException, so callers must pass
        // a registered plugin name.
        val plugin = PluginRegistry.instance.findPlugin(pluginName)!!
        return PickActivity.buildAdapter(activity, plugin, fragment, Stack.PICK,
                pluginName, pickMode)
    }
}
