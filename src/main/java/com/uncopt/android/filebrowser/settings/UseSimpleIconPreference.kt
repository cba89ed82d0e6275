/*
 * Switch preference that chooses which of the app's two launcher aliases is active:
 * BootstrapActivity-Simple or BootstrapActivity-Branded. accept does not store the new value
 * itself. When that value differs from the stored one, it sends a START_FRAGMENT_DIALOG message,
 * carrying an ActivityAliasDialog and the main stack id, to the shared handler. The constructor
 * subscribes to the default SharedPreferences. When the key changes there,
 * onSharedPreferenceChanged enables one alias, disables the other and syncs the switch. Both
 * methods read a missing value as true, which selects the simple alias.
 */
package com.uncopt.android.filebrowser.settings

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Message
import android.preference.PreferenceManager
import android.util.AttributeSet

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.loadBoolean as getBooleanPreference

class UseSimpleIconPreference: CommonSwitchPreference, SharedPreferences.OnSharedPreferenceChangeListener {
    constructor(context: Context?, attrs: AttributeSet): super(context, attrs) {
        PreferenceManager.getDefaultSharedPreferences(context)?.registerOnSharedPreferenceChangeListener(this)
    }

    // A change is confirmed through a dialog; the stored value is returned unchanged.
    override fun accept(newValue: Boolean): Boolean {
        val current = this.preferenceManager!!.sharedPreferences!!.getBooleanPreference(getKey()!!, true)
        if (newValue != current && newValue != this.preferenceManager!!.sharedPreferences!!.getBooleanPreference(getKey()!!, true)) {
            val msg = Message()
            msg.what = What.START_FRAGMENT_DIALOG.value
            msg.obj = ActivityAliasDialog(context!!, newValue)
            val data = Bundle()
            data.putInt("STACKID", Stack.MAIN.id)
            msg.data = data
            FileBrowserInstance.handler.sendMessage(msg)
            // Redraws the preference, whose state still reflects the stored value rather than the
            // toggled one.
            notifyChanged()
        }
        return current
    }

    // Enables the launcher alias that matches the setting and disables the other one.
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        val ctx = context!!
        // Changes to other keys, and calls with null arguments, are ignored.
        if (key == getKey() && key != null && prefs != null) {
            val pm = ctx.packageManager!!
            val humanSimpleIcon = prefs.getBooleanPreference(key, true)
            val simpleRef = ComponentName(ctx.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Simple")
            val brandedRef = ComponentName(ctx.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Branded")
            if (humanSimpleIcon) {
                // An alias is written only when its state differs from the target. The newly
                // chosen alias is enabled before the other is disabled, so the two are never
                // disabled together. DONT_KILL_APP keeps the process running during the switch.
                val enableSimple = pm.getComponentEnabledSetting(simpleRef) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                val disableBranded = pm.getComponentEnabledSetting(brandedRef) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                if (enableSimple) {
                    pm.setComponentEnabledSetting(
                        simpleRef,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
                if (disableBranded) {
                    pm.setComponentEnabledSetting(
                        brandedRef,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
            } else {
                val disableSimple = pm.getComponentEnabledSetting(simpleRef) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                val enableBranded = pm.getComponentEnabledSetting(brandedRef) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                if (enableBranded) {
                    pm.setComponentEnabledSetting(
                        brandedRef,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
                if (disableSimple) {
                    pm.setComponentEnabledSetting(
                        simpleRef,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
            }
            // Because accept returned the old value, the switch is set here from the stored value
            // once that value changes.
            checked = humanSimpleIcon
            notifyChanged()
        }
    }

    override fun toString(): String {
        return super.toString()
    }
}
