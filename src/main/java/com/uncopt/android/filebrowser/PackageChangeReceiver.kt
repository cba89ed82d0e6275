/*
 * Reacts to package add, change and remove broadcasts. It gathers the affected package names: on
 * removal from the intent data, otherwise from the uid. It reloads plugins if any name has the
 * plugins prefix. It opens ErrorActivity when some other package uses the app's prefix.
 * launchErrorActivity rescans the installed applications itself rather than using the name found
 * in onReceive.
 */
package com.uncopt.android.filebrowser

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class PackageChangeReceiver(val application: Application) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            // Broadcasts without a non-negative EXTRA_UID are ignored.
            var uid = -1
            if (intent.hasExtra(Intent.EXTRA_UID)) {
                uid = intent.getIntExtra(Intent.EXTRA_UID, -1)
            }
            if (uid >= 0) {
                val action = intent.action
                if (Intent.ACTION_PACKAGE_REMOVED == action
                        || Intent.ACTION_PACKAGE_ADDED == action
                        || Intent.ACTION_PACKAGE_CHANGED == action) {
                    val packageManager = context.packageManager
                    // For removal the name is taken from the data URI's scheme-specific part;
                    // otherwise every package sharing the uid is listed.
                    val packages = if (Intent.ACTION_PACKAGE_REMOVED == action)
                        intent.data?.schemeSpecificPart?.let { arrayOf(it) }
                    else packageManager?.getPackagesForUid(uid)
                    if (packages != null) {
                        var plugin = false
                        // plugin stays true once any name matches, so a batch holding several
                        // plugins causes a single reload.
                        for (pkg in packages) {
                            if (pkg.startsWith("com.uncopt.android.filebrowser.")) {
                                if (pkg.startsWith("com.uncopt.android.filebrowser.plugins.")) {
                                    plugin = true
                                } else {
                                    // A package other than a plugin uses our package prefix
                                    launchErrorActivity()
                                }
                            }
                        }
                        if (plugin) {
                            PluginRegistry.instance.loadPlugins(application)
                        }
                    }
                }
            }
        }
    }

    fun launchErrorActivity() {
        val packageManager = application.packageManager
        val packageName = application.packageName
        val packages = packageManager?.getInstalledApplications(0)
        if (packages != null) {
            for (pkg in packages) {
                // Matches the shared prefix but excludes this app itself and any plugin; a null
                // package name never matches.
                if (pkg.packageName?.startsWith("com.uncopt.android.filebrowser.") ?: false
                        && pkg.packageName != packageName
                        && !(pkg.packageName?.startsWith("com.uncopt.android.filebrowser.plugins.") ?: false)) {
                    val label = pkg.loadLabel(packageManager)
                    val intent = Intent(application, ErrorActivity::class.java)
                    // NEW_TASK is required because the activity is started from the Application
                    // context, not from an Activity.
                    var flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        // We need to close all of the other activities
                        for (activity in FileBrowserInstance.instance.activities) {
                            activity.finish()
                        }
                    } else {
                        // Use flag instead
                        flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    intent.flags = flags
                    // ErrorActivity receives the other package's label under the "name" extra.
                    intent.putExtra("name", label)
                    this.application.startActivity(intent)
                    // Only the first matching package is reported
                    return
                }
            }
        }
    }
}
