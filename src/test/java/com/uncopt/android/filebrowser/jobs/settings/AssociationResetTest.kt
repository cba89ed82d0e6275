/*
 * Checks the associations page's reset. The test seeds a chosen viewer under the type key and a
 * hand-added one under the type key with the "_extra" suffix. It then presses Reset all and
 * confirms. Afterwards the extra key must be gone and the type key must hold only the status
 * marker. Backing out must leave the settings list enabled and focusable.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.preference.PreferenceManager
import android.view.ViewGroup
import com.uncopt.android.decodeStringSet
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.putEncodedStringSet
import com.uncopt.android.status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The associations page's "Reset all" forgets every type's chosen and hand-added apps; back leaves the page with the settings list usable again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AssociationResetTest {
    @Test fun resetForgetsTheChoices() {
        Apps.viewer("com.example.one", "Text One", "text/plain")
        Apps.viewer("com.example.two", "Text Two", "text/plain")
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        prefs.edit().apply {
            // The bare type key holds the chosen app as a "package|activity" entry.
            putEncodedStringSet("text/plain", setOf("com.example.two|com.example.two.ViewActivity"))
            // The "_extra" suffix marks the set of hand-added apps for the same type.
            putEncodedStringSet("text/plain_extra", setOf("com.example.one|com.example.one.ViewActivity"))
        }.commit()
        val activity = Start.launch(false)
        val page = SettingsUi.openAssociations(activity, SettingsUi.openSettings(activity))

        SettingsUi.tapButton(page, page.getString(ResourceIds.reset_all))
        SettingsUi.confirm()

        // The reset is awaited through the extra key's removal, so the check on the type key below
        // sees the finished write.
        assertTrue(Ui.until { !prefs.contains("text/plain_extra") })
        // After the reset the type key holds exactly the status marker, not the chosen app.
        assertEquals(setOf(status), prefs.decodeStringSet("text/plain", emptySet()))
        activity.onBackPressed()
        Ui.idle()
        // The settings view's first child is the list. It must accept focus and input again once
        // the associations page has closed.
        val list = activity.findViewById<ViewGroup>(ViewIds.settings_view)!!.getChildAt(0)
        assertTrue(list.isEnabled && list.isFocusable)
    }
}
