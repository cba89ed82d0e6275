/*
 * Checks that plugins found at start-up appear in the home list right after the PLUGINS header,
 * the current-sdk plugin before the older-sdk one. It also checks that tapping the current one
 * lists its root, whose only entry is inbox.
 */
package com.uncopt.android.filebrowser.jobs.plugins

import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PluginHostBrowser::class)
class PluginLoadingTest {
    /** Plugin packages found at start show under PLUGINS; the one built for this sdk browses. */
    @Test fun aPluginOfThisSdkIsLoadedAndBrowses() {
        val activity = Start.launch(false)
        val home = Ui.rows(activity)
        // The three rows from the header on must be exactly the header and the two plugin labels,
        // in this order.
        assertEquals(listOf("PLUGINS", "Test Dropbox", "Test Ftp"), home.subList(home.indexOf("PLUGINS"), home.indexOf("PLUGINS") + 3))
        Ui.tap(activity, "Test Dropbox")
        assertTrue(Ui.until { Ui.rows(activity).contains("inbox") })
    }
}
