/*
 * Simulates another edition of the browser being installed while it runs. A package with a label
 * and its own uid is put into the shadow package manager, and a PACKAGE_ADDED broadcast carrying
 * that uid is sent. The browser must answer by starting ErrorActivity. The test then builds that
 * activity from the started intent and checks that its text names the other edition by its label.
 */
package com.uncopt.android.filebrowser.jobs.plugins

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import com.uncopt.android.filebrowser.ErrorActivity
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtherEditionTest {
    /** Another edition installed beside the running browser brings up the error screen naming it. */
    @Test fun anotherEditionShowsTheErrorScreen() {
        val activity = Start.launch(false)
        val app = activity.application
        val info = PackageInfo()
        info.packageName = "com.uncopt.android.filebrowser.free"
        info.applicationInfo = ApplicationInfo()
        info.applicationInfo!!.packageName = info.packageName
        info.applicationInfo!!.uid = 10123
        info.applicationInfo!!.nonLocalizedLabel = "Test Free"
        shadowOf(app.packageManager).installPackage(info)
        // Links the uid to the package, so a lookup by the broadcast's EXTRA_UID finds this
        // package.
        shadowOf(app.packageManager).setPackagesForUid(10123, info.packageName)
        // A package: URI plus EXTRA_UID is what the platform's PACKAGE_ADDED broadcast carries.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName))
            .putExtra(Intent.EXTRA_UID, 10123))
        Ui.idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ErrorActivity::class.java.name, started.component!!.className)
        // Builds and sets up the error screen from the intent it was started with, so it shows
        // what that intent carried.
        val screen = Robolectric.buildActivity(ErrorActivity::class.java, started).setup().get()
        val texts = Start.texts(screen.window.decorView)
        assertTrue(texts.toString(), texts.contains("Another edition of File Browser is installed: Test Free"))
    }
}
