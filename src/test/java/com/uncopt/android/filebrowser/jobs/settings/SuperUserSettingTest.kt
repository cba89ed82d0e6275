/*
 * Exercises the super-user switch against a real shell. The test turns it on and polls until the
 * shell's parent process is `su`. It then stubs `mount` through RootEdge and turns the switch off.
 * It checks that the shell returns to a JVM-started `sh`, that the preference follows, and that a
 * read-only remount of /system was asked for.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.callbacks.RootShell
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The super-user switch runs the program's shell through `su`, and back through `sh`. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SuperUserSettingTest {
    /**
     * Each test instance gets its own temporary log for the stubbed mount, which clean() deletes
     * afterwards.
     */
    private val log = File.createTempFile("SuperUserSettingTest", ".log")

    @After fun clean() { log.delete() }

    @Test fun superUserSwitchesTheShellToSuAndBack() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val superUser = app.getString(ResourceIds.super_user_key)
        // The remount switch is off, so turning super user on remounts nothing.
        prefs.edit().putBoolean(app.getString(ResourceIds.remount_key), false).commit()
        val activity = Start.launch(false)
        // Before the switch, the shell's parent process is named "java", meaning it was started by
        // the JVM running the tests.
        assertEquals("java", RootEdge.shellRunner())
        val settings = SettingsUi.openSettings(activity)

        SettingsUi.tapSwitch(settings, "Super user")
        // The shell swap happens off the tapped thread, so the test polls until the shell's parent
        // is `su`.
        assertTrue(Ui.until { RootEdge.shellRunner() == "su" })
        assertTrue(RootShell.isSuperUser && prefs.getBoolean(superUser, false))

        // Back to the normal shell, which remounts /system read-only on the way.
        RootEdge.stubMount(log)
        // Lets any work queued by the stub's shell round trip finish before the switch is tapped
        // again.
        Ui.idle()
        SettingsUi.tapSwitch(settings, "Super user")
        assertTrue(Ui.until { !RootShell.isSuperUser && RootEdge.shellRunner() == "java" })
        assertFalse(prefs.getBoolean(superUser, true))
        // Only the stub's log shows the remount, since the real `mount` was never run.
        assertTrue(log.readText().contains("-o remount,ro /system"))
    }
}
