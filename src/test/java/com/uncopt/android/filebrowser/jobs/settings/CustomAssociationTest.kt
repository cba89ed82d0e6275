package com.uncopt.android.filebrowser.jobs.settings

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Job 22: a custom association gives a new extension a type of its own, stored and listed on the page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CustomAssociationTest {
    @Test fun aNewExtensionGetsItsType() {
        val activity = Start.launch(false)
        val page = SettingsUi.openAssociations(activity, SettingsUi.openSettings(activity))
        SettingsUi.tapButton(page, "Custom association")
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<EditText>(ViewIds.custom_extension)!!.setText("zzq")
        dialog.findViewById<TextView>(ViewIds.extra_mime_type_field)!!.text = "x-zzq"
        Ui.idle()
        SettingsUi.confirm()

        assertEquals("application/x-zzq", MimeTypeRegistry.getMimeTypeForExtension("zzq").name)
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertTrue(Ui.until { prefs.decodeStringSet("EXTRA_MIME_TYPE_KEY_application/x-zzq", emptySet()) == setOf("zzq") })
        // Listed under "Other" (a closed category reports no children, so its own list is read).
        val other = page.preferenceScreen!!.findPreference(MimeTypeCategory.OTHER.name) as CollapsiblePreferenceCategory
        val added = (0 until other.realPreferenceCount).map { other.getPreference(it) }.single { it.key == "application/x-zzq" }
        assertTrue(added is AssociationPreference)
        assertEquals("ZZQ", added.title)
    }
}
