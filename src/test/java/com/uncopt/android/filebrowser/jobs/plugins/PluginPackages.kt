/*
 * Puts test plugin packages into Robolectric's package manager under the application's own uid,
 * the way the browser expects plugins to share it.
 */
package com.uncopt.android.filebrowser.jobs.plugins

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.robolectric.Shadows.shadowOf

/** Installs plugin packages in the shadow package manager, sharing the browser's uid. */
object PluginPackages {
    const val DROPBOX = "com.uncopt.android.filebrowser.plugins.dropbox"
    const val FTP = "com.uncopt.android.filebrowser.plugins.ftp"

    /**
     * Every package gets a PackageInfo whose ApplicationInfo carries the browser's uid; the single
     * setPackagesForUid call at the end lists the browser's package and all the given ones under
     * that uid together.
     */
    fun install(app: Application, vararg packages: String) {
        val pm = shadowOf(app.packageManager)
        val uid = app.applicationInfo.uid
        for (name in packages) {
            val info = PackageInfo()
            info.packageName = name
            info.applicationInfo = ApplicationInfo()
            info.applicationInfo!!.packageName = name
            info.applicationInfo!!.uid = uid
            pm.installPackage(info)
        }
        pm.setPackagesForUid(uid, app.packageName, *packages)
    }
}
