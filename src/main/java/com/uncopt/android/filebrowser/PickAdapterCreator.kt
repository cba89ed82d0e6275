/*
 * Supplier that first waits for plugin registry setup, then looks up the named plugin and builds a
 * list adapter for the PICK stack through PickActivity.buildAdapter.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.stack.Stack

class PickAdapterCreator(private val activity: PickActivity, private val pickMode: String, private val pluginName: String, private val fragment: Fragment?) : () -> ListAdapter? {
    override fun invoke(): ListAdapter? {
        PluginRegistry.instance.waitForSetup()
        // The !! throws NullPointerException when no plugin matches pluginName, so the name must
        // be registered by the time setup completes.
        val plugin = PluginRegistry.instance.findPlugin(pluginName)!!
        return PickActivity.buildAdapter(activity, plugin, fragment, Stack.PICK,
                pluginName, pickMode)
    }
}
