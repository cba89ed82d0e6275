/*
 * Opens the plugins tab and taps the current-sdk plugin's row. It then checks that the newest
 * TabHost on screen has a plugin prefs tab whose page shows the setting from
 * TestPluginInfo.createPreferences, titled with the plugin's name plus " account".
 */
package com.uncopt.android.filebrowser.jobs.plugins

import android.widget.TabHost
import com.uncopt.android.filebrowser.Start
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PluginHostBrowser::class)
class PluginSettingsPageTest {
    /** An installed plugin's row opens its settings page, which shows the plugin's own settings. */
    @Test fun anInstalledPluginOpensItsSettings() {
        val activity = Start.launch(false)
        val page = SettingsScreen.tab(SettingsScreen.open(activity), "settings://plugins/")
        SettingsScreen.tap(page, "Test Dropbox")
        // The page opened by the row is taken as the last TabHost in the view tree.
        val tabs = SettingsScreen.views(activity.window.decorView) { it is TabHost }
        val settings = SettingsScreen.tab(tabs.last() as TabHost, "settings://plugins/prefs/")
        val texts = SettingsScreen.texts(settings)
        assertTrue(texts.toString(), texts.contains("Test Dropbox account"))
    }
}
