/*
 * Flips two switches in settings, then presses "reset all" and confirms. It checks that show
 * hidden files returns to false and delete warning to true.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** "reset all" puts the switches back to their defaults. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ResetAllTest {
    @Test fun resetAllPutsTheSwitchesBack() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val settings = SettingsUi.openSettings(Start.launch(false))
        SettingsUi.tapSwitch(settings, "Show hidden files")
        SettingsUi.tapSwitch(settings, "Delete items")
        // This check confirms that the tap took effect before the reset is tested.
        assertTrue(prefs.getBoolean(app.getString(ResourceIds.show_hidden_files_key), false))

        SettingsUi.tapButton(settings, app.getString(ResourceIds.reset_all))
        SettingsUi.confirm()

        // The fallback is true, so only a stored false, or a default of false, makes this pass.
        assertFalse(prefs.getBoolean(app.getString(ResourceIds.show_hidden_files_key), true))
        // The fallback is false here, so the delete warning must read true after the reset.
        assertTrue(prefs.getBoolean(app.getString(ResourceIds.delete_warning_key), false))
    }
}
