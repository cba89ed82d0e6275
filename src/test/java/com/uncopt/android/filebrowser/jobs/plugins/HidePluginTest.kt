/*
 * Checks that switching one installed plugin off in the plugins settings page removes it from the
 * home list while the other plugin stays. The plugin is first opened and its inbox folder entered,
 * so its pages are in the history. After the switch, two back presses leave the settings and then
 * the folder. The home rows are given up to five seconds to change before the final checks.
 */
package com.uncopt.android.filebrowser.jobs.plugins

import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PluginHostBrowser::class)
class HidePluginTest {
    /** Switching an installed plugin off drops its pages from the history and its row from the home list. */
    @Test fun anInstalledPluginSwitchedOffIsHidden() {
        val activity = Start.launch(false)
        Ui.tap(activity, "Test Dropbox")
        assertTrue(Ui.until { Ui.rows(activity).contains("inbox") })
        Ui.tap(activity, "inbox")
        val page = SettingsScreen.tab(SettingsScreen.open(activity), "settings://plugins/")
        // Slides the switch in the row labelled with this plugin.
        SettingsScreen.toggle(page, "Test Dropbox")
        // back closes the settings, then leaves the plugin's folder
        activity.onBackPressed()
        Ui.idle()
        activity.onBackPressed()
        Ui.idle()
        // the home list is rebuilt off the UI thread
        Ui.until(5000) { !Ui.rows(activity).contains("Test Dropbox") }
        val home = Ui.rows(activity)
        assertTrue(home.toString(), home.contains("Filesystem"))
        assertFalse(home.toString(), home.contains("Test Dropbox"))
        // The older-sdk plugin has its own row and switch, so it must still be listed.
        assertTrue(home.toString(), home.contains("Test Ftp"))
    }
}
