/*
 * Shows a warning when the plugin registered under the owner's label is incompatible with this SDK
 * version. It looks up the registry entry and picks a message by comparing SDK versions. It then
 * builds an IncompatiblePluginDialog and posts it to the browser's handler as a
 * START_FRAGMENT_DIALOG message instead of showing it directly.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.support.v4.app.FragmentActivity
import android.os.Bundle
import android.os.Message
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.PluginWrapper

internal class UpdateDialogFunction(private val owner: ShowViewTask, val activity: FragmentActivity) : () -> Unit {
    override fun invoke()  {
        showDialog()
    }

    private fun showDialog() {
        val os = PluginRegistry.instance.findPluginEntry(owner.label)
        // A non-array entry, including null, shows nothing.
        if (os is Array<*>) {
            // Entry holds the plugin wrapper and the SDK version it was built against
            val wrapper = os[0] as PluginWrapper
            val remoteSdk = os[1] as Int
            val resources = owner.homePlugin.app.resources
            val message : String
            // An older remote SDK gets the plugin message; an equal or newer one gets the browser
            // message. For example, remote 3 against local 5 blames the plugin.
            if(remoteSdk < Plugin.SDK_VERSION) {
                message = String.format(resources.getString(ResourceIds.plugin_out_of_date), wrapper.name)
            } else {
                message = String.format(resources.getString(ResourceIds.browser_out_of_date), wrapper.name)
            }
            val dialog = IncompatiblePluginDialog(this, message, remoteSdk < Plugin.SDK_VERSION, resources, wrapper, FileBrowserInstance.activity)
            val msg = Message()
            msg.what = What.START_FRAGMENT_DIALOG.value
            msg.obj = dialog
            val data = Bundle()
            // The owner's stack id travels with the dialog under the STACKID key.
            data.putInt("STACKID", owner.stackId)
            msg.data = data
            FileBrowserInstance.handler.sendMessage(msg)
        }
    }
}
