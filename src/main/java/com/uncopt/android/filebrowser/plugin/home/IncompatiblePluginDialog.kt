/*
 * Alert dialog for a plugin that cannot be used. Its OK button opens a store page for the plugin's
 * package, chosen by which installer and which of two store apps are present, or else a fixed web
 * address.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.view.View
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.PluginWrapper

internal class IncompatiblePluginDialog(private val outer: UpdateDialogFunction,
                                        private val message: String,
                                        private val usePluginWrapper: Boolean,
                                        private val resources: Resources,
                                        private val pluginWrapper: PluginWrapper,
                                        context: Context) : AlertDialog(context) {

    override fun getTitle(): String {
        return resources.getString(ResourceIds.incompatible_plugin_title)
    }

    override fun getMessage(): String? {
        return message
    }

    override fun onOkClick(view: View?) {
        val packageName = if (usePluginWrapper) {
            pluginWrapper.getPackageName()
        } else {
            // Otherwise the package of the plugin owning the list uri is used, and !! throws if
            // none exists.
            PluginRegistry.findPlugin(PluginRegistry.listUri)!!.getPackageName()
        }
        var installerPackage: String? = null
        val ctx = context
        val manager = ctx?.packageManager
        installerPackage = manager?.getInstallerPackageName(context!!.packageName)
        var amazonStoreInstalled = false
        // A missing package throws NameNotFoundException, which is caught so the flag stays false.
        try {
            amazonStoreInstalled = manager?.getPackageInfo("com.amazon.venezia", 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
        }

        var playStoreInstalled = false
        try {
            playStoreInstalled = manager?.getPackageInfo("com.android.vending", 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
        }

        val url: String
        // Order: a manufacturer match with the first store, then the second store if it installed
        // the app, then a package-suffix match, then whichever store is present, with the second
        // store tried first.
        if (Build.MANUFACTURER == "Amazon" && amazonStoreInstalled) {
            url = "amzn://apps/android?p=$packageName"
        } else if (playStoreInstalled && installerPackage != null &&
                installerPackage.startsWith("com.android.vending") == true) {
            url = "market://details?id=" + packageName
        } else if (amazonStoreInstalled &&
                outer.activity.packageName.endsWith("kindle")) {
            url = "amzn://apps/android?p=$packageName"
        } else if (playStoreInstalled) {
            url = "market://details?id=" + packageName
        } else if (amazonStoreInstalled) {
            url = "amzn://apps/android?p=$packageName"
        } else {
            url = "http://project-site.example/"
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        // Any failure to start the activity, such as no app handling the link, is ignored.
        try {
            context?.startActivity(intent)
        } catch (ignored: Exception) {
        }

    }
}
