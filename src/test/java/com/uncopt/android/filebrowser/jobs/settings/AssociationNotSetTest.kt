/*
 * Checks that "No default" on a type clears a previously chosen app. The default preferences are
 * seeded with one viewer for text/plain before launch. The test then opens the Text type's dialog,
 * picks No default and confirms, and checks that the stored set now carries the status marker.
 * Finally it backs out, opens a txt file, and expects a chooser dialog that lists both viewers.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.preference.PreferenceManager
import com.uncopt.android.decodeStringSet
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.putEncodedStringSet
import com.uncopt.android.status
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** "No default" on a type drops its stored app, so the next open asks again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AssociationNotSetTest {
    private val dir = File("/sdcard/Download/AssociationNotSetTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    @Test fun noDefaultMakesTheNextOpenAsk() {
        File(dir, "note.txt").apply { parentFile.mkdirs() }.writeText("hello")
        Apps.viewer("com.example.one", "Text One", "text/plain")
        Apps.viewer("com.example.two", "Text Two", "text/plain")
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // commit writes the setting synchronously, so the activity launched next reads the seeded
        // choice.
        prefs.edit().apply { putEncodedStringSet("text/plain", setOf("com.example.two|com.example.two.ViewActivity")) }.commit()
        val activity = Start.launch(false)
        val page = SettingsUi.openAssociations(activity, SettingsUi.openSettings(activity))

        val dialog = Apps.openAssociation(page, "Text", MimeTypeRegistry.getMimeTypeForExtension("txt").getDisplayName(page))
        dialog.findViewById<android.view.View>(ViewIds.no_default)!!.performClick()
        SettingsUi.confirm()
        // The stored set is expected to contain the imported status marker, not to be empty or
        // removed.
        assertTrue(prefs.decodeStringSet("text/plain", emptySet()).contains(status))

        // Two backs leave the associations page and then the settings.
        activity.onBackPressed()
        activity.onBackPressed()
        Ui.until { Ui.rows(activity).contains("Download") }
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("note.txt") }
        Ui.tap(activity, "note.txt")
        // The ?. makes the check read as false until a dialog exists. It passes once the latest
        // dialog's window shows both viewer labels.
        assertTrue(Ui.until { ShadowDialog.getLatestDialog()?.let { Start.texts(it.window!!.decorView).containsAll(listOf("Text One", "Text Two")) } == true })
    }
}
