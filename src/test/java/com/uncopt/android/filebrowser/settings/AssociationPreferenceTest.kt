/*
 * Tests AssociationPreference, the per-MIME-type "open with" choice stored as an encoded string
 * set of package|class values. It checks that a stored choice is read back and that a choice
 * missing from the list resets to the not-set value. It also checks that buildOpenWithMap lists
 * the not-set entry first and labels a hand-added app by its activity label.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.preference.PreferenceManager
import com.uncopt.android.decodeStringSet
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.putEncodedStringSet
import com.uncopt.android.status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AssociationPreferenceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * An app choice in package|class form, as used in entryValues and the stored sets.
     */
    private val viewer = "org.example.viewer|org.example.viewer.Viewer"

    private fun store(key: String, set: Set<String>) = prefs.edit().apply { putEncodedStringSet(key, set) }.commit()

    /**
     * The MIME type is the preference key; `status` is the value of the "No default" entry.
     */
    private fun association(key: String) = AssociationPreference(app, null).apply {
        entries = arrayOf("No default", "Viewer")
        entryValues = arrayOf(status, viewer)
        setKey(key)
    }

    @Test
    fun aStoredChoiceIsReadBack() {
        store("image/png", setOf(viewer))
        // A stored value that appears in entryValues comes back as the preference's values.
        assertEquals(setOf(viewer), association("image/png").values)
    }

    @Test
    fun aChoiceNoLongerListedFallsBackToNotSet() {
        store("image/png", setOf("org.example.gone|org.example.gone.Gone"))
        // A stored value missing from entryValues is replaced by the not-set value, both in the
        // preference and in what is stored.
        assertEquals(setOf(status), association("image/png").values)
        assertEquals(setOf(status), prefs.decodeStringSet("image/png", emptySet()))
    }

    @Test
    fun handAddedAppsFollowTheNotSetChoice() {
        // Installs a package with one labelled activity, so the app stored in the "_extra" set can
        // be found.
        val info = ActivityInfo().apply {
            packageName = "org.example.viewer"; name = "org.example.viewer.Viewer"; nonLocalizedLabel = "Viewer"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.viewer" }
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.viewer"; applicationInfo = info.applicationInfo; activities = arrayOf(info)
        })
        // The "_extra" key holds apps added by hand for image/png.
        store("image/png_extra", setOf(viewer))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MimeTypeRegistry.initialize(app)

        // buildOpenWithMap fills the given map with label-to-value pairs for the png type.
        val table = buildOpenWithMap(activity, MimeTypeRegistry.getMimeTypeForExtension("png"), LinkedHashMap())

        // The first entry is always the not-set choice.
        assertEquals(status, table.values.first())
        // The hand-added app is listed under its activity's non-localized label.
        assertEquals("Viewer", table.keys[table.values.indexOf(viewer)])
    }
}
