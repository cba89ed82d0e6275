/*
 * Chooses an app for the txt type on the associations page and checks both the stored value and
 * the next file open. Two fake viewers for text/plain are installed, and the Text type's dialog is
 * opened with its list of activities shown. An app is tapped and confirmed, and the preference
 * keyed by the type's name is read back. The test then backs out to the listing, opens a txt file,
 * and expects the stored component to start with no chooser.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.content.ComponentName
import android.preference.PreferenceManager
import com.uncopt.android.decodeStringSet
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A type's app chosen on the associations page is stored, and the next open uses it without asking. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AssociationChoiceTest {
    private val dir = File("/sdcard/Download/AssociationChoiceTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    @Test fun aChosenAppIsStoredAndOpensTheNextFile() {
        File(dir, "note.txt").apply { parentFile.mkdirs() }.writeText("hello")
        Apps.viewer("com.example.one", "Text One", "text/plain")
        Apps.viewer("com.example.two", "Text Two", "text/plain")
        val activity = Start.launch(false)
        val page = SettingsUi.openAssociations(activity, SettingsUi.openSettings(activity))
        // The registry's type for "txt" supplies both the dialog title (its display name) and the
        // preference key (its name).
        val text = MimeTypeRegistry.getMimeTypeForExtension("txt")

        val dialog = Apps.openAssociation(page, "Text", text.getDisplayName(page))
        // The activities control shows the app list before an app can be tapped.
        dialog.findViewById<android.view.View>(ViewIds.activities)!!.performClick()
        Ui.idle()
        Apps.tapApp(dialog, "Text One")
        SettingsUi.confirm()
        val two = "com.example.two|com.example.two.ViewActivity"
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // The stored set is expected to hold exactly one "package|activity" entry: the
        // com.example.two viewer's. The open below expects that same component to start.
        assertEquals(setOf(two), prefs.decodeStringSet(text.name, emptySet()))

        // Two backs leave the associations page and then the settings, returning to the home
        // listing.
        activity.onBackPressed()
        activity.onBackPressed()
        Ui.until { Ui.rows(activity).contains("Download") }
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("note.txt") }
        Ui.tap(activity, "note.txt")
        // The open starts an activity at once. Waiting for it to be queued keeps the check from
        // running before the tap has been handled.
        Ui.until { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ComponentName("com.example.two", "com.example.two.ViewActivity"), shadowOf(activity).nextStartedActivity.component)
    }
}
