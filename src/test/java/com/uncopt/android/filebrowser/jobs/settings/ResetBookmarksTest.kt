/*
 * Seeds an empty bookmark set and checks that the home list lacks Camera. It then runs "reset
 * bookmarks" from settings and confirms. After back, the preference must hold three bookmarks and
 * the home list must show Download, Camera and Screenshots.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.preference.PreferenceManager
import com.uncopt.android.decodeStringSet
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.putEncodedStringSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** "reset bookmarks" puts the default bookmarks back on the home list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ResetBookmarksTest {
    @Test fun resetBookmarksBringsBackTheDefaults() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val key = app.getString(ResourceIds.bookmarks_key)
        // An empty set, not a missing key, so the app starts without its default bookmarks.
        prefs.edit().apply { putEncodedStringSet(key, emptySet()) }.commit()
        val activity = Start.launch(false)
        // Camera's absence shows that the empty set was honoured at launch.
        assertFalse(Ui.rows(activity).contains("Camera"))

        val settings = SettingsUi.openSettings(activity)
        SettingsUi.tapButton(settings, app.getString(ResourceIds.reset_bookmarks_title))
        SettingsUi.confirm()
        // Back returns to the home list, which has to show the restored bookmarks.
        activity.onBackPressed()

        // Exactly three entries are stored, matching the three rows expected next.
        assertEquals(3, prefs.decodeStringSet(key, emptySet()).size)
        assertTrue(Ui.until { Ui.rows(activity).containsAll(listOf("Download", "Camera", "Screenshots")) })
    }
}
