/*
 * Checks the "Custom association" dialog. The helper associate fills in an extension and an
 * application/ subtype, waits, and confirms. An extension the registry already types (png) must
 * leave the registry and the preferences unchanged. A new one (zzq) must get application/x-zzq.
 * That type must be stored under "EXTRA_MIME_TYPE_KEY_" plus the type, holding the extension, and
 * must appear as an association row under the Other category.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.decodeStringSet
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.MimeTypeCategory
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.CollapsiblePreferenceCategory
import com.uncopt.android.filebrowser.settings.AssociationPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A custom association gives a new extension a type of its own, stored and listed on the
 * page; an extension that already has a type is refused (OK adds nothing).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CustomAssociationTest {
    /** "Custom association": the extension [ext], the type application/[type], then OK. */
    private fun associate(page: Activity, ext: String, type: String) {
        SettingsUi.tapButton(page, "Custom association")
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<EditText>(ViewIds.custom_extension)!!.setText(ext)
        // Only the subtype goes in this field, for example "x-zzq". The full type is checked below
        // as application/x-zzq.
        dialog.findViewById<TextView>(ViewIds.extra_mime_type_field)!!.text = type
        // Pending main-looper work runs before OK is pressed.
        Ui.idle()
        SettingsUi.confirm()
    }

    @Test fun aNewExtensionGetsItsTypeAnExistingOneIsRefused() {
        val activity = Start.launch(false)
        val page = SettingsUi.openAssociations(activity, SettingsUi.openSettings(activity))
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

        associate(page, "png", "x-png")
        assertEquals("image/png", MimeTypeRegistry.getMimeTypeForExtension("png").name)
        // Refused: png keeps image/png, and nothing is stored for application/x-png.
        assertFalse(prefs.contains("EXTRA_MIME_TYPE_KEY_application/x-png"))

        associate(page, "zzq", "x-zzq")
        assertEquals("application/x-zzq", MimeTypeRegistry.getMimeTypeForExtension("zzq").name)
        // The stored value is the set of extensions for the type, here just "zzq". The wait covers
        // a write that may land after confirm returns.
        assertTrue(Ui.until { prefs.decodeStringSet("EXTRA_MIME_TYPE_KEY_application/x-zzq", emptySet()) == setOf("zzq") })
        // Listed under "Other" (a closed category reports no children, so its own list is read).
        val other = page.preferenceScreen!!.findPreference(MimeTypeCategory.OTHER.name) as CollapsiblePreferenceCategory
        // The category's own list is read, as the note above explains. single fails if the new
        // type is missing or appears twice.
        val added = (0 until other.realPreferenceCount).map { other.getPreference(it) }.single { it.key == "application/x-zzq" }
        assertTrue(added is AssociationPreference)
        // The row's title is the extension in upper case: zzq becomes "ZZQ".
        assertEquals("ZZQ", added.title)
    }
}
