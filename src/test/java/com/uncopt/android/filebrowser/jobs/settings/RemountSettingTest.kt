/*
 * Checks the Remount switch with super user on. The remount setting is stored as off first, then
 * Super user is turned on, and the test waits until RootEdge reports "su" as the shell runner. The
 * mount command is then stubbed to write into a temporary log. The log must show a read-write
 * remount of /system, the switch must turn itself off, and a read-only remount must follow.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * With super user on, the remount switch runs the code's remount command, then reads the
 * mount table back: this machine has no writable /system, so the switch reports the failure by
 * turning itself off again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class RemountSettingTest {
    /**
     * Receives the commands the stubbed mount is called with. Each test run gets its own temporary
     * file, which is deleted afterwards.
     */
    private val log = File.createTempFile("RemountSettingTest", ".log")

    @After fun clean() { log.delete() }

    @Test fun remountRunsTheCommandAndReportsItsResult() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val remount = app.getString(ResourceIds.remount_key)
        // Starting from off means the tap below turns the switch on.
        prefs.edit().putBoolean(remount, false).commit()
        val activity = Start.launch(false)
        val settings = SettingsUi.openSettings(activity)
        SettingsUi.tapSwitch(settings, "Super user")
        // Mount is stubbed only after the runner has switched to "su", so the remount goes through
        // that runner.
        assertTrue(Ui.until { RootEdge.shellRunner() == "su" })
        RootEdge.stubMount(log)

        SettingsUi.tapSwitch(settings, "Remount")

        assertTrue(Ui.until { log.readText().contains("-o remount,rw /system") })
        // The switch falling back to off is how the failed rw remount is reported.
        assertTrue(Ui.until { !prefs.getBoolean(remount, true) })
        // The ro remount is looked for last, after the switch has turned off.
        assertTrue(Ui.until { log.readText().contains("-o remount,ro /system") })
    }
}
