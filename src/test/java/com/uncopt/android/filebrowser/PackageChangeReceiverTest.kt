/*
 * Checks how PackageChangeReceiver handles an added package under Robolectric. install registers a
 * fake package in the shadow package manager and maps a uid to it. added then sends an
 * ACTION_PACKAGE_ADDED intent carrying only that uid. The two tests check that another edition of
 * the browser starts ErrorActivity, while a plugin starts nothing.
 */
package com.uncopt.android.filebrowser

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class PackageChangeReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun install(packageName: String, uid: Int) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo()
        // The label set here is what the error screen is expected to show as its "name" extra.
        info.applicationInfo!!.packageName = packageName
        info.applicationInfo!!.uid = uid
        info.applicationInfo!!.nonLocalizedLabel = "Other $packageName"
        shadowOf(app.packageManager).installPackage(info)
        // Without this uid mapping, the receiver could not find the package from EXTRA_UID alone.
        shadowOf(app.packageManager).setPackagesForUid(uid, packageName)
    }

    private fun added(uid: Int): Intent =
            Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x")).putExtra(Intent.EXTRA_UID, uid)

    @Test
    fun anotherEditionOpensTheErrorScreen() {
        install("com.uncopt.android.filebrowser.free", 10077)
        PackageChangeReceiver(app).onReceive(app, added(10077))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ErrorActivity::class.java.name, started.component!!.className)
        assertEquals("Other com.uncopt.android.filebrowser.free", started.getCharSequenceExtra("name").toString())
    }

    @Test
    fun aPluginIsNoError() {
        install("com.uncopt.android.filebrowser.plugins.ftp", 10078)
        PackageChangeReceiver(app).onReceive(app, added(10078))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
