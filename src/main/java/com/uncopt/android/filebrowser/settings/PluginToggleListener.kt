/*
 * Reacts to the plugins on/off preference. Turning it on clears five categories and repopulates
 * the screen through PluginsActivity.populatePluginsFor. Turning it off leaves only a
 * plugins-disabled label in the first category.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet

import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.HoloPreferenceCategory

class PluginToggleListener internal constructor(
    private val owner: PluginsActivity,
    private val disabledCategory: HoloPreferenceCategory?,
    private val categoryB: HoloPreferenceCategory?,
    private val activity: PluginsActivity,
    private val categoryE: HoloPreferenceCategory?,
    private val categoryD: HoloPreferenceCategory?,
    private val categoryF: HoloPreferenceCategory?,
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // A value that is not a Boolean is ignored, but true is still returned so the change is
        // accepted.
        val enabled = newValue as? Boolean ?: return true
        if (enabled) {
            categoryB?.removeAll()
            disabledCategory?.removeAll()
            categoryD?.removeAll()
            categoryE?.removeAll()
            categoryF?.removeAll()
            PluginsActivity.populatePluginsFor(owner, owner.preferenceScreen)
        } else {
            // Only this one category is changed when disabling; the other categories keep their
            // entries.
            disabledCategory?.apply {
                removeAll()
                addPreference(LabelPreference(activity as Context, null as AttributeSet?).apply { setTitle(ResourceIds.plugins_disabled) })
            }
        }
        return true
    }
}
