/*
 * Sets up the application so that, before the real start-up runs, the package manager shows a
 * video plugin package sharing the app's uid.
 */
package com.uncopt.android.filebrowser.jobs.open

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.uncopt.android.filebrowser.FileBrowser
import org.robolectric.Shadows.shadowOf

/**
 * The browser on a device where a plugin package that streams videos is installed under the
 * browser's uid; the browser's start-up task loads it and asks it to start the proxy.
 */
class VideoPluginBrowser : FileBrowser() {
    override fun onCreate() {
        val pm = shadowOf(packageManager)
        val info = PackageInfo()
        info.packageName = PACKAGE
        info.applicationInfo = ApplicationInfo()
        info.applicationInfo!!.packageName = PACKAGE
        info.applicationInfo!!.uid = applicationInfo.uid
        // The plugin package must be installed and listed under the uid before super.onCreate
        // runs, because the start-up task looks for it there.
        pm.installPackage(info)
        // Both the browser and the plugin are listed under one uid, the condition for the plugin
        // to be loaded.
        pm.setPackagesForUid(applicationInfo.uid, packageName, PACKAGE)
        super.onCreate()
    }

    companion object { const val PACKAGE = "com.uncopt.android.filebrowser.plugins.video" }
}
