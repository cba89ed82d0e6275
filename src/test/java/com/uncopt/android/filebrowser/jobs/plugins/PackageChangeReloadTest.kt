/*
 * Checks that a plugin package added after launch is picked up. The row is absent at first. Then
 * the package is installed under the browser's uid, and the PACKAGE_ADDED broadcast that a real
 * install sends is delivered by hand. After that the home list must come to show the plugin.
 */
package com.uncopt.android.filebrowser.jobs.plugins

import android.content.Intent
import android.net.Uri
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackageChangeReloadTest {
    /** A plugin package installed while the browser runs is loaded, and the home list shows it. */
    @Test fun anInstalledPluginIsLoaded() {
        val activity = Start.launch(false)
        assertFalse(Ui.rows(activity).contains("Test Dropbox"))
        val app = activity.application
        PluginPackages.install(app, PluginPackages.DROPBOX)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PluginPackages.DROPBOX))
            .putExtra(Intent.EXTRA_UID, app.applicationInfo.uid))
        val shown = Ui.until { Ui.rows(activity).contains("Test Dropbox") }
        assertTrue(shown)
    }
}
