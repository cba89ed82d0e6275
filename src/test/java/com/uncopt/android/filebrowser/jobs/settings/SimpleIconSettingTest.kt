/*
 * Checks the simple-icon switch, which trades one launcher alias of BootstrapActivity for the
 * other. The test resolves launcher activities through the PackageManager before and after each
 * step. It shows that tapping the switch only opens an ActivityAliasDialog and that confirming it
 * performs the swap. It then shows that a second toggle restores the first state, with exactly one
 * launcher entry listed throughout.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.settings.ActivityAliasDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The simple-icon switch asks first, then swaps the launcher aliases; one launcher entry shows at any time. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SimpleIconSettingTest {
    @Test fun simpleIconAsksThenSwitchesTheLauncherAlias() {
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        val simple = ComponentName(app.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Simple")
        val branded = ComponentName(app.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Branded")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Lists the class names of the package's activities that answer a MAIN/LAUNCHER intent,
        // which are the entries a launcher would show.
        fun launchers() = pm.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
        assertEquals(listOf(simple.className), launchers())
        val settings = SettingsUi.openSettings(Start.launch(false))
        // Opening the settings page does not touch the aliases.
        assertEquals(listOf(simple.className), launchers())

        SettingsUi.tapSwitch(settings, "Simple icon")
        assertTrue(ShadowDialog.getLatestDialog() is ActivityAliasDialog)
        // While the dialog is open, the launcher entry is still the simple one.
        assertEquals(listOf(simple.className), launchers())
        SettingsUi.confirm()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(branded))
        // After confirming, the branded alias is enabled and is the only launcher entry.
        assertEquals(listOf(branded.className), launchers())

        SettingsUi.tapSwitch(settings, "Simple icon")
        SettingsUi.confirm()
        // Turning the switch back enables the simple alias and explicitly disables the branded
        // one, not just resets it to its default.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(simple))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(branded))
        assertEquals(listOf(simple.className), launchers())
    }
}
