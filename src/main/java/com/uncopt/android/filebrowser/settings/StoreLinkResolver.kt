/*
 * Picks a store link for a package name from what the device reports: the manufacturer, which
 * store apps are installed and which installer this app came from.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object StoreLinkResolver {

    fun getStoreLink(context: Context?,
                     packageName: String,
                     webLink: String = "http://home.example/"): String? {
        // With no context nothing can be checked, so the result is null rather than the web link.
        if (null == context) {
            return null
        }
        val packager = context.packageManager
        val installer = if (packager != null) packager.getInstallerPackageName(context.packageName) else null
        // A store app that is not installed throws NameNotFoundException, which is read as absent.
        val isAmazonStoreInstalled = try { packager?.getPackageInfo("com.amazon.venezia", 0) != null } catch (e: PackageManager.NameNotFoundException) { false }
        val isGooglePlayInstalled = try { packager?.getPackageInfo("com.android.vending", 0) != null } catch (e: PackageManager.NameNotFoundException) { false }
        // The checks run in order and the first match wins. First is an Amazon-made device with
        // the Amazon store, then an install by the vending package while it is present, then a
        // kindle-suffixed package name with the Amazon store, then whichever store is present,
        // preferring vending. With neither store, the web link is returned unchanged.
        val packaging = if (Build.MANUFACTURER == "Amazon" && isAmazonStoreInstalled) {
            "amzn://apps/android?p="
        } else if (isGooglePlayInstalled && (installer?.startsWith("com.android.vending") ?: false)) {
            "market://details?id="
        } else if (isAmazonStoreInstalled && context.packageName!!.endsWith("kindle")) {
            "amzn://apps/android?p="
        } else if (isGooglePlayInstalled) {
            "market://details?id="
        } else if (isAmazonStoreInstalled) {
            "amzn://apps/android?p="
        } else {
            return webLink
        }
        return packaging + packageName
    }

}
