/*
 * Checks that turning on "Show hidden files" in settings makes a dot-named file appear in the
 * listing. The test first confirms the file is absent while the listing is loaded. It then flips
 * the switch and returns with back.
 */
package com.uncopt.android.filebrowser.jobs.settings

import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import java.io.File
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings' "Show hidden files" switch, and the listing it changes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class HiddenFilesSettingTest {
    private val dir = File("/sdcard/Download/HiddenFilesSettingTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    @Test fun hiddenFilesShowInTheListingOnceSwitchedOn() {
        // A name starting with a dot counts as hidden, while plain.txt stays visible in both
        // states.
        File(dir, ".secret").apply { parentFile.mkdirs() }.writeText("x")
        File(dir, "plain.txt").writeText("x")
        val activity = Start.launch(false)
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("plain.txt") }
        // This check runs only after plain.txt has appeared, so an absent .secret means hidden and
        // not merely not yet loaded.
        assertFalse(Ui.rows(activity).contains(".secret"))

        SettingsUi.tapSwitch(SettingsUi.openSettings(activity), "Show hidden files")
        activity.onBackPressed()

        // The listing is expected to pick up the new setting once settings has closed, without any
        // further navigation.
        assertTrue(Ui.until { Ui.rows(activity).contains(".secret") })
    }
}
