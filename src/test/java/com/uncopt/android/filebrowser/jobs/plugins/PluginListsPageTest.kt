/*
 * Opens the plugins tab of the settings and checks that the section titles and rows of all four
 * lists appear. It then taps an available plugin's row and expects an ACTION_VIEW intent from the
 * application. The texts are read from laid-out views, so the tall-screen qualifier is what keeps
 * lower rows from being left out.
 */
package com.uncopt.android.filebrowser.jobs.plugins

import android.content.Intent
import com.uncopt.android.filebrowser.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PluginHostBrowser::class, qualifiers = "h1200dp")
class PluginListsPageTest {
    /** The plugins page (on a screen tall enough for all its rows) lists the installed, out-of-date, available and coming-soon plugins; an available one opens its store page. */
    @Test fun thePluginsPageShowsItsFourLists() {
        val activity = Start.launch(false)
        val page = SettingsScreen.tab(SettingsScreen.open(activity), "settings://plugins/")
        val texts = SettingsScreen.texts(page)
        assertTrue(texts.toString(), texts.containsAll(listOf("INSTALLED PLUGINS", "Test Dropbox", "Test Ftp", "OUT OF DATE PLUGINS", "FTP",
            "AVAILABLE PLUGINS", "Plugin network", "Skydrive", "Google drive", "SDK", "COMING SOON PLUGINS", "Wifi direct", "Box")))
        SettingsScreen.tap(page, "Skydrive")
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
    }
}
