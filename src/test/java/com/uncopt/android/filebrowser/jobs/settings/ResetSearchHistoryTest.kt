/*
 * Checks that the settings page's reset-search-history button clears the stored search
 * suggestions, but only after its dialog is confirmed. The test first seeds the preference the
 * search bar reads. It then opens Settings through SettingsUi and taps the button. It asserts that
 * the key survives the tap alone and is removed by the OK button.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.putEncodedStringSet
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** "reset search history" forgets the queries the search bar offers again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ResetSearchHistoryTest {
    @Test fun resetSearchHistoryForgetsThePastQueries() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val key = app.getString(ResourceIds.search_choices_key)
        // Two past queries are stored as an encoded string set under the search-choices key, so
        // the reset has something to remove.
        prefs.edit().apply { putEncodedStringSet(key, setOf("report", "holiday")) }.commit()
        val settings = SettingsUi.openSettings(Start.launch(false))
        SettingsUi.tapButton(settings, app.getString(ResourceIds.reset_search_title))
        // The tap only opens a confirmation dialog, so the stored queries are still there at this
        // point.
        assertTrue(prefs.contains(key))
        // Pressing OK on that dialog is the step that deletes the whole key, not just empties the
        // set.
        SettingsUi.confirm()
        assertFalse(prefs.contains(key))
    }
}
