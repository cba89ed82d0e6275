package com.uncopt.android.filebrowser.jobs.settings

import android.content.ComponentName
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

/** Job 21: the simple-icon switch asks first, then swaps the launcher aliases. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SimpleIconSettingTest {
    @Test fun simpleIconAsksThenSwitchesTheLauncherAlias() {
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        val simple = ComponentName(app.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Simple")
        val branded = ComponentName(app.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Branded")
        val settings = SettingsUi.openSettings(Start.launch(false))

        SettingsUi.tapSwitch(settings, "Simple icon")
        assertTrue(ShadowDialog.getLatestDialog() is ActivityAliasDialog)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(branded))
        SettingsUi.confirm()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(branded))

        SettingsUi.tapSwitch(settings, "Simple icon")
        SettingsUi.confirm()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(simple))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(branded))
    }
}
