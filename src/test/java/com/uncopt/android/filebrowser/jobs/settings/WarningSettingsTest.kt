/*
 * Checks that the delete-items and overwrite warning switches write the preference keys the
 * matching confirmation dialogs read.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The delete and overwrite warning switches store the keys the two dialogs read. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class WarningSettingsTest {
    @Test fun warningSwitchesStoreWhatTheDialogsRead() {
        val app = RuntimeEnvironment.getApplication()
        val settings = SettingsUi.openSettings(Start.launch(false))
        // Each tap toggles its switch once, and the result is read back below.
        SettingsUi.tapSwitch(settings, "Delete items")
        SettingsUi.tapSwitch(settings, "Overwrite")
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Reading with a default of true means the assertion passes only if false was actually
        // stored under the key.
        assertFalse(prefs.getBoolean(app.getString(ResourceIds.delete_warning_key), true))
        assertFalse(prefs.getBoolean(app.getString(ResourceIds.overwrite_warning_key), true))
    }
}
